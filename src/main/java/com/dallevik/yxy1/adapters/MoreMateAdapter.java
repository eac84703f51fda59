/*
 * Lists courses in a RecyclerView, one row per CourseWithMate. Each row shows the course name and
 * nests a horizontal list of that course's users, drawn by MoreMateInnerAdapter. Tapping the row's
 * right-hand header area opens DetailActivity with the course's name and id as extras. Every bind
 * builds a fresh layout manager and inner adapter for the recycled row.
 */
package com.dallevik.yxy1.adapters;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dallevik.yxy1.DetailActivity;
import com.dallevik.yxy1.R;
import com.dallevik.yxy1.beans.CourseWithMate;
import com.dallevik.yxy1.views.BetterRecyclerView;

import java.util.List;

public class MoreMateAdapter extends RecyclerView.Adapter<MoreMateAdapter.ViewHolder> {

    private Context mContext;
    /**
     * Rows are read by adapter position. The list must be non-null, since getItemCount calls size
     * on it directly.
     */
    private List<CourseWithMate> mList;

    public MoreMateAdapter(Context mContext, List<CourseWithMate> mList) {
        this.mContext = mContext;
        this.mList = mList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating with the parent but attachToRoot false applies the parent's layout params and
        // leaves attaching to RecyclerView.
        View contactView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_moremate, parent, false);
        ViewHolder viewHolder = new ViewHolder(contactView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        //课程名称
        holder.head_tv_left.setText(mList.get(position).getName());

        //内部adapter
        LinearLayoutManager innerLayoutManager = new LinearLayoutManager(mContext);
        // Horizontal orientation makes each course's users scroll sideways inside the row.
        innerLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        holder.inner_rv.setLayoutManager(innerLayoutManager);

        // A new inner adapter is made on every bind and replaces whatever adapter the recycled
        // holder's inner list held before, so a reused row never shows another course's users.
        MoreMateInnerAdapter goodFriendAdapter = new MoreMateInnerAdapter(mContext, mList.get(position).getUser_info());
        holder.inner_rv.setAdapter(goodFriendAdapter);

        goodFriendAdapter.setOnItemClickListener(new MoreMateInnerAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position1) {
            }
        });

        // The listener is reattached on each bind and captures that bind's position, so a tap
        // reads the course at the position the row was last bound to.
        holder.head_tv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent aCourseIntent=new Intent(mContext, DetailActivity.class);
                Bundle bundle=new Bundle();
                // DetailActivity reads these two extras by these exact keys; renaming either one
                // breaks the hand-off.
                bundle.putString("course_name",mList.get(position).getName());
                bundle.putString("course_id",mList.get(position).getCourse_id());
                aCourseIntent.putExtras(bundle);
                mContext.startActivity(aCourseIntent);
            }
        });

    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Caches the three child views, looked up once when a row is inflated and reused on every
     * later bind.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{
        TextView head_tv_left;//头部左侧课程名称
        LinearLayout head_tv_right;//头部右侧进入课程
        BetterRecyclerView inner_rv;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            head_tv_left=itemView.findViewById(R.id.moremate_item_head_left);
            head_tv_right=itemView.findViewById(R.id.moremate_item_head_right);
            inner_rv=itemView.findViewById(R.id.moremate_in_rv);
        }
    }
}
