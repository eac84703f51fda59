/*
 * Binds a list of ContentStudingLvBean course entries into a RecyclerView grid, one
 * main_foot_grid_item card per entry. onCreateViewHolder inflates the card and the holder resizes
 * its text once, then onBindViewHolder loads the course icon with Glide and writes the opening
 * time into the text view. The list passed to the constructor is kept by reference and read on
 * every bind and count, so the caller owns it and must notify the adapter after changing it.
 */
package com.dallevik.yxy1.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dallevik.yxy1.R;
import com.dallevik.yxy1.beans.ContentStudingLvBean;
import com.dallevik.yxy1.utils.ScreenUtils;

import java.util.List;

public class JJKSRvAdapter extends RecyclerView.Adapter<JJKSRvAdapter.JJKS_ViewHolder> implements View.OnClickListener {
    private Context mContext;
    private LayoutInflater inflater;
    private List<ContentStudingLvBean> mLists;

    public JJKSRvAdapter(Context context, List<ContentStudingLvBean> lists) {
        mContext = context;
        mLists = lists;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public JJKS_ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false gives the card its LayoutParams from the
        // RecyclerView without adding it, since RecyclerView attaches the view itself.
        View view = inflater.inflate(R.layout.main_foot_grid_item, parent, false);
        JJKS_ViewHolder holder = new JJKS_ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(JJKS_ViewHolder holder, int position) {
        // The icon URL is dir + id + "/" + icon_path, e.g. "a/" + "7" + "/" + "p.png" gives
        // "a/7/p.png"; Glide first shows a 10% size thumbnail and falls back to ic_launcher if the
        // load fails.
        Glide.with(mContext).load(mLists.get(position).getDir() + mLists.get(position).getId() + "/" + mLists.get(position).getIcon_path())
                .thumbnail(0.1f)
                .error(R.mipmap.ic_launcher).into(holder.main_foot_griditem_iv);
        // An open time such as "09-01" splits into ["09", "01"] and is shown as "09月01日正式开课"; only
        // the first two pieces are used.
        if (mLists.get(position).getOpen_time().contains("-")) {
            String[] split = mLists.get(position).getOpen_time().split("-");
            holder.main_foot_griditem_tv.setText(split[0] + "月" + split[1] + "日" + "正式开课");
        } else {
            // Values without a dash are shown as they arrive.
            holder.main_foot_griditem_tv.setText(mLists.get(position).getOpen_time());
        }
    }

    @Override
    public int getItemCount() {
        return mLists.size();
    }

    /**
     * 监听RecyclerView的点击事件
     */
    private HomeRVAdapter.OnRecyclerViewItemClickListener mOnItemClickListener = null;

    @Override
    public void onClick(View v) {
    }

    //定义主界面上的item的ViewHolder类,通过itemview找到item页面的控件的id，并进行操作。
    class JJKS_ViewHolder extends RecyclerView.ViewHolder {
        private ImageView main_foot_griditem_iv;
        private TextView main_foot_griditem_tv;

        public JJKS_ViewHolder(View itemView) {
            super(itemView);
            main_foot_griditem_iv = (ImageView) itemView.findViewById(R.id.main_foot_griditem_iv);
            main_foot_griditem_tv = (TextView) itemView.findViewById(R.id.main_foot_griditem_tv);
            // Runs once per holder, so the sizes set here persist through every later rebind of
            // that holder.
            reSetView();
        }

        /**
         * 修改控件尺寸
         */
        private void reSetView() {
            // The PX unit makes the value from ScreenUtils.toPx apply as is instead of being
            // scaled again by density; the padding is in raw pixels.
            main_foot_griditem_tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.toPx(26));
            main_foot_griditem_tv.setPadding(15, 5, 15, 5);
        }
    }

    /**
     * Recycler的Item的监听器
     */
    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view);
    }

}
