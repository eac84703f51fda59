/*
 * Supplies the slides for a rolling view pager. Each page is a new full-width ImageView that shows
 * a placeholder until Glide loads the slide's image. Tapping a page opens MainWebActivity with
 * that slide's URL. The adapter is its own click listener and finds the slide from the position
 * stored in the page's tag.
 */
package com.dallevik.yxy1.adapters;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.dallevik.yxy1.MainWebActivity;
import com.dallevik.yxy1.R;
import com.dallevik.yxy1.beans.MainViewPagerBean;
import com.dallevik.yxy1.utils.ScreenUtils;
import com.jude.rollviewpager.adapter.StaticPagerAdapter;

import java.util.List;

public class RollViewpager_Adapter extends StaticPagerAdapter implements View.OnClickListener {

    private List<MainViewPagerBean> lunbo;
    private Context mContext;

    /**
     * The constructor is package-private, so only classes in this package can create the adapter.
     * The list is kept by reference.
     */
    RollViewpager_Adapter(Context context,  List<MainViewPagerBean> lunbo) {
        this.mContext = context;
        this.lunbo = lunbo;
    }


    @Override
    public View getView(ViewGroup container, int position) {
        ImageView imageView = new ImageView(container.getContext());
        imageView.setImageResource(R.mipmap.headportrait);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        // Both width and height derive from getSWidth(). Height keeps a 535:1242 ratio, e.g. 1242
        // px gives 1242*535/1242 = 535 px. Integer division truncates.
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ScreenUtils.getSWidth(), ScreenUtils.getSWidth()*535/1242));
        // thumbnail(0.1f) first shows a version at a tenth of the target size while the full image
        // loads. If loading fails, ic_launcher replaces the placeholder.
        Glide.with(mContext).load(lunbo.get(position).getImg()).thumbnail(0.1f).error(R.mipmap.ic_launcher).into(imageView);
        imageView.setTag(position);
        imageView.setOnClickListener(this);
        return imageView;
    }


    @Override
    public int getCount() {
        return lunbo.size();
    }

    @Override
    public void onClick(View v) {
        int position = (int) v.getTag();
        // Tapping a slide with a null or empty URL does nothing.
        if (!TextUtils.isEmpty(lunbo.get(position).getUrl())) {
            Intent intent = new Intent(mContext, MainWebActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("mainvp_url", lunbo.get(position).getUrl());
            intent.putExtras(bundle);
            mContext.startActivity(intent);
        }
    }
}
