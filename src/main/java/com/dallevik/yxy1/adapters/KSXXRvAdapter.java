/*
 * Shows the courses a user is studying as RecyclerView cards, each with an icon, name, teacher,
 * class size line and personal progress. Holders are created from item_mainstudying and restyled
 * once in their constructor, and binding then fills them from the ContentStudingLvBean at that
 * position. A caller can register an OnItemClickListener, which binding hooks onto each card's
 * root view and calls with the view and its current position. The list is held by reference, so
 * changes to it need an adapter notify call before they show.
 */
package com.dallevik.yxy1.adapters;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dallevik.yxy1.R;
import com.dallevik.yxy1.beans.ContentStudingLvBean;
import com.dallevik.yxy1.utils.ScreenUtils;

import java.util.List;

public class KSXXRvAdapter extends RecyclerView.Adapter<KSXXRvAdapter.KSXX_ViewHolder> {

    private Context mContext;
    private LayoutInflater inflater;
    private List<ContentStudingLvBean> mLists;
    /**
     * Read during binding, so it only reaches the holders bound after it is set.
     */
    private OnItemClickListener mOnItemClickListener;

    public KSXXRvAdapter(Context context, List<ContentStudingLvBean> lists) {

        mContext = context;
        mLists = lists;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Register before the list is first shown, or visible cards get no click handler until they
     * are bound again.
     */
    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    @Override
    public KSXX_ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent is passed so the card gets RecyclerView LayoutParams, with attachToRoot false
        // because RecyclerView adds the view itself.
        View view = inflater.inflate(R.layout.item_mainstudying, parent, false);
        KSXX_ViewHolder holder = new KSXX_ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final KSXX_ViewHolder holder, int position) {

        // The icon URL joins dir, id, a slash and icon_path; a 10% thumbnail shows first and
        // ic_launcher replaces it if loading fails.
        Glide.with(mContext).load(mLists.get(position).getDir() + mLists.get(position)
                .getId() + "/" + mLists.get(position).getIcon_path())
                .thumbnail(0.1f)
                .error(R.mipmap.ic_launcher)
                .into(holder.leftIv);
        holder.courseName.setText(mLists.get(position).getCourse_name());
        // Prefixes the teacher name with the label "任课教师：".
        holder.courseTeacher.setText("任课教师：" + mLists.get(position).getTeacher_name());
        // When now_study is empty or null the text is cleared, so a recycled holder does not keep
        // the previous item's student count.
        if (!TextUtils.isEmpty(mLists.get(position).getNow_study())) {
            // E.g. now_study "12" and studentnums "40" give "12名学生在学     共40名学生"; the wide gap
            // between the two counts is part of the text.
            holder.otherStudentProgress.setText(mLists.get(position).getNow_study() + "名学生在学     "
                    + "共" + mLists.get(position).getStudentnums() + "名学生");
        } else {
            holder.otherStudentProgress.setText("");
        }
        // A progress of "40" is shown as "已学习40%"; the value is used as a string and is not range
        // checked.
        holder.studyProgress.setText("已学习" + mLists.get(position).getProgress() + "%");

        // Without a registered listener no click handler is set, so tapping a card then does
        // nothing.
        if (mOnItemClickListener != null) {
            //为ItemView设置监听器
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time rather than taken from the bind argument,
                    // which can be stale after items are inserted or removed without a rebind.
                    int position = holder.getLayoutPosition();
                    mOnItemClickListener.onItemClick(holder.itemView, position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {

        return mLists.size();
    }


    /**
     * Caches the card's child views so binding does no findViewById calls.
     */
    class KSXX_ViewHolder extends RecyclerView.ViewHolder {

        private CardView homeitem_cv;
        private ImageView leftIv;
        private TextView courseName;
        private TextView courseTeacher;
        private TextView otherStudentProgress;
        private TextView fastjump_tv;
        private ImageView fastjump_iv;
        private TextView studyProgress;


        public KSXX_ViewHolder(View itemView) {
            super(itemView);
            homeitem_cv = (CardView) itemView.findViewById(R.id.homeitem_cv);

            leftIv = (ImageView) itemView.findViewById(R.id.homeitem_iv);
            courseName = (TextView) itemView.findViewById(R.id.home_item_coursename);
            courseTeacher = (TextView) itemView.findViewById(R.id.tv_courseteacher);
            otherStudentProgress = (TextView) itemView.findViewById(R.id.tv_otherstudentprogress);
            studyProgress = (TextView) itemView.findViewById(R.id.tv_studyprogress);
            fastjump_tv = (TextView) itemView.findViewById(R.id.homeitem_fastjump_tv);
            fastjump_iv = (ImageView) itemView.findViewById(R.id.homeitem_fastjump_iv);
            // Sizing happens once per holder and not per bind, because the values do not depend on
            // the item.
            reSetView();

        }


        /**
         * 设置View比例
         */
        private void reSetView() {
            // Sets the card's white background in code through Resources.getColor.
            homeitem_cv.setCardBackgroundColor(itemView.getContext().getResources().getColor(R.color.white));
            // The cast requires the image to sit directly in a LinearLayout; the LayoutParams are
            // changed in place and take effect when the new card is first laid out.
            LinearLayout.LayoutParams lp_pic = (LinearLayout.LayoutParams) leftIv.getLayoutParams();
            lp_pic.leftMargin = ScreenUtils.toPx(16);
            lp_pic.rightMargin = ScreenUtils.toPx(16);
            lp_pic.topMargin = ScreenUtils.toPx(16);
            lp_pic.bottomMargin = ScreenUtils.toPx(16);
            // The image box is 332 by 250 in ScreenUtils.toPx units, with 16 on every side.
            lp_pic.height = ScreenUtils.toPx(250);
            lp_pic.width = ScreenUtils.toPx(332);
            // Text sizes use the PX unit so the converted values are not scaled a second time.
            courseName.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.toPx(40));
            LinearLayout.LayoutParams lp_name = (LinearLayout.LayoutParams) courseName.getLayoutParams();
            lp_name.bottomMargin = ScreenUtils.toPx(45);
            courseTeacher.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.toPx(30));
            LinearLayout.LayoutParams lp_teacher = (LinearLayout.LayoutParams) courseTeacher.getLayoutParams();
            lp_teacher.bottomMargin = ScreenUtils.toPx(12);
            otherStudentProgress.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.toPx(30));
            LinearLayout.LayoutParams lp_students = (LinearLayout.LayoutParams) otherStudentProgress.getLayoutParams();
            lp_students.bottomMargin = ScreenUtils.toPx(12);
            fastjump_tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.toPx(28));
            // The jump icon is a 30 by 30 square placed 10 to the right of the jump text.
            LinearLayout.LayoutParams lp_fastiv = (LinearLayout.LayoutParams) fastjump_iv.getLayoutParams();
            lp_fastiv.height = ScreenUtils.toPx(30);
            lp_fastiv.width = ScreenUtils.toPx(30);
            lp_fastiv.leftMargin = ScreenUtils.toPx(10);
            studyProgress.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.toPx(33));

        }


    }

    /**
     * Recycler的Item的监听器
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }


}
