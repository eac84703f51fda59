/*
 * Draws the users of one course as small cards, each with an avatar, a name and a star bar, and
 * forwards row taps to an optional listener. The avatar URL is joined from the saved "icon_dir"
 * preference, the user id, a slash and the icon path. A numeric star score is mapped to 0 to 5
 * whole stars by fixed tiers. The adapter itself is the click listener of every row:
 * onBindViewHolder stores the position in the row's tag, and onClick reads it back for the
 * callback.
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
import com.dallevik.yxy1.utils.SharedPreferencesUtils;
import com.dallevik.yxy1.views.CircleImageView;

import java.util.List;

public class MoreMateInnerAdapter extends RecyclerView.Adapter<MoreMateInnerAdapter.ViewHolder>  implements View.OnClickListener{

        private Context mContext;
        private List<StudentMess> mList;
    /**
     * Stays null until setOnItemClickListener is called; taps made before then are dropped.
     */
    private OnRecyclerViewItemClickListener mOnItemClickListener=null;


        public MoreMateInnerAdapter(Context mContext, List<StudentMess> mList) {
            this.mContext = mContext;
            this.mList = mList;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View contactView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.moremate_inner_item, parent, false);
            ViewHolder viewHolder = new ViewHolder(contactView);

            // One listener serves all rows, so which row was tapped is known only from the tag
            // that onBindViewHolder sets.
            contactView.setOnClickListener(this);

            return viewHolder;
        }

        @Override
        public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
            // The URL is the stored prefix, then the user id, a slash and the icon path; for
            // prefix P, id 7 and path a.png it is P7/a.png. Glide shows a half-size thumbnail
            // while the full image loads, and falls back to the headportrait image if loading
            // fails.
            Glide
                    .with(mContext)
                    .load(SharedPreferencesUtils.getString(mContext,"icon_dir","")+mList.get(position).getUser_id()+"/"+mList.get(position).getIcon_path())
                    .thumbnail(0.5f)
                    .error(R.mipmap.headportrait)
                    .into(holder.inner_portarit);
            holder.inner_tv_name.setText(mList.get(position).getName());

            // Reset to visible because holders are recycled; each branch below still sets
            // visibility, star count and rating itself.
            holder.inner_stars_1.setVisibility(View.VISIBLE);
            // TextUtils.isEmpty is true for both null and empty text, so only non-empty scores
            // reach the parse. That parse throws NumberFormatException on text that is not a
            // number.
            if (!TextUtils.isEmpty(mList.get(position).getStar())){
                // This rating is always overwritten by the tier below; a value with a decimal
                // point counts by its whole part.
                holder.inner_stars_1.setRating(Float.parseFloat(mList.get(position).getStar()));
                if (mList.get(position).getStar()!=null){
                    // Tiers, highest first: 1000 or more gives 5 stars, 700 gives 4, 400 gives 3,
                    // 200 gives 2 and 100 gives 1. For example, "850" becomes 850 and shows 4 of 4
                    // stars, while "99.9" becomes 99 and falls to the hidden case.
                    int isStars=(int) Float.parseFloat(mList.get(position).getStar());
                    if (isStars>=1000){
                        holder.inner_stars_1.setVisibility(View.VISIBLE);
                        // Setting the star count equal to the rating makes the bar show exactly as
                        // many stars as earned, all filled.
                        holder.inner_stars_1.setNumStars(5);
                        holder.inner_stars_1.setRating(5);
                    }else if (isStars>=700){
                        holder.inner_stars_1.setVisibility(View.VISIBLE);
                        holder.inner_stars_1.setNumStars(4);
                        holder.inner_stars_1.setRating(4);
                    }else if (isStars>=400){
                        holder.inner_stars_1.setVisibility(View.VISIBLE);
                        holder.inner_stars_1.setNumStars(3);
                        holder.inner_stars_1.setRating(3);
                    }else if (isStars>=200){
                        holder.inner_stars_1.setVisibility(View.VISIBLE);
                        holder.inner_stars_1.setNumStars(2);
                        holder.inner_stars_1.setRating(2);
                    }else if (isStars>=100){
                        holder.inner_stars_1.setVisibility(View.VISIBLE);
                        holder.inner_stars_1.setNumStars(1);
                        holder.inner_stars_1.setRating(1);
                    }else {
                        // INVISIBLE rather than GONE keeps the bar's space, so the card keeps the
                        // same size with or without stars.
                        holder.inner_stars_1.setVisibility(View.INVISIBLE);
                        holder.inner_stars_1.setNumStars(0);
                        holder.inner_stars_1.setRating(0);
                    }
                }else {
                    holder.inner_stars_1.setVisibility(View.INVISIBLE);
                    holder.inner_stars_1.setNumStars(0);
                    holder.inner_stars_1.setRating(0);
                }
            }else {
                holder.inner_stars_1.setVisibility(View.INVISIBLE);
                holder.inner_stars_1.setNumStars(0);
                holder.inner_stars_1.setRating(0);
            }

            // Rewritten on every bind so a recycled row reports its current position, not the one
            // it was first drawn for.
            holder.itemView.setTag(position);
        }

        @Override
        public int getItemCount() {
            return mList.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder{
            CircleImageView inner_portarit;
            TextView inner_tv_name;
            RatingBar inner_stars_1;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                inner_portarit=itemView.findViewById(R.id.moremate_inner_portarit);
                inner_tv_name=itemView.findViewById(R.id.moremate_inner_tv_name);
                inner_stars_1=itemView.findViewById(R.id.moremate_item_rt);

            }
        }

        //接口回调
        public interface OnRecyclerViewItemClickListener{
            /**
             * Receives the tapped row view and the adapter position stored in its tag.
             */
            void onItemClick(View view,int position);
        }

        @Override
        public void onClick(View v) {
            if (mOnItemClickListener != null) {
                //注意这里使用getTag方法获取数据
                mOnItemClickListener.onItemClick(v, (int) v.getTag());
            }
        }

        /**
         * Replaces any earlier listener; passing null turns forwarding off.
         */
        public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
            this.mOnItemClickListener = listener;
        }
}
