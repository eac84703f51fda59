// Stand-in for RongCloud IMKit's ConversationListFragment: lists the chats opened by RongIM.startPrivateChat.
package io.rong.imkit.fragment;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

import java.util.Map;

public class ConversationListFragment extends Fragment {

    private LinearLayout list;

    public ConversationListFragment() {
    }

    /** Conversation types are not filtered here. */
    public void setUri(Uri uri) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ScrollView scroll = new ScrollView(getActivity());
        list = new LinearLayout(getActivity());
        list.setOrientation(LinearLayout.VERTICAL);
        scroll.addView(list);
        return scroll;
    }

    /**
     * Rows are built only from chats opened through RongIM.startPrivateChat while this process
     * runs. Each row has a portrait and a name and takes no taps. The SDK's list also shows the
     * last message, its time and the unread count.
     */
    @Override
    public void onResume() {
        super.onResume();
        list.removeAllViews();
        Context context = getActivity();
        int pad = dp(10);
        RongIM.UserInfoProvider provider = RongIM.getUserInfoProvider();
        for (Map.Entry<String, String> chat : RongIM.getConversations().entrySet()) {
            UserInfo info = provider == null ? null : provider.getUserInfo(chat.getKey());

            LinearLayout row = new LinearLayout(context);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(pad, pad, pad, pad);

            ImageView portrait = new ImageView(context);
            portrait.setScaleType(ImageView.ScaleType.CENTER_CROP);
            portrait.setBackgroundColor(Color.LTGRAY);
            row.addView(portrait, new LinearLayout.LayoutParams(dp(44), dp(44)));
            if (info != null && info.getPortraitUri() != null) {
                Glide.with(this).load(info.getPortraitUri()).into(portrait);
            }

            TextView name = new TextView(context);
            name.setText(info != null && info.getName() != null ? info.getName() : chat.getValue());
            name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            name.setTextColor(Color.DKGRAY);
            name.setPadding(pad, 0, 0, 0);
            row.addView(name);

            list.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }
}
