/*
 * Shows a list of questions as expandable groups, each with one editable answer row per slot. A
 * group's child count is parsed from its answer info, and each EditText starts with the matching
 * entry of getStudent_key(). Every edit is reported to the hosting CeYanActivity2 through
 * frgsendtoActivity, along with the group and child position. Because answer rows are recycled,
 * each bind removes the previous TextWatcher and sets the stored text. It then attaches a fresh
 * watcher and keeps it in the EditText's tag for the next rebind.
 */
package com.dallevik.yxy1.adapters;

import android.content.Context;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dallevik.yxy1.CeYanActivity2;
import com.dallevik.yxy1.R;
import com.dallevik.yxy1.beans.CeyanTianKongBean;
import com.dallevik.yxy1.utils.ScreenUtils;

import de.greenrobot.event.EventBus;

import java.util.List;

public class TianKongELV_Adapter extends BaseExpandableListAdapter {
  private Context context;
  private final EventBus tk_eb;
  private LinearLayout.LayoutParams lp_item_et;
  private LinearLayout.LayoutParams lp_group_tv;
  private List<CeyanTianKongBean> tianKongdata;


  public TianKongELV_Adapter(Context context, List<CeyanTianKongBean> tiankongdata) {
    this.context = context;
    this.tianKongdata = tiankongdata;

    tk_eb = EventBus.getDefault();

  }

  @Override
  public int getGroupCount() {
    return tianKongdata.size();
  }

  @Override
  public int getChildrenCount(int groupPosition) {
    // getAnswer_numbers() returns a string that is parsed on every call, and a non-numeric value
    // throws NumberFormatException. getStudent_key() must have at least this many entries, because
    // getChildView indexes it by child position.
    return Integer.parseInt(tianKongdata.get(groupPosition).getAnswer_info().getAnswer_numbers());
  }

  @Override
  public Object getGroup(int groupPosition) { return tianKongdata.get(groupPosition).getQuestion_info();
  }

  @Override
  public Object getChild(int groupPosition, int childPosition) {
    // Every child of a group returns the same answer-info id, and the child position is ignored.
    return tianKongdata.get(groupPosition).getAnswer_info().getId();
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
    TianKongGroupHolder holder = null;
    if (convertView == null) {
      holder = new TianKongGroupHolder();
      convertView = LayoutInflater.from(context).inflate(R.layout.dati_tiankong_group_item, null);
      holder.tk_group_quetion =(TextView) convertView.findViewById(R.id.dati_tiankong_group_tv);
      lp_group_tv = (LinearLayout.LayoutParams)holder.tk_group_quetion.getLayoutParams();
      lp_group_tv.leftMargin = ScreenUtils.toPx(16);
      lp_group_tv.rightMargin = ScreenUtils.toPx(16);
      holder.tk_group_quetion.setTextSize(TypedValue.COMPLEX_UNIT_PX,ScreenUtils.toPx(47));
      convertView.setTag(holder);

    } else {
      holder = (TianKongGroupHolder) convertView.getTag();

    }


    // Groups are numbered from 1; for example, position 0 gives "1 、 " followed by the question.
    // Concatenating the Spanned from Html.fromHtml turns it into a plain String, so the parsed
    // HTML keeps its text but loses any styling.
    holder.tk_group_quetion.setText((groupPosition+1) + " 、 "+Html.fromHtml(tianKongdata.get(groupPosition).getQuestion_info().getText()));

    return convertView;
  }

  @Override
  public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

    TianKongChildHolder holder = null;
    if (convertView == null) {
      holder = new TianKongChildHolder();
      convertView = LayoutInflater.from(context).inflate(R.layout.dati_tiankong_item_item, null);
      holder.tk_item_answer = (EditText)  convertView.findViewById(R.id.dati_tiankong_item_et);
      lp_item_et = (LinearLayout.LayoutParams)holder.tk_item_answer.getLayoutParams();
      lp_item_et.leftMargin = ScreenUtils.toPx(20);
      lp_item_et.rightMargin = ScreenUtils.toPx(20);
      holder.tk_item_answer.setTextSize(TypedValue.COMPLEX_UNIT_PX,ScreenUtils.toPx(40));
      convertView.setTag(holder);
    } else {
      holder = (TianKongChildHolder) convertView.getTag();
    }
    // Clearing focus stops a recycled EditText from keeping focus while it now shows another slot.
    holder.tk_item_answer.clearFocus();
    // drop the watcher left on a recycled view before its text is reset
    holder.tk_item_answer.removeTextChangedListener((TextWatcher)holder.tk_item_answer.getTag());
    // The stored answer is set after the old watcher is removed and before the new one is
    // attached. That way, loading it reports no change to the activity.
    holder.tk_item_answer.setText(tianKongdata.get(groupPosition).getAnswer_info().getStudent_key()[childPosition]);
    // The watcher captures this bind's group and child positions. An empty field is reported as
    // false with an empty string, and any other text as true with its content. The context must be
    // a CeYanActivity2, or the cast throws on the first edit.
    final TextWatcher itemNameWatcher = new SimpeTextWather(){
      @Override
      public void afterTextChanged(Editable s) {
        if (TextUtils.isEmpty(s)){
          ((CeYanActivity2)context).frgsendtoActivity(false,groupPosition,childPosition,"");
        } else{
          ((CeYanActivity2)context).frgsendtoActivity(true,groupPosition,childPosition,String.valueOf(s));
        }
      }
    };
    holder.tk_item_answer.addTextChangedListener(itemNameWatcher);
    // The tag keeps this watcher so the next bind of this view can remove it before the EditText
    // is reused.
    holder.tk_item_answer.setTag(itemNameWatcher);

    return convertView;
  }
  @Override
  public boolean isChildSelectable(int groupPosition, int childPosition) {
    return true;
  }


  class TianKongChildHolder {
    public EditText tk_item_answer;

  }

  class TianKongGroupHolder {
    public TextView tk_group_quetion;

  }
  /**
   * The empty beforeTextChanged and onTextChanged let the anonymous watcher override only
   * afterTextChanged. As a non-static inner class, it needs an adapter instance to be created.
   */
  public abstract class SimpeTextWather implements TextWatcher {
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
  }
}
