/*
 * Feeds an ExpandableListView where each group is a posted question and its children are the
 * replies in that post's postreply list. Group rows show the poster's avatar, title, author, time,
 * content and a count, with a divider line above every group but the first. Child rows show the
 * replier's name and the reply text. Both kinds of row reuse a recycled convertView and keep their
 * looked-up views in a holder stored in the view's tag, so findViewById runs only when a row is
 * first inflated.
 */
package com.dallevik.yxy1.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dallevik.yxy1.R;
import com.dallevik.yxy1.beans.MyRequestionData;
import com.dallevik.yxy1.views.CircleImageView;

import java.util.List;

public class MyQuestionElvAdapter extends BaseExpandableListAdapter {
    private Context mContext;
    /**
     * Groups in display order. Each group's postreply list supplies its children, so that list
     * must be non-null for any group that is counted or expanded.
     */
    private List<MyRequestionData> mList;

    public MyQuestionElvAdapter(Context context, List<MyRequestionData> groups) {
        this.mContext = context;
        this.mList = groups;
    }

    @Override
    public int getGroupCount() {
        // A null list reports zero groups.
        return mList != null ? mList.size() : 0;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // The child count is the reply list's size, so a post with no replies shows nothing when
        // expanded.
        return mList.get(groupPosition).getPostreply().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return mList.get(groupPosition).getPostreply().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Group ids are plain group positions and child ids are child positions, so a child id is
        // unique only within its own group.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupHolder holder;
        if (convertView == null) {
            holder = new GroupHolder();
            // Inflated with a null parent, so the layout's root view is not attached here and its
            // own layout_ attributes are not applied.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.myquestion_outl, null);
            holder.myquestion_out_topline = convertView.findViewById(R.id.myquestion_out_topline);

            holder.myquetion_out_portrait = convertView.findViewById(R.id.myquetion_out_portrait);
            holder.myquetion_zan = convertView.findViewById(R.id.myquetion_zan);
            holder.myquetion_zan_num = convertView.findViewById(R.id.myquetion_zan_num);
            holder.myquetion_reply = convertView.findViewById(R.id.myquetion_reply);
            holder.myquetion_out_title = convertView.findViewById(R.id.myquetion_out_title);
            holder.myquetion_name = convertView.findViewById(R.id.myquetion_name);
            holder.myquetion_time = convertView.findViewById(R.id.myquetion_time);
            holder.myquetion_out_content = convertView.findViewById(R.id.myquetion_out_content);
            convertView.setTag(holder);
        } else {
            // A recycled view already carries its holder, so every text and image below is
            // overwritten for the new group.
            holder = (GroupHolder) convertView.getTag();
        }
        // The top line separates posts, so the first post, which has nothing above it, hides it.
        // INVISIBLE keeps its height, so all groups stay the same size.
        if (groupPosition==0){
            holder.myquestion_out_topline.setVisibility(View.INVISIBLE);
        }else {
            holder.myquestion_out_topline.setVisibility(View.VISIBLE);
        }

        // The avatar URL is the post's own dir, then the poster's user id, a slash and the icon
        // path; a failed load shows the launcher icon.
        Glide
                .with(mContext)
                .load(mList.get(groupPosition).getDir()+mList.get(groupPosition).getPost_userid()+"/"+mList.get(groupPosition).getPost_icon_path())
                .error(R.mipmap.ic_launcher)
                .into(holder.myquetion_out_portrait);
        // The count beside the like icon comes from the post's essence field.
        holder.myquetion_zan_num.setText(mList.get(groupPosition).getPost_essence());
        holder.myquetion_out_title.setText(mList.get(groupPosition).getPost_title());
        holder.myquetion_name.setText(mList.get(groupPosition).getUser_created_name());
        holder.myquetion_time.setText(mList.get(groupPosition).getPost_createtime());
        holder.myquetion_out_content.setText(mList.get(groupPosition).getPost_content());

        // Padding is in pixels and is reapplied on every call, giving each group 3 pixels on the
        // left and right.
        convertView.setPadding(3, 0,3, 0);
        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View view = convertView;
        ChildHolder holder;
        if (view == null) {
            holder = new ChildHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.myquestion_innerl, null);
            holder.myquestion_inside_replyname = view.findViewById(R.id.myquestion_inside_replyname);
            holder.myquestion_inside_replycontent = view.findViewById(R.id.myquestion_inside_replycontent);
            view.setTag(holder);
        } else {
            holder = (ChildHolder) view.getTag();
        }

        // 两个字的名字中间插入全角空格，与三个字的名字对齐
        String nowName=mList.get(groupPosition).getPostreply().get(childPosition).getPostreply_name();
        // For a two-character name XY, the ideographic space U+3000 goes after the first
        // character, giving X, U+3000, Y and then a colon. Any other length just gets the colon.
        if (nowName.length()==2){
            StringBuffer sb = new StringBuffer(nowName);
            sb.insert(1,"\u3000");
            String outname=sb.toString();
            holder.myquestion_inside_replyname.setText(outname+":");
        }else {
            holder.myquestion_inside_replyname.setText(nowName+":");
        }

        holder.myquestion_inside_replycontent.setText(mList.get(groupPosition).getPostreply().get(childPosition).getPostreply_content());

        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning true lets the list deliver child click events.
        return true;
    }

    /*
     * Item有复用机制，每次把需要把Item都看成新的
     */
    class ChildHolder {
        /**
         * The two text views of a reply row, found once per inflated child view.
         */
        public TextView myquestion_inside_replyname;
        public TextView myquestion_inside_replycontent;
    }

    /**
     * Views of a question row, found once per inflated group view and reused while that view is
     * recycled.
     */
    class GroupHolder {
        public View myquestion_out_topline;
        public CircleImageView myquetion_out_portrait;
        public ImageView myquetion_zan;
        public TextView myquetion_zan_num;
        public ImageView myquetion_reply;
        public TextView myquetion_out_title;
        public TextView myquetion_name;
        public TextView myquetion_time;
        public TextView myquetion_out_content;
    }
    }
