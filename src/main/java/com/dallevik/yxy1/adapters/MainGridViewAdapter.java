/*
 * Adapts a list of ContentStudingLvBean to a GridView, one main_foot_grid_item cell per entry with
 * the course icon and its unformatted opening time. A recycled cell is reused with its views taken
 * from a GridViewItem tag, and otherwise a new cell is inflated and tagged. Every getView call
 * reloads the icon with Glide and logs the opening time. The list is kept by reference, so callers
 * change it and then call notifyDataSetChanged.
 */
package com.dallevik.yxy1.adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dallevik.yxy1.R;
import com.dallevik.yxy1.beans.ContentStudingLvBean;

import java.util.List;

public class MainGridViewAdapter extends BaseAdapter {

    private Context mContext;
    private List<ContentStudingLvBean> itemGridList;

    public MainGridViewAdapter(Context mContext, List<ContentStudingLvBean> itemGridList) {
        this.mContext = mContext;
        this.itemGridList = itemGridList;
    }

    @Override
    public int getCount() {
        return itemGridList.size();
    }

    @Override
    public Object getItem(int position) {
        return itemGridList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GridViewItem holder;
        if (convertView == null) {
            holder = new GridViewItem();
            // Inflation and findViewById run only for new cells; later binds reuse the cached
            // views.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.main_foot_grid_item, null);

            holder.main_foot_griditem_iv = (ImageView) convertView.findViewById(R.id.main_foot_griditem_iv);
            holder.main_foot_griditem_tv = (TextView) convertView.findViewById(R.id.main_foot_griditem_tv);

            convertView.setTag(holder);

        } else {
            // The tag set below on inflation is the only way this branch finds the cell's views.
            holder = (GridViewItem) convertView.getTag();
        }
        // Builds the icon URL from dir, id, a slash and icon_path; a failed load shows
        // ic_launcher.
        Glide.with(mContext).load(itemGridList.get(position).getDir() + itemGridList.get(position).getId() + "/" + itemGridList.get(position).getIcon_path())
                .thumbnail(0.1f)
                .error(R.mipmap.ic_launcher).into(holder.main_foot_griditem_iv);
        // Shows open_time exactly as stored and logs it at error level on each bind.
        holder.main_foot_griditem_tv.setText(itemGridList.get(position).getOpen_time());
        Log.e("GRID_DEBUG", "getView: "+itemGridList.get(position).getOpen_time() );
        return convertView;
    }

    class GridViewItem {
        public ImageView main_foot_griditem_iv;
        public TextView main_foot_griditem_tv;

    }


}
