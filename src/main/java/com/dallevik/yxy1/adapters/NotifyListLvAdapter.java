/*
 * Backs a ListView of notifications, filling four text fields of a notifylist_item row from each
 * NotifyBean. Rows are recycled through convertView, and their text views are cached in a
 * ViewHolder kept in the view's tag.
 */
package com.dallevik.yxy1.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dallevik.yxy1.R;
import com.dallevik.yxy1.beans.NotifyBean;

import java.util.List;

public class NotifyListLvAdapter extends BaseAdapter{
    private Context mContext;
    private List<NotifyBean> mList;
    /**
     * Created once from the constructor's context and reused for every inflation.
     */
    private final LayoutInflater mInflater;

    public NotifyListLvAdapter(Context mContext, List<NotifyBean> notifylist) {
        this.mContext = mContext;
        this.mList = notifylist;
        this.mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are the positions themselves.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // attachToRoot is false: the ListView adds the row itself, while parent still supplies
            // layout params.
            convertView = mInflater.inflate(R.layout.notifylist_item, parent, false);
            holder = new ViewHolder();
            holder.nl_title = convertView.findViewById(R.id.nl_title);
            holder.nl_name = convertView.findViewById(R.id.nl_name);
            holder.nl_time = convertView.findViewById(R.id.nl_time);
            holder.nl_content = convertView.findViewById(R.id.nl_content);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // All four fields are set on every call, so a recycled row never keeps text from the
        // notification it showed before.
        holder.nl_title.setText(mList.get(position).getInf_title());
        holder.nl_name.setText(mList.get(position).getUser_name());
        holder.nl_time.setText(mList.get(position).getInf_create_time());
        holder.nl_content.setText(mList.get(position).getInf_short_content());

        return convertView;
    }

    /**
     * Static, so holders keep no reference to the adapter.
     */
    static class ViewHolder {
        TextView nl_title;
        TextView nl_name;
        TextView nl_time;
        TextView nl_content;
    }
}
