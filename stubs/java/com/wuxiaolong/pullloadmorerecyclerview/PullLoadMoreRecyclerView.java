// Stand-in for PullLoadMoreRecyclerView: pull-to-refresh around a RecyclerView, no load-more.
package com.wuxiaolong.pullloadmorerecyclerview;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class PullLoadMoreRecyclerView extends SwipeRefreshLayout {

    private final RecyclerView recyclerView;
    private PullLoadMoreListener listener;

    public PullLoadMoreRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        recyclerView = new RecyclerView(context);
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (listener != null) {
                    listener.onRefresh();
                }
            }
        });
    }

    public void setGridLayout(int spanCount) {
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), spanCount));
    }

    /** Load-more is not offered, so the flag has no effect. */
    public void setPushRefreshEnable(boolean enable) {
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        recyclerView.setAdapter(adapter);
    }

    public void setOnPullLoadMoreListener(PullLoadMoreListener listener) {
        this.listener = listener;
    }

    public void setPullLoadMoreCompleted() {
        setRefreshing(false);
    }

    public interface PullLoadMoreListener {
        void onRefresh();

        /**
         * This stub never calls onLoadMore, while the library's view calls it when the list is
         * pulled up past its last item.
         */
        void onLoadMore();
    }
}
