/*
 * Backs an ExpandableListView of chapters: each BigChapter is a group and its getKeshi list
 * supplies the children. Views are recycled through GroupHolder and ChildHolder kept in each
 * view's tag. Pixel sizes are scaled once, when a view is first inflated. Each bind sets the arrow
 * direction, the timeline segments, the status-dependent colours and icons, the quiz icon and a
 * duration text. The duration is shortened to its largest whole unit by formatTimeWithUnit, and
 * the last-read text is cut to its first space-separated token by getMonth_Day.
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

import com.dallevik.yxy1.R;
import com.dallevik.yxy1.beans.BigChapter;
import com.dallevik.yxy1.beans.SmallChapter;
import com.dallevik.yxy1.utils.ScreenUtils;

import java.util.Date;
import java.util.List;

public class ChaptersElvAdapter extends BaseExpandableListAdapter {
    private Context mContext;
    private List<BigChapter> mList;
    private Date parse;
    private String[] split;

    public ChaptersElvAdapter(Context context, List<BigChapter> groups) {
        mContext = context;
        mList = groups;
    }

    @Override
    public int getGroupCount() {
        // A null group list counts as empty rather than failing.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A group whose getKeshi is null reports zero children, which also hides its arrow in
        // getGroupView.
        return mList.get(groupPosition).getKeshi() != null ? mList.get(groupPosition).getKeshi().size() : 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // This assumes getKeshi is non-null, which holds whenever getChildrenCount returned a
        // positive count for this group.
        return mList.get(groupPosition).getKeshi().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are just positions, so they stay stable only while the list is not reordered.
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
        GroupHolder holder = null;
        // Sizes and margins are set only when a view is first inflated; recycled views keep them,
        // so they need not be applied again.
        if (convertView == null) {
            holder = new GroupHolder();
            // The view is inflated with a null parent; lp_group_rl below comes from the inner
            // RelativeLayout's params inside the inflated tree.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.chapterlist_elv_group, null);
            holder.groupName = (TextView) convertView.findViewById(R.id.tv_group_name);
            holder.arrow = (ImageView) convertView.findViewById(R.id.iv_arrow);
            holder.chapters_group_rl = (RelativeLayout) convertView.findViewById(R.id.chapters_group_rl);
            //——————————————————————适配————————————————————————
            LinearLayout.LayoutParams lp_group_rl = (LinearLayout.LayoutParams) holder.chapters_group_rl.getLayoutParams();
            lp_group_rl.height = ScreenUtils.toPx(100);
            holder.groupName.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.toPx(40));
            RelativeLayout.LayoutParams lp_g_arrow = (RelativeLayout.LayoutParams) holder.arrow.getLayoutParams();
            lp_g_arrow.height = ScreenUtils.toPx(17);
            lp_g_arrow.width = ScreenUtils.toPx(30);
            lp_g_arrow.rightMargin = ScreenUtils.toPx(30);

            convertView.setTag(holder);
        } else {
            holder = (GroupHolder) convertView.getTag();
        }

        // The arrow points up when the group is expanded and down when it is collapsed, and it is
        // refreshed on every bind.
        if (isExpanded) {
            holder.arrow.setBackgroundResource(R.mipmap.up_arrow);
        } else {
            holder.arrow.setBackgroundResource(R.mipmap.down_arrow);
        }

        // INVISIBLE rather than GONE keeps the arrow's space, so group titles stay aligned whether
        // or not a group has children.
        if (mList.get(groupPosition).getKeshi() == null || mList.get(groupPosition).getKeshi().size() == 0) {
            holder.arrow.setVisibility(View.INVISIBLE);
        } else {
            holder.arrow.setVisibility(View.VISIBLE);
        }

        holder.groupName.setText(mList.get(groupPosition).getName());

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildHolder holder = null;

        if (convertView == null) {
            holder = new ChildHolder();
            // Like the group view, the child view is inflated once per holder. The adaptation
            // block below runs only for new views.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.chapterlist_elv_item, null);
            holder.lastreadtime = (TextView) convertView.findViewById(R.id.chapters_item_tv_lastreadtime);
            holder.timeaxis_up = convertView.findViewById(R.id.chapters_item_timeaxis_up);
            holder.sdudyedState = (ImageView) convertView.findViewById(R.id.chapters_item_iv_sdudyedState);
            holder.timeaxis_down = convertView.findViewById(R.id.chapters_item_timeaxis_down);
            holder.chaptername = (TextView) convertView.findViewById(R.id.chapters_item_tv_chaptername);
            holder.hasExamination = (ImageView) convertView.findViewById(R.id.chapters_item_iv_hasExamination);
            holder.chapterLength = (TextView) convertView.findViewById(R.id.chapters_item_tv_chapterLength);
            holder.ll_hasEx = (LinearLayout) convertView.findViewById(R.id.ll_hasEx);
            //——————————————————————适配————————————————————————
            holder.lastreadtime.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.toPx(30));
            LinearLayout.LayoutParams lp_tv_lasttime = (LinearLayout.LayoutParams) holder.lastreadtime.getLayoutParams();
            lp_tv_lasttime.leftMargin = ScreenUtils.toPx(10);
            lp_tv_lasttime.rightMargin = ScreenUtils.toPx(12);

            holder.chaptername.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.toPx(38));
            LinearLayout.LayoutParams lp_name = (LinearLayout.LayoutParams) holder.chaptername.getLayoutParams();
            lp_name.leftMargin = ScreenUtils.toPx(12);

            holder.chapterLength.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.toPx(29));
            LinearLayout.LayoutParams lp_length = (LinearLayout.LayoutParams) holder.chapterLength.getLayoutParams();
            // This 8px right margin is replaced by 30px on every bind further down, so only the
            // left margin here lasts.
            lp_length.rightMargin = ScreenUtils.toPx(8);
            lp_length.leftMargin = ScreenUtils.toPx(8);

            LinearLayout.LayoutParams lp_state = (LinearLayout.LayoutParams) holder.sdudyedState.getLayoutParams();
            lp_state.height = ScreenUtils.toPx(22);
            lp_state.width = ScreenUtils.toPx(22);

            LinearLayout.LayoutParams lp_hasE = (LinearLayout.LayoutParams) holder.hasExamination.getLayoutParams();
            lp_hasE.height = ScreenUtils.toPx(40);
            lp_hasE.width = ScreenUtils.toPx(40);

            // The padding is left and right only, around the quiz icon container.
            holder.ll_hasEx.setPadding(ScreenUtils.toPx(5), 0, ScreenUtils.toPx(15), 0);


            convertView.setTag(holder);
        } else {
            holder = (ChildHolder) convertView.getTag();
        }

        //最后一次阅读时间
        String laststudytime = mList.get(groupPosition).getKeshi().get(childPosition).getMaterial_end_time();
        // The raw end time is shortened by getMonth_Day. A value of "0" shows "00-00", but this
        // text is hidden unless the status is "1".
        holder.lastreadtime.setText(getMonth_Day(laststudytime));

        //时间轴
        if (childPosition == 0) {
            // The first child hides the upper timeline segment. A group with a single child also
            // lands here, and hides the lower one too.
            holder.timeaxis_up.setVisibility(View.INVISIBLE);
            holder.timeaxis_down.setVisibility(mList.get(groupPosition).getKeshi().size() == 1 ? View.INVISIBLE : View.VISIBLE);
        } else if (childPosition == mList.get(groupPosition).getKeshi().size() - 1) {
            holder.timeaxis_up.setVisibility(View.VISIBLE);
            holder.timeaxis_down.setVisibility(View.INVISIBLE);
        } else {
            holder.timeaxis_up.setVisibility(View.VISIBLE);
            holder.timeaxis_down.setVisibility(View.VISIBLE);
        }


        // The status is trimmed first, so " 1" matches case "1".
        String laststate = mList.get(groupPosition).getKeshi().get(childPosition).getMaterial_status().trim();
        switch (laststate) {
            // Status "0" hides the last-read time and uses the circle_havenot icon with
            // text_shense colours.
            case "0":
                holder.lastreadtime.setVisibility(View.INVISIBLE);
                holder.lastreadtime.setTextColor(mContext.getResources().getColor(R.color.text_shense));
                holder.sdudyedState.setBackgroundResource(R.mipmap.circle_havenot);
                holder.chaptername.setTextColor(mContext.getResources().getColor(R.color.text_shense));
                holder.chapterLength.setTextColor(mContext.getResources().getColor(R.color.text_shense));
                break;
            // Status "1" is the only case that shows the last-read time, with circle_have and gray
            // text.
            case "1":
                holder.lastreadtime.setVisibility(View.VISIBLE);
                holder.lastreadtime.setTextColor(mContext.getResources().getColor(R.color.gray));
                holder.sdudyedState.setBackgroundResource(R.mipmap.circle_have);
                holder.chaptername.setTextColor(mContext.getResources().getColor(R.color.gray));
                holder.chapterLength.setTextColor(mContext.getResources().getColor(R.color.gray));
                break;
            // Any other status, including an empty string, gets circle_studying, and the time
            // stays hidden.
            default:
                holder.lastreadtime.setVisibility(View.INVISIBLE);
                holder.lastreadtime.setTextColor(mContext.getResources().getColor(R.color.text_shense));
                holder.sdudyedState.setBackgroundResource(R.mipmap.circle_studying);
                holder.chaptername.setTextColor(mContext.getResources().getColor(R.color.text_shense));
                holder.chapterLength.setTextColor(mContext.getResources().getColor(R.color.text_shense));
                break;
        }


        //课程名字
        holder.chaptername.setText(mList.get(groupPosition).getKeshi().get(childPosition).getName());
        //有无测试
        holder.hasExamination.setBackgroundResource(R.mipmap.examination_havenot);
        // Only "1" shows the examination_havenot background; any other value clears it with
        // resource 0. The switch always overrides the default set just above.
        String hasExamination = mList.get(groupPosition).getKeshi().get(childPosition).getQuiz_have().trim();
        switch (hasExamination) {
            case "1":
                holder.hasExamination.setBackgroundResource(R.mipmap.examination_havenot);
                break;
            case "0":
                holder.hasExamination.setBackgroundResource(0);
                break;
            default:
                holder.hasExamination.setBackgroundResource(0);
        }

        // This runs on every bind, so the right margin is always 30px here regardless of the value
        // set at inflation.
        LinearLayout.LayoutParams lp_length = (LinearLayout.LayoutParams) holder.chapterLength.getLayoutParams();
        lp_length.rightMargin = ScreenUtils.toPx(30);
        //课程时长
        if (!TextUtils.isEmpty(mList.get(groupPosition).getKeshi().get(childPosition).getMaterial_during_time())) {
            // The duration string must be a decimal integer of seconds, since Integer.parseInt
            // rejects anything else. An empty or null value shows no text instead.
            holder.chapterLength.setText(formatTimeWithUnit(Integer.parseInt(mList.get(groupPosition).getKeshi().get(childPosition).getMaterial_during_time())));
        } else {
            holder.chapterLength.setText("");
        }

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    class ChildHolder {
        public TextView lastreadtime;
        public View timeaxis_up;
        public ImageView sdudyedState;
        public View timeaxis_down;
        public TextView chaptername;
        public ImageView hasExamination;
        public TextView chapterLength;
        public LinearLayout ll_hasEx;
    }

    class GroupHolder {
        public TextView groupName;
        public ImageView arrow;
        public RelativeLayout chapters_group_rl;
    }

    /**
     * This returns the text before the first space. For example, "a b" gives "a", and a value with
     * no space is returned unchanged. Exactly "0" becomes "00-00". The split result is stored in
     * the split field.
     */
    public String getMonth_Day(String dataString) {
        if (!TextUtils.equals("0", dataString)) {
            split = dataString.split(" ");
            return split[0];
        } else {
            return "00-00";
        }
    }

    /**
     * Only the largest non-zero unit is shown, truncated. For example, 90061 gives 1天, 7200 gives
     * 2时, 125 gives 2分 and 45 gives 45秒.
     */
    private String formatTimeWithUnit(int sec) {
        String time = "";
        // A value of at least 86400 seconds returns early with days only; the remaining branches
        // fall through to the shared return.
        if (sec / 86400 != 0) {
            time = (sec / 86400 + "") + "天";
            return time;
        } else {
            if (sec / 3600 != 0) {
                time = (sec / 3600 + "") + "时";
            } else {
                if (sec / 60 != 0) {
                    time = (sec / 60 + "") + "分";
                } else {
                    time = (sec + "") + "秒";
                }
            }
            return time;
        }
    }

}
