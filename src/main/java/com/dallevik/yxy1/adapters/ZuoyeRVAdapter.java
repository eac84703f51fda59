/*
 * Shows ZuoyeBean homework items in a RecyclerView: each row shows the trimmed description, an
 * optional picture loaded by Glide from the bean's result URI, and the bean's saved result content
 * in an EditText. A click on a row's bottom layout goes to an OnIMGClickListener along with the
 * row's current layout position. The click is wired only if that listener was set before the row
 * was bound. Text sizes and picture sizes are fixed once for each holder when it is created, not
 * on every bind.
 */
package com.dallevik.yxy1.adapters;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dallevik.yxy1.R;
import com.dallevik.yxy1.beans.ZuoyeBean;
import com.dallevik.yxy1.utils.ScreenUtils;

import java.util.List;

public class ZuoyeRVAdapter extends RecyclerView.Adapter<ZuoyeRVAdapter.MyViewHolder> {

    private LayoutInflater inflater_zuoye;
    /**
     * Held by reference, so the item count follows the caller's list once the adapter is notified
     * of changes.
     */
    private List<ZuoyeBean> data_zuoye;
    private Context mContext;
    private OnIMGClickListener mOnimgClickListener;
    private ZuoyeTextWather etinputClickListener;


    public ZuoyeRVAdapter(Context context, List<ZuoyeBean> dataan) {
        this.mContext = context;
        this.data_zuoye = dataan;
        inflater_zuoye = LayoutInflater.from(mContext);
        Log.e("作业适配器", "ZuoyeRVAdapter: " + data_zuoye.toString());
    }

    @Override
    public int getItemCount() {
        // Logs on every call, and RecyclerView calls this often.
        Log.e("作业适配器", "getItemCount: " + data_zuoye.size());
        return data_zuoye.size();
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        // A null description throws here; trim removes only leading and trailing whitespace.
        holder.zuoye_item_title.setText(data_zuoye.get(position).getDescription().trim());
        // Rows bound before setOnImgClickListener is called get no click handling until they are
        // bound again.
        if (mOnimgClickListener != null) {

            holder.zuoye_item_botttom_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read when the click happens rather than captured at bind
                    // time, so the listener gets where the row is now after inserts or moves.
                    int position = holder.getLayoutPosition();
                    mOnimgClickListener.onItemClick(holder.zuoye_item_botttom_ll, position);
                }
            });

        }
        /**
         * 设置图片
         */
        // The picture URI comes from the bean, so a recycled view shows this item's picture.
        Uri pic_tag = data_zuoye.get(position).getResulturi();
        // A null URI hides the picture with INVISIBLE, so the row keeps the picture's space and
        // its layout does not shift.
        if (pic_tag != null) {
            Glide.with(mContext).load(pic_tag).error(R.mipmap.default_img).into(holder.zuoye_item_defaultpic);
            holder.zuoye_item_defaultpic.setVisibility(View.VISIBLE);
        } else {
            holder.zuoye_item_defaultpic.setVisibility(View.INVISIBLE);
        }
        // Overwrites whatever text a recycled EditText was holding with this item's saved content.
        holder.zuoye_item_et.setText(data_zuoye.get(position).getResultcontent());


    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent without attaching gives the root layout params suited to
        // the RecyclerView, which adds the view itself.
        View view = inflater_zuoye.inflate(R.layout.zuoye_lv_item, parent, false);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    //自定义RecycleView的监听事件
    public interface OnIMGClickListener {
        void onItemClick(View view, int position);

    }

    public interface OnETInputListener {
        void onTextWatherClick(View view, int position);
    }

    //提供set方法
    public void setOnImgClickListener(OnIMGClickListener OnIMGClickListener) {
        this.mOnimgClickListener = OnIMGClickListener;
    }

    /**
     * Only stores the watcher.
     */
    public void setOnTextInPutClickListener(ZuoyeTextWather zuoyeTextWather) {
        this.etinputClickListener = zuoyeTextWather;
    }

    /**
     * Leaves afterTextChanged to subclasses. Because this is a non-static inner class, an instance
     * can only be made through an adapter instance.
     */
    public abstract class ZuoyeTextWather implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        TextView zuoye_item_title;
        EditText zuoye_item_et;
        LinearLayout zuoye_item_botttom_ll;
        ImageView zuoye_item_defaultpic;
        TextView zuoye_item_picname;
        ImageView addImage;

        public MyViewHolder(View view) {
            super(view);
            zuoye_item_title = (TextView) view.findViewById(R.id.zuoye_item_title);
            zuoye_item_et = (EditText) view.findViewById(R.id.zuoye_item_et);
            zuoye_item_botttom_ll = (LinearLayout) view.findViewById(R.id.zuoye_item_botttom_ll);
            zuoye_item_defaultpic = (ImageView) view.findViewById(R.id.zuoye_item_defaultpic);
            zuoye_item_picname = (TextView) view.findViewById(R.id.zuoye_item_picname);
            addImage = (ImageView) view.findViewById(R.id.zuoye_item_botttom_addpic);
            // Runs once per holder, so the sizes survive recycling without being set again on each
            // bind.
            reSetViewSize();
        }

        private void reSetViewSize() {
            zuoye_item_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.toPx(35));
            zuoye_item_et.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.toPx(35));
            // Equal width and height make the picture and the add button the same square size.
            LinearLayout.LayoutParams lp_iv_pic = (LinearLayout.LayoutParams) zuoye_item_defaultpic.getLayoutParams();
            lp_iv_pic.height = ScreenUtils.toPx(75);
            lp_iv_pic.width = ScreenUtils.toPx(75);
            zuoye_item_picname.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.toPx(35));
            LinearLayout.LayoutParams lp_addimg = (LinearLayout.LayoutParams) addImage.getLayoutParams();
            lp_addimg.height = ScreenUtils.toPx(75);
            lp_addimg.width = ScreenUtils.toPx(75);
        }
    }
}
