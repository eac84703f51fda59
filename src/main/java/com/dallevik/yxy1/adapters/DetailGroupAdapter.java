/*
 * Lays out exactly three cards, one per detail section, each holding a vertical nested
 * BetterRecyclerView. Every card's title is chosen by its position. Each bind builds a new
 * LinearLayoutManager and a DetailInnerAdapter for that card. The whole DetailMsg and the card's
 * position are passed on, so the inner adapter decides what each section lists.
 */
package com.dallevik.yxy1.adapters;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dallevik.yxy1.R;
import com.dallevik.yxy1.beans.DetailMsg;
import com.dallevik.yxy1.utils.ScreenUtils;
import com.dallevik.yxy1.views.BetterRecyclerView;

public class DetailGroupAdapter extends RecyclerView.Adapter<DetailGroupAdapter.ViewHolder> {

    private Context mContext;
    private DetailMsg data;

    public DetailGroupAdapter(Context context, DetailMsg data) {
        mContext = context;
        this.data = data;
    }

    /**
     * item
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        CardView group_cv;
        TextView detail_group_tv;
        BetterRecyclerView detail_in_rv;

        public ViewHolder(View itemView) {
            super(itemView);
            group_cv = (CardView) itemView.findViewById(R.id.detail_group_cv);
            detail_group_tv = (TextView) itemView.findViewById(R.id.detail_group_tv);
            detail_in_rv = (BetterRecyclerView) itemView.findViewById(R.id.detail_in_rv);
            // This runs once per holder, so the title size and margins are fixed at creation and
            // are not redone on rebind.
            resetGroupSize();

        }

        private void resetGroupSize() {
            detail_group_tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.toPx(43));
            LinearLayout.LayoutParams lp_group_tv = (LinearLayout.LayoutParams) detail_group_tv.getLayoutParams();
            lp_group_tv.leftMargin = ScreenUtils.toPx(10);
            lp_group_tv.topMargin = ScreenUtils.toPx(20);
            lp_group_tv.bottomMargin = ScreenUtils.toPx(20);

        }
    }

    @Override
    public DetailGroupAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.detail_group, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(DetailGroupAdapter.ViewHolder holder, int position) {

        // Positions 0, 1 and 2 map to the three section titles. getItemCount fixes the count at 3,
        // so no other position is bound.
        if (position == 0) holder.detail_group_tv.setText("资料详情");
        else if (position == 1) holder.detail_group_tv.setText("作业详情");
        else if (position == 2) holder.detail_group_tv.setText("测验详情");


        // 内层recyclerView的配置
        holder.detail_in_rv.setHasFixedSize(true);
        LinearLayoutManager innerLayoutManager = new LinearLayoutManager(mContext);
        innerLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        holder.detail_in_rv.setLayoutManager(innerLayoutManager);

        // A new inner adapter is created on every bind, keyed by the outer position, so a recycled
        // card always shows its current section.
        DetailInnerAdapter inneradapter = new DetailInnerAdapter(mContext, data, position);
        holder.detail_in_rv.setAdapter(inneradapter);

    }

    @Override
    public int getItemCount() {
        // The count is always 3 and does not depend on data.
        return 3;
    }

}
