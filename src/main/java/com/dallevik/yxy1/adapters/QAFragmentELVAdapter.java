/*
 * Binds a list of MyRequestionData posts to a two-level expandable list. Each post is a group row,
 * and each entry of its getPostreply() list is a child row under it. Rows are inflated once and
 * then reused through GroupHolder and ChildHolder tags, so sizing is done only when a row is
 * inflated, while text, images and listeners are set on every bind. The two click listeners passed
 * to the constructor are shared by all group rows. Each bind stores the group position in the tag
 * of the clickable layout, and the listener classes read it back and pass it to myOnClick.
 */
package com.dallevik.yxy1.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dallevik.yxy1.R;
import com.dallevik.yxy1.beans.MyRequestionData;
import com.dallevik.yxy1.beans.Postreply;
import com.dallevik.yxy1.utils.ScreenUtils;
import com.dallevik.yxy1.utils.SharedPreferencesUtils;
import com.dallevik.yxy1.views.CircleImageView;

import java.util.List;

/**
 * Group and child data are read straight from mList, which the constructor keeps by reference. A
 * caller that changes that list must call notifyDataSetChanged for the rows to follow.
 */
public class QAFragmentELVAdapter extends BaseExpandableListAdapter {


  private Context mContext;

  private LinearLayout.LayoutParams lp_qafrag_zan;
  private LinearLayout.LayoutParams lp_qafrag_reply;
  private List<MyRequestionData> mList;


  /**
   * These layout-param fields are assigned only inside the inflation branches, and each points at
   * the params of the most recently inflated row.
   */
  private LinearLayout.LayoutParams lp_left_blank;
  private RelativeLayout.LayoutParams lp_portrait;
  private LinearLayout.LayoutParams lp_ininrl;
  private LinearLayout.LayoutParams lp_innermain;
  /**
   * One instance is shared by the zan area of every group row, and it is set only in the
   * constructor.
   */
  private ItemZanClickListener mzanListener;
  private ItemReplyClickListener mReplyListener;

  public QAFragmentELVAdapter(Context context, List<MyRequestionData> groups, ItemZanClickListener ml, ItemReplyClickListener mrl) {
    this.mContext = context;
    this.mList = groups;
    this.mzanListener = ml;
    this.mReplyListener = mrl;
  }

  @Override
  public int getGroupCount() {
    // A null list counts as zero groups.
    return mList != null ? mList.size() : 0;
  }

  @Override
  public int getChildrenCount(int groupPosition) {
    // getPostreply() must be non-null for every post. A post with an empty reply list shows no
    // children.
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
  public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
    GroupHolder holder = null;
    // Sizes, margins and text sizes are set only when a view is freshly inflated. A recycled view
    // keeps what it got when it was built, so changes here reach new rows only.
    if (convertView == null) {
      holder = new GroupHolder();
      // Inflating with a null parent leaves the root without parent layout params. The child views
      // still get params from their own parents in the layout, and the casts below rely on that.
      convertView = LayoutInflater.from(mContext).inflate(R.layout.qatabfragment_outl, null);
      holder.qatabfragment_out_topline = convertView.findViewById(R.id.qatabfragment_out_topline);
      holder.qatabfragment_out_portrait = (CircleImageView) convertView.findViewById(R.id.qatabfragment_out_portrait);
      holder.qatabfragment_zan = (ImageView) convertView.findViewById(R.id.qatabfragment_zan);
      holder.qatabfragment_zan_ll = (LinearLayout)convertView.findViewById(R.id.qatabfragment_zan_ll);
      holder.qatabfragment_zan_num = (TextView)convertView.findViewById(R.id.qatabfragment_zan_num);
      holder.qatabfragment_reply = (ImageView) convertView.findViewById(R.id.qatabfragment_reply);
      holder.qatabfragment_reply_ll = (LinearLayout) convertView.findViewById(R.id.qatabfragment_reply_ll);
      holder.qatabfragment_out_title = (TextView) convertView.findViewById(R.id.qatabfragment_out_title);
      holder.qatabfragment_name = (TextView) convertView.findViewById(R.id.qatabfragment_name);
      holder.qatabfragment_time = (TextView) convertView.findViewById(R.id.qatabfragment_time);
      holder.qatabfragment_out_content = (TextView) convertView.findViewById(R.id.qatabfragment_out_content);
      // The value from ScreenUtils.toPx is applied in pixel units, with no further scaling by the
      // TextView.
      holder.qatabfragment_out_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.toPx(41));
      holder.qatabfragment_name.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.toPx(33));
      holder.qatabfragment_time.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.toPx(33));
      holder.qatabfragment_out_content.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.toPx(38));

      // This cast, and the others below, need the view's parent in the layout to be of the cast
      // type; otherwise a ClassCastException is thrown on the first inflation.
      LinearLayout.LayoutParams lp_qa_out_content = (LinearLayout.LayoutParams)holder.qatabfragment_out_content.getLayoutParams();
      lp_qa_out_content.bottomMargin =ScreenUtils.toPx(30);

      // The portrait is made square, with each side set to toPx(90).
      lp_portrait = (RelativeLayout.LayoutParams) holder.qatabfragment_out_portrait.getLayoutParams();
      lp_portrait.height = ScreenUtils.toPx(90);
      lp_portrait.width = ScreenUtils.toPx(90);
      lp_portrait.topMargin = ScreenUtils.toPx(10);
      lp_portrait.rightMargin = ScreenUtils.toPx(20);
      lp_portrait.leftMargin = ScreenUtils.toPx(15);
      lp_portrait.bottomMargin =ScreenUtils.toPx(40);

      lp_qafrag_zan = (LinearLayout.LayoutParams) holder.qatabfragment_zan.getLayoutParams();
      lp_qafrag_zan.height = ScreenUtils.toPx(40);
      lp_qafrag_zan.width = ScreenUtils.toPx(40);

      LinearLayout.LayoutParams lp_replyll = (LinearLayout.LayoutParams) holder.qatabfragment_reply_ll.getLayoutParams();
      lp_replyll.height = ScreenUtils.toPx(120);

      lp_qafrag_reply = (LinearLayout.LayoutParams) holder.qatabfragment_reply.getLayoutParams();
      lp_qafrag_reply.height = ScreenUtils.toPx(40);
      lp_qafrag_reply.width = ScreenUtils.toPx(40);

      holder.qatabfragment_reply_ll.setPadding(ScreenUtils.toPx(20),0, ScreenUtils.toPx(22),0);
      holder.qatabfragment_zan_num.setTextSize(TypedValue.COMPLEX_UNIT_PX,ScreenUtils.toPx(40));
      // The holder is stored on the row view, so a recycled row skips the findViewById lookups.
      convertView.setTag(holder);

    } else {
      holder = (GroupHolder) convertView.getTag();

    }
    // The separator is hidden only above the first group. INVISIBLE keeps its layout space, so the
    // first row keeps the same height as the others.
    if (groupPosition==0){
      holder.qatabfragment_out_topline.setVisibility(View.INVISIBLE);
    }
    else {
      holder.qatabfragment_out_topline.setVisibility(View.VISIBLE);
    }

    // The portrait URL is getDir(), then the poster's user id, a slash and getPost_icon_path(). If
    // loading fails, the headportrait image is shown instead.
    Glide.with(mContext).load(mList.get(groupPosition).getDir() + mList.get(groupPosition).getPost_userid() + "/" + mList.get(groupPosition).getPost_icon_path())
            .error(R.mipmap.headportrait).into(holder.qatabfragment_out_portrait);

    // Any getHas_essence() value other than the string "0", null included, shows fox_yes.
    if (TextUtils.equals("0", mList.get(groupPosition).getHas_essence())) {
      holder.qatabfragment_zan.setBackgroundResource(R.mipmap.fox_no);
    } else {
      holder.qatabfragment_zan.setBackgroundResource(R.mipmap.fox_yes);
    }
    // Compares the stored "userid" preference with the poster's id; on a match the reply area
    // shows popu_more instead of popu_re. When no id is stored, the default empty string matches
    // only an empty poster id.
    String myuserid = SharedPreferencesUtils.getString(mContext, "userid", "");
    if (TextUtils.equals(myuserid, mList.get(groupPosition).getPost_userid())) {
      holder.qatabfragment_reply.setBackgroundResource(R.mipmap.popu_more);
    } else {
      holder.qatabfragment_reply.setBackgroundResource(R.mipmap.popu_re);
    }

    holder.qatabfragment_zan_num.setText(mList.get(groupPosition).getPost_essence());

    // The listener and tag are reset on every bind because rows are recycled. The tag is what the
    // listener later reads as the group position, so without it a reused row would report the
    // group it showed before.
    holder.qatabfragment_zan_ll.setOnClickListener(mzanListener);
    holder.qatabfragment_zan_ll.setTag(groupPosition);

    holder.qatabfragment_reply_ll.setOnClickListener(mReplyListener);
    holder.qatabfragment_reply_ll.setTag(groupPosition);

    holder.qatabfragment_out_title.setText(mList.get(groupPosition).getPost_title());
    holder.qatabfragment_name.setText(mList.get(groupPosition).getUser_created_name());
    holder.qatabfragment_time.setText(mList.get(groupPosition).getPost_createtime());
    holder.qatabfragment_out_content.setText(mList.get(groupPosition).getPost_content());

    // This padding is in raw pixels, not passed through toPx, and it is reapplied on every bind.
    convertView.setPadding(3,0,3,0);
    return convertView;
  }

  @Override
  public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

    ChildHolder holder = null;
    // As with groups, sizing runs only when a child row is first inflated.
    if (convertView == null) {
      holder = new ChildHolder();
      convertView = LayoutInflater.from(mContext).inflate(R.layout.qatabfragment_innerl, null);
      holder.qatabfragment_inside_replyname = (TextView) convertView.findViewById(R.id.qatabfragment_inside_replyname);
      holder.qatabfragment_inside_replycontent = (TextView) convertView.findViewById(R.id.qatabfragment_inside_replycontent);
      holder.qa_insidelft_ll = (LinearLayout) convertView.findViewById(R.id.qa_insidelft_ll);
      holder.qatabf_main_ll = (LinearLayout) convertView.findViewById(R.id.qatabf_main_ll);
      lp_left_blank = (LinearLayout.LayoutParams) holder.qa_insidelft_ll.getLayoutParams();
      lp_left_blank.width = ScreenUtils.toPx(125);

      holder.qa_insidecontent_rl = (RelativeLayout) convertView.findViewById(R.id.qa_insidecontent_rl);
      lp_ininrl = (LinearLayout.LayoutParams) holder.qa_insidecontent_rl.getLayoutParams();
      lp_ininrl.rightMargin = ScreenUtils.toPx(30);

      lp_innermain = (LinearLayout.LayoutParams)holder.qatabf_main_ll.getLayoutParams();

      holder.qatabf_main_ll.setPadding(ScreenUtils.toPx(30),ScreenUtils.toPx(15),ScreenUtils.toPx(30),ScreenUtils.toPx(15));
      holder.qatabfragment_inside_replyname.setTextSize(TypedValue.COMPLEX_UNIT_PX,ScreenUtils.toPx(36));
      holder.qatabfragment_inside_replycontent.setTextSize(TypedValue.COMPLEX_UNIT_PX,ScreenUtils.toPx(36));

      convertView.setTag(holder);
    } else {
      holder = (ChildHolder) convertView.getTag();
    }
      // A two-character reply name gets an ideographic space (U+3000) inserted at index 1, which
      // widens it by one full-width character. For example, a name made of characters X and Y
      // shows as X, the space, Y and then a colon. A name of any other length is shown unchanged
      // with a colon. A null name throws at the length check.
      String nowName = mList.get(groupPosition).getPostreply().get(childPosition).getPostreply_name();
      if (nowName.length()==2){
        StringBuffer sb = new StringBuffer(nowName);
        sb.insert(1,'\u3000');
        String outname = sb.toString();
        holder.qatabfragment_inside_replyname.setText(outname+":");
      }
      else{
        holder.qatabfragment_inside_replyname.setText(nowName+":");
      }

    holder.qatabfragment_inside_replycontent.
      setText(mList.get(groupPosition).getPostreply().get(childPosition).getPostreply_content());

    return convertView;
  }
  @Override
  public boolean isChildSelectable(int groupPosition, int childPosition) {
    // Returning true lets child rows take click events.
    return true;
  }

  /**
   * Turns a view click into myOnClick(position, view), where position is the Integer tag that
   * getGroupView stored on the clicked layout. On a view without an Integer tag, the unboxing cast
   * fails.
   */
  public static abstract class ItemZanClickListener implements View.OnClickListener {
    @Override
    public void onClick(View v) {
      myOnClick((int)v.getTag(), v);
    }
    public abstract void myOnClick(int position, View v);
  }
  /**
   * Follows the same tag-to-position rule as ItemZanClickListener, but for the reply area.
   */
  public static abstract class ItemReplyClickListener implements View.OnClickListener {
    @Override
    public void onClick(View v) {
      myOnClick((int)v.getTag(), v);
    }
    public abstract void myOnClick(int position, View v);
  }

  /**
   * Holds the view lookups for one group row and is stored as that row view's tag.
   */
  class GroupHolder {
  public TextView   qatabfragment_out_title;
  public  TextView  qatabfragment_name;
  public TextView qatabfragment_time;
  public  TextView qatabfragment_zan_num,qatabfragment_out_content;
  public  ImageView qatabfragment_zan;
  public  ImageView qatabfragment_reply;
    public View qatabfragment_out_topline;
        public CircleImageView qatabfragment_out_portrait;

    public LinearLayout qatabfragment_zan_ll,qatabfragment_reply_ll;

  }

  /**
   * Holds the view lookups for one child row.
   */
  class ChildHolder {
    public TextView qatabfragment_inside_replyname;
    public TextView qatabfragment_inside_replycontent;
    public LinearLayout qa_insidelft_ll,qatabf_main_ll;
    public RelativeLayout qa_insidecontent_rl;
    public LinearLayout qaf_inner_outll;
  }
}
