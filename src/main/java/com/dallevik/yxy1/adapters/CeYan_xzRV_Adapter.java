/*
 * Renders one numbered, colour-coded button per multiple-choice item in a RecyclerView. Each
 * button is green or dark gray depending on its bean's isXZcheck flag. Taps go through this
 * adapter's single onClick, which reads the position stored in the view's tag and forwards it to
 * an optional listener. setSelectBG changes the flags behind the colours, but the caller must
 * notify the adapter to redraw.
 */
package com.dallevik.yxy1.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dallevik.yxy1.R;
import com.dallevik.yxy1.beans.CeyanXuanZeBean;
import com.dallevik.yxy1.utils.ScreenUtils;

import java.util.List;

public class CeYan_xzRV_Adapter extends RecyclerView.Adapter<CeYan_xzRV_Adapter.CeYaniewHolder> implements View.OnClickListener {
    private Context mContext;
    private List<CeyanXuanZeBean> xzList;
    private int checkPositon = -1;//表示当前选中的position

    public CeYan_xzRV_Adapter(Context mContext, List<CeyanXuanZeBean> ceyanList) {
        this.mContext = mContext;
        xzList = ceyanList;
    }

    @Override
    public CeYaniewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        // This uses the same item layout as the fill-in-the-blank adapter, so both question rows
        // look alike.
        View view = LayoutInflater.from(mContext).inflate(R.layout.dati_toprv_item, parent, false);
        CeYaniewHolder vh = new CeYaniewHolder(view);
        //将创建的View注册点击事件
        view.setOnClickListener(this);
        return vh;
    }

    @Override
    public void onBindViewHolder(CeYaniewHolder holder, int position) {
        // The size in pixels comes from ScreenUtils.toPx(38) and is reapplied on each bind.
        holder.dati_rv_item_tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.toPx(38));

        // The displayed number is position + 1, so the first item reads "1".
        holder.dati_rv_item_tv.setText(position + 1 + "");
        //position被选中
        if (xzList.get(position).isXZcheck()) {
            // Both branches set a colour, so a reused holder always reflects the current bean's
            // flag.
            holder.dati_rv_item_tv.setTextColor(mContext.getResources().getColor(R.color.main_top_green));
        } else {
            holder.dati_rv_item_tv.setTextColor(mContext.getResources().getColor(R.color.dark_gray));
        }
        // The tag must be set on every bind so that a recycled view reports its new position when
        // clicked.
        holder.itemView.setTag(position);
    }


    @Override
    public int getItemCount() {
        return xzList.size();
    }

    public void setSelectTextSize(int checkPositon) {
        this.checkPositon = checkPositon;
    }

    /**
     * This mutates the bean only and does not notify. The row recolours only when it is next
     * bound.
     */
    public void setSelectBG(int xuanzePosition, boolean is) {
        (xzList.get(xuanzePosition)).setXZcheck(is);
    }


    class CeYaniewHolder extends RecyclerView.ViewHolder {
        TextView dati_rv_item_tv;
        LinearLayout dati_rv_item;

        public CeYaniewHolder(View view) {
            super(view);
            dati_rv_item_tv = (TextView) view.findViewById(R.id.dati_rv_item_tv);
            dati_rv_item = (LinearLayout) view.findViewById(R.id.dati_rv_item);

        }
    }


    @Override
    public void onClick(View v) {
        if (mOnItemClickListener != null) {
            // The cast unboxes the Integer tag; a view tapped before binding would have no tag.
            mOnItemClickListener.onItemClick(v, (int) v.getTag());
        }
    }

    /**
     * item点击回调接口
     */
    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * 设置item点击监听
     */
    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    /**
     * Clicks are dropped while this is null.
     */
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;
}
