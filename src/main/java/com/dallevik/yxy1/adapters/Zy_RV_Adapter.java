/*
 * Binds ZuoyeBean homework items to rows with a two-way answer field: the title is rendered from
 * HTML, the picture loads as a 60×60 bitmap into a Glide target, and every edit is sent to
 * ZuoYeActivity.adptertoActivity along with the item's position. Each holder keeps the Glide
 * target and the TextWatcher it was last given, and every bind first detaches both before
 * attaching new ones for the current item. The context must be a ZuoYeActivity, or the cast throws
 * on the first edit. A click on a row's bottom layout goes to the item listener along with the
 * row's current layout position.
 */
package com.dallevik.yxy1.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.dallevik.yxy1.R;
import com.dallevik.yxy1.ZuoYeActivity;
import com.dallevik.yxy1.beans.ZuoyeBean;
import com.dallevik.yxy1.utils.ScreenUtils;

import java.util.List;

public class Zy_RV_Adapter extends RecyclerView.Adapter<Zy_RV_Adapter.zyViewHolder> implements View.OnClickListener {

    private LayoutInflater inflater_zuoye;
    private List<ZuoyeBean> data_zuoye;
    private Context mContext;
    /**
     * Stays null until setOnItemClickListener is called, and onBindViewHolder wires no row click
     * while it is null.
     */
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    public Zy_RV_Adapter(Context context, List<ZuoyeBean> dataan) {
        this.mContext = context;
        this.data_zuoye = dataan;
        inflater_zuoye = LayoutInflater.from(mContext);
    }


    @Override
    public zyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater_zuoye.inflate(R.layout.zuoye_lv_item, parent, false);
        zyViewHolder vh = new zyViewHolder(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(final zyViewHolder holder, final int position) {

        // Passing the Spanned straight to setText keeps the HTML styling.
        holder.zuoye_item_title.setText(Html.fromHtml(data_zuoye.get(position).getDescription().trim()));
        if (mOnItemClickListener != null) {

            holder.zuoye_item_botttom_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Read when the click happens, so it reflects moves. The listener receives the
                    // whole row view, not the layout that was clicked.
                    int position = holder.getLayoutPosition();
                    mOnItemClickListener.onItemClick(holder.itemView, position);

                }
            });

        }
        /**
         * 避免重复加载图片
         */
        String tag = (String) holder.zuoye_item_defaultpic.getTag();
        // A load started for the row's earlier binding is cancelled, so it cannot land on this one.
        if (holder.picTarget != null) {
            Glide.clear(holder.picTarget);
        }
        // A null URI hides the picture but keeps its space, and leaves the tag and the old bitmap
        // in place.
        if (data_zuoye.get(position).getResulturi() == null) {
            holder.zuoye_item_defaultpic.setVisibility(View.INVISIBLE);
        } else {
            holder.zuoye_item_defaultpic.setVisibility(View.VISIBLE);
            // If the URI differs from the tag, or there is no tag yet, the view drops back to the
            // default image, so the previous item's picture does not show while the new one loads.
            // For example, when a row that showed URI X is bound to URI Y, the default image
            // appears until Y is ready; when it is bound to X again, the current bitmap stays.
            if (!TextUtils.equals(data_zuoye.get(position).getResulturi().toString(), tag)) {
                holder.zuoye_item_defaultpic.setImageResource(R.mipmap.default_img);
            }
            // Asks Glide for a 60×60 pixel bitmap whatever the view's own size.
            holder.picTarget = new SimpleTarget<Bitmap>(60, 60) {

                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                    // The tag is updated only when a bitmap arrives, so after a failed load the
                    // tag still names the earlier picture.
                    holder.zuoye_item_defaultpic.setTag(data_zuoye.get(position).getResulturi().toString());
                    holder.zuoye_item_defaultpic.setImageBitmap(resource);
                }
            };
            // The target only handles the finished bitmap; until then the view shows whatever was
            // set just above.
            Glide.with(mContext).load(data_zuoye.get(position).getResulturi()).asBitmap().placeholder(R.mipmap.default_img).error(R.mipmap.default_img).into(holder.picTarget);
        }
        // The watcher of the row's earlier binding is removed before the row shows this item's
        // answer, so a recycled EditText writes only to the item it shows.
        if (holder.etWatcher != null) {
            holder.zuoye_item_et.removeTextChangedListener(holder.etWatcher);
        }
        // setText runs before the new watcher is attached, so filling in saved content is not
        // reported back to the activity as an edit.
        holder.zuoye_item_et.setText(data_zuoye.get(position).getResultcontent());
        holder.etWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty or null Editable is reported as "". Clearing the field of item 2, for
                // example, calls adptertoActivity(2, ""). The position is the one captured when
                // the row was bound.
                if (TextUtils.isEmpty(s)) {
                    ((ZuoYeActivity) mContext).adptertoActivity(position, "");
                } else {
                    ((ZuoYeActivity) mContext).adptertoActivity(position, String.valueOf(s));
                }

            }
        };
        // Stored on the holder so the next bind can remove it.
        holder.zuoye_item_et.addTextChangedListener(holder.etWatcher);
        holder.zuoye_item_et.setTag(position);
        // onClick below reads this tag back as the item position.
        holder.itemView.setTag(position);  //用itemView的tag当做Item的position;

    }

    @Override
    public int getItemCount() {
        return data_zuoye.size();
    }

    /**
     * The tag is cast straight to int, so this works only for views whose tag holds an Integer, as
     * itemView's does after binding; any other view throws.
     */
    @Override
    public void onClick(View v) {

        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick(v, (int) v.getTag());
        }

    }

    /**
     * Besides the row's views, it owns the Glide target and the watcher currently attached to it,
     * so rebinding can cancel and detach them.
     */
    class zyViewHolder extends RecyclerView.ViewHolder {

        TextView zuoye_item_title;
        EditText zuoye_item_et;
        LinearLayout zuoye_item_botttom_ll;
        ImageView zuoye_item_defaultpic;
        TextView zuoye_item_picname;
        ImageView addImage;
        SimpleTarget<Bitmap> picTarget;
        TextWatcher etWatcher;

        public zyViewHolder(View view) {
            super(view);
            zuoye_item_title = (TextView) view.findViewById(R.id.zuoye_item_title);
            zuoye_item_et = (EditText) view.findViewById(R.id.zuoye_item_et);
            zuoye_item_botttom_ll = (LinearLayout) view.findViewById(R.id.zuoye_item_botttom_ll);
            zuoye_item_defaultpic = (ImageView) view.findViewById(R.id.zuoye_item_defaultpic);
            zuoye_item_picname = (TextView) view.findViewById(R.id.zuoye_item_picname);
            addImage = (ImageView) view.findViewById(R.id.zuoye_item_botttom_addpic);
            reSetViewSize();
        }

        private void reSetViewSize() {
            zuoye_item_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.toPx(35));
            zuoye_item_et.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.toPx(35));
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
