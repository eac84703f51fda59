/*
 * Serves a GridView with one cell per ContentStudingLvBean, showing the course icon and the raw
 * opening time. getView reuses a recycled cell when the GridView offers one, with its views cached
 * in a GridViewItem tag, and otherwise inflates main_foot_grid_item. Every call reloads the icon
 * through Glide and logs the opening time at error level. The class is package-private, so only
 * code in this package can create it.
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

/**
 * 主界面最底部的自定义Item布局
 */
class MainFootGridAdapter extends BaseAdapter {


    private List<ContentStudingLvBean> mNearLyLists;
    private Context mContext;

    public MainFootGridAdapter(Context context, List<ContentStudingLvBean> lists) {
        mNearLyLists = lists;
        mContext = context;
    }

    @Override
    public int getCount() {
        return mNearLyLists.size();
    }

    @Override
    public Object getItem(int position) {
        return mNearLyLists.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        GridViewItem holder;
        if (convertView == null) {
            holder = new GridViewItem();
            // Only new cells are inflated; a reused cell has its views from the tag.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.main_foot_grid_item, null);

            holder.main_foot_griditem_iv = (ImageView) convertView.findViewById(R.id.main_foot_griditem_iv);
            holder.main_foot_griditem_tv = (TextView) convertView.findViewById(R.id.main_foot_griditem_tv);

            // The tag carries the view cache that the else branch reads back when the cell is
            // reused.
            convertView.setTag(holder);

        } else {
            holder = (GridViewItem) convertView.getTag();
        }
        // The URL is dir + id + "/" + icon_path; Glide shows a 10% thumbnail first and ic_launcher
        // if the load fails.
        Glide.with(mContext).load(mNearLyLists.get(position).getDir() + mNearLyLists.get(position).getId() + "/" + mNearLyLists.get(position).getIcon_path())
                .thumbnail(0.1f)
                .error(R.mipmap.ic_launcher).into(holder.main_foot_griditem_iv);
        // The opening time is shown exactly as stored, with no reformatting of dashed dates.
        holder.main_foot_griditem_tv.setText(mNearLyLists.get(position).getOpen_time());
        // Logs at error level under GRID_DEBUG for every cell bound.
        Log.e("GRID_DEBUG", "getView: "+mNearLyLists.get(position).getOpen_time() );
        return convertView;
    }



    class GridViewItem {
        public ImageView main_foot_griditem_iv;
        public TextView main_foot_griditem_tv;

    }

}
