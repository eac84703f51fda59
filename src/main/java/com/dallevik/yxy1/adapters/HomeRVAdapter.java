/*
 * Drives a home screen with exactly three rows, one of each kind, all built from a single
 * MainCourseInfo. Position 0 is a RollPagerView carousel fed by getLunbo(). Position 1 is a
 * vertical list of the courses from getKsxx(), and tapping one opens ChaptersActivity with that
 * course's details. Position 2 is a two-column grid from getJjks(). Each row's holder sets its own
 * sizes from ScreenUtils when it is created, and each bind builds a new inner adapter from the
 * data held at that moment.
 */
package com.dallevik.yxy1.adapters;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dallevik.yxy1.ChaptersActivity;
import com.dallevik.yxy1.R;
import com.dallevik.yxy1.beans.MainCourseInfo;
import com.dallevik.yxy1.utils.ScreenUtils;
import com.jude.rollviewpager.RollPagerView;

public class HomeRVAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    /**
     * Read again on every bind and on every course click, not copied.
     */
    private MainCourseInfo datas;
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;

    /**
     * Only swaps the data. Rows already on screen show the new data only after the caller notifies
     * the adapter and they rebind.
     */
    public void setNewData(MainCourseInfo dataan) {
        datas = dataan;
    }

    public HomeRVAdapter(Context mContext, MainCourseInfo datas) {
        this.mContext = mContext;
        this.datas = datas;
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view);

        void onItemLongClick(View view);
    }

    /**
     * The view type equals the position, so each of the three rows gets its own holder kind and
     * holders are never shared between rows.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh;
        if (viewType == 0) {
            View inflate = LayoutInflater.from(mContext).inflate(R.layout.home_lunbo, parent, false);
            vh = new ViewHolder_LUNBO(inflate);
        } else if (viewType == 1) {
            View inflate = LayoutInflater.from(mContext).inflate(R.layout.home_ksxx, parent, false);
            vh = new ViewHolder_KSXX(inflate);
        } else {
            // Any type other than 0 or 1 is treated as the upcoming-course grid; given
            // getItemCount, that is only position 2.
            vh = new ViewHolder_JJKS(LayoutInflater.from(mContext).inflate(R.layout.home_jjks, parent, false));
        }
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof ViewHolder_KSXX) {
            ((ViewHolder_KSXX) holder).ksxx_tv.setText("正在学习的课程");
            // A new layout manager and a new adapter are made on every bind of this row.
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
            ((ViewHolder_KSXX) holder).ksxx_rv.setLayoutManager(linearLayoutManager);
            ((ViewHolder_KSXX) holder).ksxx_rv.setHasFixedSize(true);
            KSXXRvAdapter ksxxRvAdapter = new KSXXRvAdapter(mContext, datas.getKsxx());
            ((ViewHolder_KSXX) holder).ksxx_rv.setAdapter(ksxxRvAdapter);
            ksxxRvAdapter.setOnItemClickListener(new KSXXRvAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // The course is looked up in datas at tap time by its position in the inner
                    // list.
                    Intent intent = new Intent(mContext, ChaptersActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("studyingID", datas.getKsxx().get(position).getId());
                    // The image URL is assembled the same way as elsewhere: dir + id + "/" +
                    // icon_path.
                    bundle.putString("studyingImaURL", datas.getKsxx().get(position).getDir()
                            + datas.getKsxx().get(position).getId()
                            + "/"
                            + datas.getKsxx().get(position).getIcon_path());
                    bundle.putString("studyingCourseName", datas.getKsxx().get(position).getCourse_name());
                    bundle.putString("studyingTeacher", datas.getKsxx().get(position).getTeacher_name());
                    bundle.putString("studyingIntroduce", datas.getKsxx().get(position).getDescription());
                    bundle.putString("studyingAssessment", datas.getKsxx().get(position).getAssessment());
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                }
            });
        } else if (holder instanceof ViewHolder_JJKS) {
            ((ViewHolder_JJKS) holder).jjks_tv.setText("即将开始的课程");
            // INVISIBLE hides the section but keeps its space in the layout, unlike GONE.
            if (datas.getJjks().size() == 0) {
                ((ViewHolder_JJKS) holder).home_jjks_ll.setVisibility(View.INVISIBLE);
            } else {
                ((ViewHolder_JJKS) holder).home_jjks_ll.setVisibility(View.VISIBLE);
            }
            // Upcoming courses are laid out two to a row.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 2);
            ((ViewHolder_JJKS) holder).jjks_rv.setLayoutManager(gridLayoutManager);
            ((ViewHolder_JJKS) holder).jjks_rv.setHasFixedSize(true);
            JJKSRvAdapter jjksRvAdapter = new JJKSRvAdapter(mContext, datas.getJjks());
            ((ViewHolder_JJKS) holder).jjks_rv.setAdapter(jjksRvAdapter);
        } else if (holder instanceof ViewHolder_LUNBO) {
            ((ViewHolder_LUNBO) holder).lunbo_iv.setPlayDelay(3000);
            ((ViewHolder_LUNBO) holder).lunbo_iv.setAnimationDurtion(500);
            ((ViewHolder_LUNBO) holder).lunbo_iv.setAdapter(new RollViewpager_Adapter(mContext, datas.getLunbo()));
        }
    }

    @Override
    public int getItemCount() {
        // Fixed at three: carousel, courses being studied and upcoming courses.
        return 3;
    }

    class ViewHolder_KSXX extends RecyclerView.ViewHolder {
        private TextView ksxx_tv;
        private RecyclerView ksxx_rv;
        private View home_ksxx_line;
        private RelativeLayout home_ksxx_top_rl;

        public ViewHolder_KSXX(View view) {
            super(view);
            ksxx_tv = (TextView) view.findViewById(R.id.home_ksxx_name);
            ksxx_rv = (RecyclerView) view.findViewById(R.id.home_ksxx_rv);
            home_ksxx_line = view.findViewById(R.id.home_ksxx_line);
            home_ksxx_top_rl = (RelativeLayout) view.findViewById(R.id.home_ksxx_top_rl);
            resetKSXXViewSize();
        }

        private void resetKSXXViewSize() {
            // The size is given in raw pixels, so the value from toPx is used without further
            // scaling.
            ksxx_tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.toPx(35));
            LinearLayout.LayoutParams lp_ksxx_top_rl = (LinearLayout.LayoutParams) home_ksxx_top_rl.getLayoutParams();
            // Sets the title bar's height and the width of the line beside it; the values are
            // written into the existing params.
            lp_ksxx_top_rl.height = ScreenUtils.toPx(70);
            RelativeLayout.LayoutParams lp_ksxx_line = (RelativeLayout.LayoutParams) home_ksxx_line.getLayoutParams();
            lp_ksxx_line.width = ScreenUtils.toPx(20);
        }
    }

    class ViewHolder_JJKS extends RecyclerView.ViewHolder {
        private TextView jjks_tv;
        private RecyclerView jjks_rv;
        private View home_jjks_line;
        private RelativeLayout home_jjks_top_rl;
        private LinearLayout home_jjks_ll;

        public ViewHolder_JJKS(View view) {
            super(view);
            jjks_tv = (TextView) view.findViewById(R.id.home_jjks_name);
            jjks_rv = (RecyclerView) view.findViewById(R.id.home_jjks_rv);
            home_jjks_line = view.findViewById(R.id.home_jjks_line);
            home_jjks_top_rl = (RelativeLayout) view.findViewById(R.id.home_jjks_top_rl);
            home_jjks_ll = (LinearLayout) view.findViewById(R.id.home_jjks_ll);
            resetJJKSViewSize();
        }

        private void resetJJKSViewSize() {
            // Same sizing as the studying section, so the two section headers match.
            jjks_tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.toPx(35));
            LinearLayout.LayoutParams lp_jjks_top_rl = (LinearLayout.LayoutParams) home_jjks_top_rl.getLayoutParams();
            lp_jjks_top_rl.height = ScreenUtils.toPx(70);
            RelativeLayout.LayoutParams lp_jjks_line = (RelativeLayout.LayoutParams) home_jjks_line.getLayoutParams();
            lp_jjks_line.width = ScreenUtils.toPx(20);
        }
    }

    class ViewHolder_LUNBO extends RecyclerView.ViewHolder {
        private RollPagerView lunbo_iv;

        public ViewHolder_LUNBO(View view) {
            super(view);
            lunbo_iv = (RollPagerView) view.findViewById(R.id.home_vp_lunbo);
            reSetLunboView();
        }

        private void reSetLunboView() {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) lunbo_iv.getLayoutParams();
            layoutParams.width = ScreenUtils.getSWidth();
            // The carousel keeps a 1242:535 ratio. For example, a screen width of 1242 gives a
            // height of 535.
            layoutParams.height = ScreenUtils.getSWidth() * 535 / 1242;
        }
    }
}
