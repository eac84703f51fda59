/*
 * Builds the exam list rows for one chapter, with quiz rows first and assignment rows after them,
 * both taken from one combined list. `getItemViewType` chooses the row type from each item's
 * class, with a type of its own for the first assignment row, and `getView` either inflates a layout and keeps its views in a holder stored as the view
 * tag, or takes the holder back from a recycled view. The row's state decides the action-button
 * label, and that label decides what a click does. An open quiz or assignment first checks for a
 * network connection, then starts `CeYanActivity2` or `ZuoYeActivity` with the chapter and item
 * IDs in a bundle. Because quizzes come first, an assignment's index in its own list is its row
 * position minus the quiz count.
 */
package com.dallevik.yxy1.adapters;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.dallevik.yxy1.CeYanActivity2;
import com.dallevik.yxy1.ComplexActivity;
import com.dallevik.yxy1.R;
import com.dallevik.yxy1.ZuoYeActivity;
import com.dallevik.yxy1.beans.VP_Quiz_Bean;
import com.dallevik.yxy1.beans.VP_Text_Bean;
import com.dallevik.yxy1.utils.NetUtil;
import com.dallevik.yxy1.utils.ScreenUtils;
import com.dallevik.yxy1.utils.TextUtil;
import com.dallevik.yxy1.utils.TimeUtil;
import com.dallevik.yxy1.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class Exam_Test_Adapter extends BaseAdapter {
        /**
         * Kept next to `data` so click handlers can index quizzes and assignments in their own
         * lists.
         */
        private List<VP_Quiz_Bean> ceyanList;
        private List<VP_Text_Bean> zuoyeList;
        /**
         * Quizzes occupy positions 0 to quizCount-1 and assignments follow; the offset arithmetic
         * in `jumpToZuoyeActivity` depends on this order.
         */
        private List<Object> data = new ArrayList<Object>();
        private Context context;
        private String smallChapterID_exams;
        private String courserID;
        /**
         * Overwritten on every assignment bind, so after a pass it holds whichever assignment row
         * was bound last.
         */
        private  VP_Text_Bean currentTextBean;
        private static final int TYPE_QUIZ=0;
        private static final int TYPE_TEST=1;
        private static final int TYPE_TEST_BLANK=2;
        TimeUtil timeUtil;



        /**
         * Both lists are copied into `data` once here, so later changes to the caller's lists do
         * not change the row count.
         */
        public Exam_Test_Adapter(Context context, List<VP_Quiz_Bean> quizList, List<VP_Text_Bean>textList, String chapterID_exams, String courseID) {
            this.context = context;
            this.ceyanList=quizList;
            this.zuoyeList=textList;
            data.addAll(quizList);
            data.addAll(textList);
            this.smallChapterID_exams=chapterID_exams;
            this.courserID=courseID;
            timeUtil=new TimeUtil();
        }

        /**
         * Returns 0 (quiz) for any item that is neither bean type; the first assignment row has a
         * type of its own, so its layout with the blank is recycled only for that row.
         */
        @Override
        public int getItemViewType(int position) {
            int result=TYPE_QUIZ;
            if (data.get(position) instanceof VP_Quiz_Bean){
                result=TYPE_QUIZ;
            }else if (data.get(position) instanceof VP_Text_Bean){
                result=position==ceyanList.size()?TYPE_TEST_BLANK:TYPE_TEST;
            }
            return result;
        }

        @Override
        public int getViewTypeCount() {
            // Matches the three type constants 0 to 2; `BaseAdapter` requires view types to lie in
            // 0 to count-1.
            return 3;
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Only the holder for this row's type is used below; the other stays unused or null.
            ViewHolder_QUIZ holder1=null;
            ViewHolder_TEST holder2=null;
            final int type=getItemViewType(position);
            if (convertView==null){
                holder1=new ViewHolder_QUIZ();
                holder2=new ViewHolder_TEST();
                switch (type){
                    case TYPE_QUIZ:
                        convertView=View.inflate(context, R.layout.vp_et_quiz,null);
                        holder1.quiz_topline=convertView.findViewById(R.id.quiz_topline);
                        holder1.quiz_time= (TextView) convertView.findViewById(R.id.quiz_time);
                        holder1.quiz_start= (TextView) convertView.findViewById(R.id.quiz_start);
                        holder1.quiz_content_num= (TextView) convertView.findViewById(R.id.quiz_content_num);
                        holder1.quiz_type_name= (TextView) convertView.findViewById(R.id.quiz_type_name);

                        holder1.quiz_type_name.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.toPx(40));
                        holder1.quiz_content_num.setTextSize(TypedValue.COMPLEX_UNIT_PX,ScreenUtils.toPx(36));
                        holder1.quiz_time.setTextSize(TypedValue.COMPLEX_UNIT_PX,ScreenUtils.toPx(36));
                        holder1.quiz_start.setTextSize(TypedValue.COMPLEX_UNIT_PX,ScreenUtils.toPx(30));
                        holder1.quiz_start.setPadding(0,ScreenUtils.toPx(15),0,ScreenUtils.toPx(15));
                        holder1.quiz_start.setMaxEms(5);
                        holder1.quiz_start.setMinEms(5);
                        holder1.quiz_start.setGravity(Gravity.CENTER);
                        convertView.setTag(holder1);
                        break;
                    case TYPE_TEST_BLANK:
                    case TYPE_TEST:
                        // Only the first assignment row gets the layout with a blank; for example,
                        // with 3 quizzes, position 3 uses it. That layout has no top line to look
                        // up, so `test_topline` stays null.
                        if (position==ceyanList.size()){
                            convertView=View.inflate(context, R.layout.vp_et_test_withblank,null);
                        }
                        else {
                            convertView=View.inflate(context, R.layout.vp_et_test,null);
                            holder2.test_topline=convertView.findViewById(R.id.test_topline);
                        }
                        holder2.test_content_num= (TextView) convertView.findViewById(R.id.test_content_num);
                        holder2.test_start= (TextView) convertView.findViewById(R.id.test_start);
                        holder2.test_time= (TextView) convertView.findViewById(R.id.test_time);
                        holder2.test_type_name= (TextView) convertView.findViewById(R.id.test_type_name);

                        holder2.test_content_num.setTextSize(TypedValue.COMPLEX_UNIT_PX,ScreenUtils.toPx(36));
                        holder2.test_start.setTextSize(TypedValue.COMPLEX_UNIT_PX,ScreenUtils.toPx(30));
                        holder2.test_start.setPadding(0,ScreenUtils.toPx(15),0,ScreenUtils.toPx(15));
                        holder2.test_start.setMinEms(5);
                        holder2.test_start.setMaxEms(5);
                        holder2.test_start.setGravity(Gravity.CENTER);
                        holder2.test_time.setTextSize(TypedValue.COMPLEX_UNIT_PX,ScreenUtils.toPx(36));
                        holder2.test_type_name.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.toPx(40));

                        convertView.setTag(holder2);
                        break;
                }

            }else {
                // The recycler only hands back views of the same type, so the tag cast matches the
                // holder stored at inflation.
                switch (type) {
                    case TYPE_QUIZ:
                        holder1 = (ViewHolder_QUIZ) convertView.getTag();
                        break;
                    case TYPE_TEST_BLANK:
                    case TYPE_TEST:
                        holder2 = (ViewHolder_TEST) convertView.getTag();
                        break;

                }
            }

            Object item = data.get(position);
            switch (type) {
                case TYPE_QUIZ:
                    VP_Quiz_Bean quizBean = (VP_Quiz_Bean)item;
                    // The first quiz row hides its divider line, while every later row shows it
                    // again after recycling.
                    if (position==0){
                        holder1.quiz_topline.setVisibility(View.INVISIBLE);
                    }else {
                        holder1.quiz_topline.setVisibility(View.VISIBLE);
                    }
                    String student_score= quizBean.getStudent_score();
                    holder1.quiz_start.setTag(position);
                    holder1.quiz_time.setText("测验总分： "+quizBean.getTotal_score());
                    holder1.quiz_type_name.setText(quizBean.getBehaviour()+"-"+quizBean.getName());
                    holder1.quiz_content_num.setText("测试内容： "+quizBean.getXz()+"道选择题，  "+quizBean.getTk()+"道填空题");

                    // Priority is received, then saved, then a score if one exists, otherwise the
                    // start label.
                    if (TextUtils.equals("1",quizBean.getIs_received())){
                        holder1.quiz_start.setText("已经收卷");
                        // Leaving the switch here skips attaching a listener in the received and
                        // saved states.
                        break;
                    } else if (TextUtils.equals("1",quizBean.getIs_save())){
                        holder1.quiz_start.setText("已经交卷");
                        break;
                    }else {
                        if (!TextUtils.isEmpty(student_score)){
                            holder1.quiz_start.setText(quizBean.getStudent_score()+"分");
                        }else{
                            holder1.quiz_start.setText("开始答题");
                        }

                    }

                    // The handler reads the button's text at click time, so only the start label
                    // opens the quiz; any other label shows a completion toast.
                    holder1.quiz_start.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String btn_txt=((TextView)v).getText().toString();
                            if(TextUtils.equals("开始答题",btn_txt)){
                                // A network type of 0 stops the start and shows a prompt to check
                                // the connection.
                                if (NetUtil.getNetWorkType(context)==0){
                                    Toast.makeText(context,"请检查当前网络连接",Toast.LENGTH_SHORT).show();
                                }else {
                                    jumpToCeYanActivity(position);
                                }
                            }else {
                                // Requires the adapter's context to be a `ComplexActivity`.
                                ToastUtils.showSafeTost((ComplexActivity)context, "已完成");
                            }

                        }
                    });

                    break;
                case TYPE_TEST_BLANK:
                case TYPE_TEST:
                    currentTextBean=(VP_Text_Bean)item;
                    final String state=currentTextBean.getStates();
                    final String insert_num=currentTextBean.getInsert_num();
                    // State "1" shows pending review, "2" shows the grade (passed through
                    // `TextUtil.ToSBC`) or a score label when it is empty, and any other state
                    // shows the full-width start label.
                    if (TextUtils.equals("1",state)){
                        holder2.test_start.setText("待审");
                    }else  if (TextUtils.equals("2",state)){
                        if (!TextUtils.isEmpty(currentTextBean.getGrades())){
                            holder2.test_start.setText(TextUtil.ToSBC(currentTextBean.getGrades()));
                        }else {
                            holder2.test_start.setText("成绩");
                        }
                    }else {
                        holder2.test_start.setText("Ｇｏ");
                    }

                    // An empty or missing name falls back to the generic assignment label.
                    if (TextUtils.isEmpty(currentTextBean.getName())){
                        holder2.test_type_name.setText("作业");
                    }
                    else {
                        holder2.test_type_name.setText(currentTextBean.getName());
                    }

                    holder2.test_time.setText("截止时间： "+currentTextBean.getTime_out());
                    holder2.test_time.setTag(currentTextBean.getTime_out());
                    // The tag copies the label just set, so the check below compares the same
                    // full-width text.
                    holder2.test_start.setTag(holder2.test_start.getText().toString());
                    holder2.test_content_num.setText("数　　量： "+currentTextBean.getText_num()+"道题");

                    // only open assignments can be started
                    String  _tag=(String)holder2.test_start.getTag();
                    if (TextUtils.equals("Ｇｏ",_tag)){
                        holder2.test_start.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (NetUtil.getNetWorkType(context)==0){
                                    Toast.makeText(context,"请检查当前网络连接",Toast.LENGTH_SHORT).show();
                                }else {
                                    jumpToZuoyeActivity(position);
                                }
                            }
                        });
                    } else {
                        // Clearing the listener stops a recycled row from keeping a start action
                        // from an earlier open assignment.
                        holder2.test_start.setOnClickListener(null);
                    }

                    break;
            }


            return convertView;
        }

        //跳入测验
        private void jumpToCeYanActivity(int position) {
            Intent ceyan_intent = new Intent(context, CeYanActivity2.class);
            Bundle ceyan_bundle=new Bundle();
            ceyan_bundle.putString("parentID",smallChapterID_exams);
            ceyan_bundle.putString("courseID",courserID);
            ceyan_bundle.putString("ceyanID",ceyanList.get(position).getQ_id());
            ceyan_bundle.putString("ceyanNAME",ceyanList.get(position).getName());
            ceyan_intent.putExtras(ceyan_bundle);
            context.startActivity(ceyan_intent);
        }
        //跳入答题
        private void jumpToZuoyeActivity(int position) {
            // Converts a row position into an assignment index; for example, with 3 quizzes,
            // position 4 becomes index 1.
            int zuoyePositon=position-ceyanList.size();
            String insertNum=zuoyeList.get(zuoyePositon).getInsert_num();
            Intent dati_intent = new Intent(context, ZuoYeActivity.class);
            Bundle zuoye_bundle = new Bundle();
            zuoye_bundle.putString("parentID", smallChapterID_exams);
            zuoye_bundle.putString("zuoyeID", zuoyeList.get(zuoyePositon).getId());
            zuoye_bundle.putString("zuoyeNAME", zuoyeList.get(zuoyePositon).getName());
            dati_intent.putExtras(zuoye_bundle);
            context.startActivity(dati_intent);
        }

    /**
     * Holds the views of an assignment row; `test_topline` is set only for the layout without the
     * blank.
     */
    private static class ViewHolder_TEST {
        TextView test_type_name;
        TextView test_time;
        TextView test_content_num;
        TextView test_start;
        View test_topline;

    }
    /**
     * Holds the views of a quiz row, all looked up once when the row is inflated.
     */
    private static class ViewHolder_QUIZ{
        TextView quiz_type_name;
        TextView quiz_time;
        TextView quiz_content_num;
        TextView quiz_start;
        View quiz_topline;

    }
}
