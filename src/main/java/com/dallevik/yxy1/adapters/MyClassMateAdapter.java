/*
 * Binds each StudentMess to a row with an avatar, a name and a star bar, and forwards row taps to
 * an optional listener. The avatar folder prefix is passed in as dir rather than read from
 * preferences. The star score text is turned into 0 to 5 whole stars by fixed thresholds. The
 * adapter is the click listener of every inflated row: onBindViewHolder stores the position as the
 * row's tag, and onClick turns it back into a position for the callback.
 */
package com.dallevik.yxy1.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dallevik.yxy1.R;
import com.dallevik.yxy1.beans.StudentMess;
import com.dallevik.yxy1.views.CircleImageView;

import java.util.List;

public class MyClassMateAdapter extends RecyclerView.Adapter<MyClassMateAdapter.ViewHolder>  implements View.OnClickListener{
    private Context mContext;
    private List<StudentMess> mList;
    private OnRecyclerViewItemClickListener mOnItemClickListener=null;
    /**
     * Prefix for avatar URLs, set once at construction. Each URL is dir, the user id, a slash,
     * then the icon path, so with dir D, id 7 and path a.png Glide loads D7/a.png.
     */
    private String dir;

    public MyClassMateAdapter(Context mContext, List<StudentMess> mList,String dir) {
        this.mContext = mContext;
        this.mList = mList;
        this.dir=dir;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext())
                .inflate(R.layout.myclassmate_item,parent,false);
        // Attached once per inflated view. The same adapter instance handles every row, so the
        // tapped position must come from the view's tag.
        view.setOnClickListener(this);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        // While the full image loads, a half-size thumbnail is shown; on failure the headportrait
        // image replaces it.
        Glide
                .with(mContext)
                .load(dir+mList.get(position).getUser_id()+"/"+mList.get(position).getIcon_path())
                .thumbnail(0.5f)
                .error(R.mipmap.headportrait)
                .into(holder.lr_portarit);
        holder.lr_tv_name.setText(mList.get(position).getName());

        // Null and empty score text both take the else branch and hide the bar with zero stars.
        if (!TextUtils.isEmpty(mList.get(position).getStar())){
            if (mList.get(position).getStar()!=null){
                // Parsing throws on non-numeric text; a decimal counts by its whole part. Tiers are
                // 1000, 700, 400, 200 and 100 for 5 to 1 stars; for example, 250 shows 2 stars.
                int isStars=(int) Float.parseFloat(mList.get(position).getStar());
                // Star count is set to the same value as the rating, so a 2-star user shows two
                // filled stars and no empty ones.
                if (isStars>=1000){
                    holder.myclassmate_rt.setVisibility(View.VISIBLE);
                    holder.myclassmate_rt.setNumStars(5);
                    holder.myclassmate_rt.setRating(5);
                }else if (isStars>=700){
                    holder.myclassmate_rt.setVisibility(View.VISIBLE);
                    holder.myclassmate_rt.setNumStars(4);
                    holder.myclassmate_rt.setRating(4);
                }else if (isStars>=400){
                    holder.myclassmate_rt.setVisibility(View.VISIBLE);
                    holder.myclassmate_rt.setNumStars(3);
                    holder.myclassmate_rt.setRating(3);
                }else if (isStars>=200){
                    holder.myclassmate_rt.setVisibility(View.VISIBLE);
                    holder.myclassmate_rt.setNumStars(2);
                    holder.myclassmate_rt.setRating(2);
                }else if (isStars>=100){
                    holder.myclassmate_rt.setVisibility(View.VISIBLE);
                    holder.myclassmate_rt.setNumStars(1);
                    holder.myclassmate_rt.setRating(1);
                }else {
                    // Scores below 100, including negative ones, hide the bar; INVISIBLE still
                    // reserves its space in the row.
                    holder.myclassmate_rt.setVisibility(View.INVISIBLE);
                    holder.myclassmate_rt.setNumStars(0);
                    holder.myclassmate_rt.setRating(0);
                }
            }else {
                holder.myclassmate_rt.setVisibility(View.INVISIBLE);
                holder.myclassmate_rt.setNumStars(0);
                holder.myclassmate_rt.setRating(0);
            }
        }else {
            holder.myclassmate_rt.setVisibility(View.INVISIBLE);
            holder.myclassmate_rt.setRating(0);
            holder.myclassmate_rt.setNumStars(0);
        }

        // Refreshed on each bind because rows are recycled. onClick casts this tag to int, so it
        // must always hold an Integer.
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * 重写接口方法
     * @param v
     */
    @Override
    public void onClick(View v) {
        // With no listener set the tap is ignored; otherwise the row view and its bound position
        // are passed on.
        if (mOnItemClickListener != null) {
            //注意这里使用getTag方法获取数据
            mOnItemClickListener.onItemClick(v, (int) v.getTag());
        }
    }

    /**
     * 1.自定义ViewHolder:
     * 继承自RecyclerView.ViewHolder
     */
    public class ViewHolder extends RecyclerView.ViewHolder{

        CircleImageView lr_portarit;
        TextView  lr_tv_name;
        RatingBar myclassmate_rt;


        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            lr_portarit=itemView.findViewById(R.id.myclassmate_item_lr_portarit);
            lr_tv_name=itemView.findViewById(R.id.myclassmate_item_lr_tv_name);
            myclassmate_rt=itemView.findViewById(R.id.myclassmate_item_rt);
        }
    }


    //2.提供外部可设置的监听，用于设置实际的点击
    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        // Only one listener is kept; a later call replaces the earlier one.
        this.mOnItemClickListener = listener;
    }

    //3.提供一个定义监听接口，用于设置子view的点击事件
    public interface OnRecyclerViewItemClickListener{
        /**
         * position is the adapter position held in the row's tag at the time of the tap.
         */
        void onItemClick(View view,int position);
    }
}
