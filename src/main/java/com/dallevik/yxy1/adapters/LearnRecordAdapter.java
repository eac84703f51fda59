/*
 * Feeds a ListView with one learning record row per LearnRecordClassBean. getView inflates
 * learnrecord_item only when no row can be reused, caches its views in a LearnRecordHolder stored
 * as the row's tag, and sizes the circular progress view once at that point. Each call then sets
 * the progress circle, the colour of the left bar and the course text, and for videos, discussions
 * and quizzes it shows the done count against the total. Because rows are reused, every bind sets
 * both the text and the colour of each view it touches, so no value from an earlier row is left
 * behind.
 */
package com.dallevik.yxy1.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dallevik.yxy1.R;
import com.dallevik.yxy1.beans.LearnRecordClassBean;
import com.dallevik.yxy1.utils.ScreenUtils;
import com.dallevik.yxy1.views.CircleProgressView;

import java.util.List;

public class LearnRecordAdapter extends BaseAdapter {
    private Context mContext;
    private List<LearnRecordClassBean> mData;
    private LayoutInflater mInflater;

    public LearnRecordAdapter(Context context, List<LearnRecordClassBean> data) {
        mContext = context;
        mData = data;
        mInflater = LayoutInflater.from(mContext);
    }


    @Override
    public int getCount() {
        // Prints the count to standard output on every call, and ListView calls this often.
        System.out.println("学习记录条目数" + mData.size());
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is just the position, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final LearnRecordHolder holder;
        if (convertView == null) {
            // Inflated without a parent, since ListView attaches the returned row itself.
            convertView = mInflater.inflate(R.layout.learnrecord_item, null);
            holder = new LearnRecordHolder();
            holder.learnrecord_item_left_line = convertView.findViewById(R.id.learnrecord_item_left_line);
            holder.learnrecord_item_leftpercent_pb = (CircleProgressView) convertView.findViewById(R.id.learnrecord_item_leftpercent_pb);
            holder.learnrecord_item_coursename = (TextView) convertView.findViewById(R.id.learnrecord_item_coursename);
            holder.learnrecord_item_studentnum = (TextView) convertView.findViewById(R.id.learnrecord_item_studentnum);
            holder.learnrecord_item_score = (TextView) convertView.findViewById(R.id.learnrecord_item_score);
            holder.learnrecord_item_tv_material_yesstud = (TextView) convertView.findViewById(R.id.learnrecord_item_tv_material_yesstud);
            holder.learnrecord_item_tv_material = (TextView) convertView.findViewById(R.id.learnrecord_item_tv_material);
            holder.learnrecord_item_tv_textassignment_yessubmit = (TextView) convertView.findViewById(R.id.learnrecord_item_tv_textassignment_yessubmit);
            holder.learnrecord_item_tv_textassignment = (TextView) convertView.findViewById(R.id.learnrecord_item_tv_textassignment);
            holder.learnrecord_item_tv_quiz_yessubmit = (TextView) convertView.findViewById(R.id.learnrecord_item_tv_quiz_yessubmit);
            holder.learnrecord_item_tv_quiz = (TextView) convertView.findViewById(R.id.learnrecord_item_tv_quiz);

            //适配尺寸
            RelativeLayout.LayoutParams lp_left_pb = (RelativeLayout.LayoutParams) holder.learnrecord_item_leftpercent_pb.getLayoutParams();
            // Sizing happens only for fresh rows; reused rows keep the size set when they were
            // inflated.
            lp_left_pb.height = ScreenUtils.toPx(150);
            lp_left_pb.width = ScreenUtils.toPx(150);
            lp_left_pb.width = ScreenUtils.toPx(150);
            lp_left_pb.leftMargin = ScreenUtils.toPx(20);

            // Storing the holder as the tag lets the reuse branch get the cached views back
            // without looking them up again.
            convertView.setTag(holder);
        } else {
            // A reused row already has its views found and sized, so only the data below needs to
            // be rebound.
            holder = (LearnRecordHolder) convertView.getTag();
        }

        // Course progress must be a whole number string after trimming; a null value throws
        // NullPointerException and text such as "40%" throws NumberFormatException.
        String course_progress = mData.get(position).getCourse_progress().trim() ;
        Integer.parseInt(course_progress);
        // Each setter returns the view, so the colours, a stroke width of 10, a 0.8 scale and the
        // parsed percentage can be set in one chain.
        holder.learnrecord_item_leftpercent_pb.setTextColor(mContext.getResources().getColor(R.color.black))
                .setCircleBackgroud(mContext.getResources().getColor(R.color.white))
                .setPreProgress(mContext.getResources().getColor(R.color.light_gray2))
                .setProgress(mContext.getResources().getColor(R.color.main_top_green))
                .setProdressWidth(10)
                .setPaddingscale(0.8f)
                .setValue(Integer.parseInt(mData.get(position).getCourse_progress().trim()));

        //根据已学课程的不同状态 左边彩色色条设置不同主题颜色
        if (Integer.parseInt(course_progress) <= 25) { //25%及以下
            // Values of 25 or less such as "10" get orange2, exactly "100" gets main_top_green,
            // and 26 to 99 such as "60" get actionsheet_blue; values above 100 also fall to blue.
            holder.learnrecord_item_left_line.setBackgroundColor(mContext.getResources().getColor(R.color.orange2));
        } else if (Integer.parseInt(course_progress) == 100) { //100%完成
            holder.learnrecord_item_left_line.setBackgroundColor(mContext.getResources().getColor(R.color.main_top_green));
        } else {
            holder.learnrecord_item_left_line.setBackgroundColor(mContext.getResources().getColor(R.color.actionsheet_blue));
        }
        holder.learnrecord_item_coursename.setText(mData.get(position).getCourse_name());
        // Shows now_study inside the phrase "已有…名同学完成此课程".
        holder.learnrecord_item_studentnum.setText("已有" + mData.get(position).getNow_study() + "名同学完成此课程");
        holder.learnrecord_item_score.setText(mData.get(position).getCourse_score());
        if (TextUtils.isEmpty(mData.get(position).getCourse_material_yesstud())) { //已看完的视讯

            // An empty or "0" count of watched videos is grey and any other value is green, e.g.
            // "3" turns green; the text is set after the colour in every case.
            holder.learnrecord_item_tv_material_yesstud.setTextColor(mContext.getResources().getColor(R.color.text_color_gray));
        } else if (TextUtils.equals("0", mData.get(position).getCourse_material_yesstud())) {
            holder.learnrecord_item_tv_material_yesstud.setTextColor(mContext.getResources().getColor(R.color.text_color_gray));
        } else {
            holder.learnrecord_item_tv_material_yesstud.setTextColor(mContext.getResources().getColor(R.color.main_top_green));
        }
        holder.learnrecord_item_tv_material_yesstud.setText(mData.get(position).getCourse_material_yesstud());
        if (TextUtils.isEmpty(mData.get(position).getCourse_textassignment_yessumbit())) { //已看完的讨论
            // Same rule for submitted discussions: empty or "0" gives grey, anything else gives
            // green.
            holder.learnrecord_item_tv_textassignment_yessubmit.setTextColor(mContext.getResources().getColor(R.color.text_color_gray));
        } else if (TextUtils.equals("0", mData.get(position).getCourse_textassignment_yessumbit())) {
            holder.learnrecord_item_tv_textassignment_yessubmit.setTextColor(mContext.getResources().getColor(R.color.text_color_gray));
        } else {
            holder.learnrecord_item_tv_textassignment_yessubmit.setTextColor(mContext.getResources().getColor(R.color.main_top_green));
        }
        holder.learnrecord_item_tv_textassignment_yessubmit.setText(mData.get(position).getCourse_textassignment_yessumbit());
        if (TextUtils.isEmpty(mData.get(position).getCourse_quiz_yessumbit())) { //已看完的测试
            // Same rule for submitted quizzes; comparisons are exact strings, so " 0" with a space
            // counts as non-zero and turns green.
            holder.learnrecord_item_tv_quiz_yessubmit.setTextColor(mContext.getResources().getColor(R.color.text_color_gray));
        } else if (TextUtils.equals("0", mData.get(position).getCourse_quiz_yessumbit())) {
            holder.learnrecord_item_tv_quiz_yessubmit.setTextColor(mContext.getResources().getColor(R.color.text_color_gray));
        } else {
            holder.learnrecord_item_tv_quiz_yessubmit.setTextColor(mContext.getResources().getColor(R.color.main_top_green));
        }
        holder.learnrecord_item_tv_quiz_yessubmit.setText(mData.get(position).getCourse_quiz_yessumbit());

        // Totals are prefixed with "/" so they read after the done count, e.g. "3" followed by
        // "/10".
        holder.learnrecord_item_tv_material.setText("/" + mData.get(position).getCourse_material()); //课程所有视讯
        holder.learnrecord_item_tv_textassignment.setText("/" + mData.get(position).getCourse_textassignment()); //课程所有讨论
        holder.learnrecord_item_tv_quiz.setText("/" + mData.get(position).getCourse_quiz()); //课程所有测试

        return convertView;
    }

    /**
     * Row view cache kept in the row's tag; its fields are public so getView can fill them
     * directly.
     */
    public class LearnRecordHolder {
        public View learnrecord_item_left_line;
        public CircleProgressView learnrecord_item_leftpercent_pb;
        public TextView learnrecord_item_coursename;
        public TextView learnrecord_item_studentnum;
        public TextView learnrecord_item_score;
        public TextView learnrecord_item_tv_material_yesstud;
        public TextView learnrecord_item_tv_material;
        public TextView learnrecord_item_tv_textassignment_yessubmit;
        public TextView learnrecord_item_tv_textassignment;
        public TextView learnrecord_item_tv_quiz_yessubmit;
        public TextView learnrecord_item_tv_quiz;
    }
}
