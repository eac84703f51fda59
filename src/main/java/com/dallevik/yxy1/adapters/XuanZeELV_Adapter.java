/*
 * Feeds an ExpandableListView with multiple-choice questions: each CeyanXuanZeBean is one group,
 * whose header shows the question number, its HTML text and a single- or multiple-choice label,
 * and whose children are its answer options drawn as check boxes. Each bind sets a box from the
 * option's isCheck value. A tap does not change any bean here; it posts a MessageEvent_Xuanze
 * carrying the group, the child and the new checked state on the default EventBus. A tap therefore
 * lasts past the next rebind only if a subscriber updates the bean and refreshes the list.
 */
package com.dallevik.yxy1.adapters;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dallevik.yxy1.R;
import com.dallevik.yxy1.beans.CeyanXuanZeBean;
import com.dallevik.yxy1.beans.MessageEvent_Xuanze;
import com.dallevik.yxy1.beans.XuanZeAnswerBean;
import com.dallevik.yxy1.utils.ScreenUtils;

import de.greenrobot.event.EventBus;

import java.util.List;

public class XuanZeELV_Adapter extends BaseExpandableListAdapter {
    private Context context;
    /**
     * Held by reference, and group and child counts are read from it on every call, so changes
     * made to it appear once the list is refreshed.
     */
    private List<CeyanXuanZeBean> xuanZedata;
    /**
     * The process-wide default bus, which is shared with whoever registers for
     * MessageEvent_Xuanze.
     */
    private final EventBus eb;
    /**
     * Each newly inflated group view overwrites this, so it holds only the latest view's params.
     */
    private LinearLayout.LayoutParams lp_group_tv;
    private LinearLayout.LayoutParams lp_item_cb;

    public XuanZeELV_Adapter(Context context, List<CeyanXuanZeBean> xuanZedata) {

        this.context = context;
        this.xuanZedata = xuanZedata;
        eb = EventBus.getDefault();
    }

    //得到父条目的个数

    @Override
    public int getGroupCount() {

        // One group per question bean, so an empty list shows nothing and a null list throws.
        return xuanZedata.size();
    }

    //根据父条目的位置得到该父条目下子条目的个数

    @Override
    public int getChildrenCount(int groupPosition) {
        // A question with no answer options gives a group that expands to nothing.
        return xuanZedata.get(groupPosition).getAnswer_info().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        // Returns only the question info, not the whole bean.
        return xuanZedata.get(groupPosition).getQuestion_info();
    }

    //根据父条目的位置和子条目的位置得到子条目的数据

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return xuanZedata.get(groupPosition).getAnswer_info().get(childPosition);
    }

    //根据父条目的位置得到父条目的id

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    //根据父条目的位置和子条目的位置得到子条目的id

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Only the child index is used, so the first option of every question gets id 0.
        return childPosition;
    }

    //id是否稳定，

    @Override
    public boolean hasStableIds() {
        return true;
    }

    //初始化父条目

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
                             ViewGroup parent) {
        XuanZeGroupHolder holder;
        if (convertView == null) {
            holder = new XuanZeGroupHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.dati_xuanze_group_item, null);
            holder.group_quetion = (TextView) convertView.findViewById(R.id.dati_xuanze_group_tv);
            // Margins and text size are applied only when a view is inflated; a recycled view
            // keeps them, so only the text is reset below.
            lp_group_tv = (LinearLayout.LayoutParams) holder.group_quetion.getLayoutParams();
            lp_group_tv.leftMargin = ScreenUtils.toPx(16);
            lp_group_tv.rightMargin = ScreenUtils.toPx(16);
            // COMPLEX_UNIT_PX takes the value as raw pixels, with no sp scaling.
            holder.group_quetion.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.toPx(47));
            convertView.setTag(holder);
        } else {
            holder = (XuanZeGroupHolder) convertView.getTag();
        }
        // Only a value of exactly "1" gives the single-choice label; anything else, null included,
        // gives the multiple-choice label. For example, group 0 with text "<b>Q</b>" becomes "1 、
        // Q  (单选题)". The + concatenation turns the parsed HTML into plain text, so tags are
        // dropped along with their styling.
        if (TextUtils.equals("1", xuanZedata.get(groupPosition).getQuestion_info().getSingle()))
            holder.group_quetion.setText((groupPosition + 1) + " 、 " + Html.fromHtml(xuanZedata.get(groupPosition).getQuestion_info().getText()) + "  (单选题)");

        else
            holder.group_quetion.setText((groupPosition + 1) + " 、 " + Html.fromHtml(xuanZedata.get(groupPosition).getQuestion_info().getText()) + "  (多选题)");

        return convertView;
    }

    /**
     * Kept in the view's tag so a recycled view skips findViewById.
     */
    class XuanZeGroupHolder {
        public TextView group_quetion;
    }

    //初始化子条目

    @Override
    public View getChildView(final int groupPosition, final int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        XuanZeChildHolder holder;
        if (convertView == null) {
            holder = new XuanZeChildHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.dati_xuanze_item_item, null);
            holder.item_answer = (CheckBox) convertView.findViewById(R.id.dati_xuanzefrag_item_cb);
            lp_item_cb = (LinearLayout.LayoutParams) holder.item_answer.getLayoutParams();
            lp_item_cb.leftMargin = ScreenUtils.toPx(20);
            holder.item_answer.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.toPx(45));
            holder.item_answer.setPadding(20, 0, 0, 0);
            convertView.setTag(holder);

        } else {
            holder = (XuanZeChildHolder) convertView.getTag();
        }
        // Joins the option's getShuhao value and its answer text with " . ".
        holder.item_answer.setText(xuanZedata.get(groupPosition).getAnswer_info().get(childPosition).getShuhao() + " . " + xuanZedata.get(groupPosition).getAnswer_info().get(childPosition).getAnswer());
        //判断是否选中
        holder.item_answer.setChecked(xuanZedata.get(groupPosition).getAnswer_info().get(childPosition).isCheck());
        // Each bind replaces the previous listener, so a recycled box reports the positions of the
        // option it now shows.
        holder.item_answer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A CheckBox toggles before it calls its click listener, so this is the state
                // after the tap.
                boolean isChecked = ((CheckBox) v).isChecked();
                // Carries the bind-time group and child positions together with the new state.
                eb.post(new MessageEvent_Xuanze(981, groupPosition, childPosition, isChecked));

            }
        });


        return convertView;
    }


    class XuanZeChildHolder {
        public CheckBox item_answer;
    }

    //子条目是否可以被选中，如果需要设置子条目的点击事件，需要返回true

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {

        // Child clicks do not go through the list's own child-click handling; the check box's
        // listener handles taps instead.
        return false;
    }


}
