/*
 * Shows a row of numbered question buttons for fill-in-the-blank items, colouring each number by
 * its bean's checked flag. Each row's item view stores its bound position in its tag. A click on
 * the row hands that position to a caller-supplied listener. Callers change the checked flags
 * through setSelectBG, or swap in a new list with setNewData. Neither call refreshes the view, so
 * the new colours show only when rows are bound again.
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
import com.dallevik.yxy1.beans.CeyanTianKongBean;
import com.dallevik.yxy1.utils.ScreenUtils;

import java.util.List;

public class CeYan_tkRV_Adapter extends RecyclerView.Adapter<CeYan_tkRV_Adapter.CeYaniewHolder> implements View.OnClickListener {
    private Context mContext;
    private List<CeyanTianKongBean> tkList;
    private int checkPositon = -1;//表示当前选中的position

    public CeYan_tkRV_Adapter(Context mContext, List<CeyanTianKongBean> ceyanList) {
        this.mContext = mContext;
        tkList = ceyanList;
    }

    @Override
    public CeYaniewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        // Inflating with the parent but attachToRoot false lets the layout's own size attributes
        // apply, while RecyclerView stays in charge of attaching the view.
        View view = LayoutInflater.from(mContext).inflate(R.layout.dati_toprv_item, parent, false);
        CeYaniewHolder vh = new CeYaniewHolder(view);

        //将创建的View注册点击事件
        view.setOnClickListener(this);

        return vh;
    }

    @Override
    public void onBindViewHolder(CeYaniewHolder holder, int position) {
        // The text size is given in raw pixels scaled by ScreenUtils.toPx, and it is applied on
        // every bind.
        holder.dati_rv_item_tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.toPx(38));
        // Labels are 1-based: position 0 shows "1" and position 4 shows "5".
        holder.dati_rv_item_tv.setText(position + 1 + "");        //position被选中
        // The colour is set in both branches on every bind, so a recycled view never keeps the
        // previous row's colour.
        if (tkList.get(position).istkChecked()) {
            holder.dati_rv_item_tv.setTextColor(mContext.getResources().getColor(R.color.main_top_green));
        } else {
            holder.dati_rv_item_tv.setTextColor(mContext.getResources().getColor(R.color.dark_gray));
        }


        //将位置保存在ViewHolder的itemView的Tag里面
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        return tkList.size();
    }

    public void setSelectTextSize(int checkPositon) {
        this.checkPositon = checkPositon;

    }


    /**
     * This only flips the bean flag at tkPosition, which must be a valid index. The caller has
     * to notify the adapter for the row to be redrawn.
     */
    public void setSelectBG(int tkPosition, boolean is) {
        (tkList.get(tkPosition)).setIstkChecked(is);
    }


    /**
     * This only swaps the list reference. Without a following notify call, existing rows keep
     * their old content until they are rebound.
     */
    public void setNewData(List<CeyanTianKongBean> tk) {
        tkList = tk;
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
            // The tag is the Integer stored during onBindViewHolder, so it reflects the position
            // at the row's last bind.
            mOnItemClickListener.onItemClick(v, (int)v.getTag());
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
     * This stays null until setOnItemClickListener is called, and until then onClick ignores taps.
     */
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;
}
