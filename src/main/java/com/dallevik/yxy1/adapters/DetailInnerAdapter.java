/*
 * Binds the child rows of one group on a detail screen, where `groupposition` picks which list of
 * the shared `DetailMsg` is shown: 0 uses `getMater()`, 1 uses `getText()` and 2 uses `getQuiz()`.
 * `getItemCount` and `onBindViewHolder` both branch on that same value, so the row count and the
 * rows bound always come from the same list. Any other group value gives zero rows and binds
 * nothing. `ViewHolder` looks up the row views once and sizes them in screen-scaled pixels through
 * `ScreenUtils.toPx` before any binding happens.
 */
package com.dallevik.yxy1.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dallevik.yxy1.R;
import com.dallevik.yxy1.beans.DetailMsg;
import com.dallevik.yxy1.utils.ScreenUtils;

/*二级*/
public class DetailInnerAdapter extends RecyclerView.Adapter<DetailInnerAdapter.ViewHolder>{

    /**
     * Used only to resolve colour resources while binding.
     */
    private Context mContext;
    /**
     * Shared with the caller; the list sizes are read on every count and bind, so changing the
     * lists outside this adapter needs a notify call.
     */
    private DetailMsg data;
    /**
     * Fixed for the adapter's lifetime; one adapter instance serves exactly one group.
     */
    private int groupposition;

    public DetailInnerAdapter(Context mContext, DetailMsg data,int groupposition) {
        this.mContext=mContext;
        this.data=data;
        this.groupposition=groupposition;
    }

    @Override
    public DetailInnerAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //子布局
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.detail_child, parent, false);
        //内布局
        DetailInnerAdapter.ViewHolder viewHolder = new DetailInnerAdapter.ViewHolder(view);
        return viewHolder;
    }

    /**
     * Each branch sets the name, a status label, a matching colour on all three text views, and
     * the right-hand format text, so a recycled holder never keeps the previous row's colour.
     */
    @Override
    public void onBindViewHolder(final DetailInnerAdapter.ViewHolder holder, final int position) {
        if (groupposition==0){
            holder.detail_child_name.setText(data.getMater().get(position).getName());
            // A status of "0" means not yet done and turns the row dark gray; any other value,
            // including null, counts as done and turns it green.
            if (TextUtils.equals("0",data.getMater().get(position).getStatus())){
                holder.detail_child_state.setText("未学习");
                holder.detail_child_name.setTextColor(mContext.getResources().getColor(R.color.dark_gray));
                holder.detail_child_state.setTextColor(mContext.getResources().getColor(R.color.dark_gray));
                holder.detail_child_format.setTextColor(mContext.getResources().getColor(R.color.dark_gray));
            }else {
                holder.detail_child_state.setText("已学习");
                holder.detail_child_name.setTextColor(mContext.getResources().getColor(R.color.main_top_green));
                holder.detail_child_state.setTextColor(mContext.getResources().getColor(R.color.main_top_green));
                holder.detail_child_format.setTextColor(mContext.getResources().getColor(R.color.main_top_green));
            }
            // Lower-casing first lets both "MP4" and "mp4" show the video label; every other type
            // is shown as it stands.
            if (TextUtils.equals("mp4",data.getMater().get(position).getMaterial_type().toLowerCase())){
                holder.detail_child_format.setText("视频");
            }else {
                holder.detail_child_format.setText(data.getMater().get(position).getMaterial_type());
            }

        }else if (groupposition==1){
            holder.detail_child_name.setText(data.getText().get(position).getName());
            if (TextUtils.equals("0",data.getText().get(position).getStatus())){
                holder.detail_child_state.setText("未提交");
                holder.detail_child_name.setTextColor(mContext.getResources().getColor(R.color.dark_gray));
                holder.detail_child_state.setTextColor(mContext.getResources().getColor(R.color.dark_gray));
                holder.detail_child_format.setTextColor(mContext.getResources().getColor(R.color.dark_gray));
            }else {
                holder.detail_child_state.setText("已提交");
                holder.detail_child_name.setTextColor(mContext.getResources().getColor(R.color.main_top_green));
                holder.detail_child_state.setTextColor(mContext.getResources().getColor(R.color.main_top_green));
                holder.detail_child_format.setTextColor(mContext.getResources().getColor(R.color.main_top_green));
            }
            // Shows grade over total score, for example grade 80 and total 100 give "80/100".
            holder.detail_child_format.setText(data.getText().get(position).getGrade()+ "/" +data.getText().get(position).getTotal_score());

        }else if (groupposition==2){
            holder.detail_child_name.setText(data.getQuiz().get(position).getName());
            if (TextUtils.equals("0",data.getQuiz().get(position).getStatus())){
                holder.detail_child_state.setText("未提交");
                holder.detail_child_name.setTextColor(mContext.getResources().getColor(R.color.dark_gray));
                holder.detail_child_state.setTextColor(mContext.getResources().getColor(R.color.dark_gray));
                holder.detail_child_format.setTextColor(mContext.getResources().getColor(R.color.dark_gray));
            }else {
                holder.detail_child_state.setText("已提交");
                holder.detail_child_name.setTextColor(mContext.getResources().getColor(R.color.main_top_green));
                holder.detail_child_state.setTextColor(mContext.getResources().getColor(R.color.main_top_green));
                holder.detail_child_format.setTextColor(mContext.getResources().getColor(R.color.main_top_green));
            }

            holder.detail_child_format.setText(data.getQuiz().get(position).getGrade()+ "/" +data.getQuiz().get(position).getTotal_score());
        }

        // Stores the adapter position on the row view so click handling elsewhere can read it
        // back.
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {

        // Falls through to 0 for any group other than 0, 1 or 2, which leaves the list empty.
        return  groupposition==0? data.getMater().size()
                :(groupposition==1? data.getText().size()
                :(groupposition==2 ? data.getQuiz().size() :0));
    }

    /**
     * Inner, non-static class, so each holder keeps a reference to its adapter.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout detail_inner_ll;
        TextView detail_child_name;
        TextView detail_child_state;
        View detail_child_line;
        TextView detail_child_format;

        public ViewHolder(View itemView) {
            super(itemView);
            detail_inner_ll= (LinearLayout) itemView.findViewById(R.id.detail_inner_ll);
            detail_child_name = (TextView) itemView.findViewById(R.id.detail_child_name);
            detail_child_state = (TextView) itemView.findViewById(R.id.detail_child_state);
            detail_child_line = itemView.findViewById(R.id.detail_child_line);
            detail_child_format = (TextView) itemView.findViewById(R.id.detail_child_format);
            resetIner();
        }

        /**
         * Runs once per holder, so font sizes, margins and padding are set when the row is
         * created, not on every bind.
         */
        private void resetIner() {

            detail_child_name.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.toPx(40));
            detail_child_state.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.toPx(40));
            detail_child_format.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.toPx(40));

            // Edits the existing layout parameters in place; this takes effect because it happens
            // before the row is first laid out.
            LinearLayout.LayoutParams lp_innerline = (LinearLayout.LayoutParams) detail_child_line.getLayoutParams();
            lp_innerline.leftMargin= ScreenUtils.toPx(10);
            lp_innerline.rightMargin =ScreenUtils.toPx(10);

            LinearLayout.LayoutParams lp_righttxt = (LinearLayout.LayoutParams) detail_child_format.getLayoutParams();
            lp_righttxt.rightMargin =ScreenUtils.toPx(10);

            // Pads the row's container by the same scaled amount on all four sides.
            detail_inner_ll.setPadding(ScreenUtils.toPx(12),ScreenUtils.toPx(12),ScreenUtils.toPx(12),ScreenUtils.toPx(12));

        }
    }
}
