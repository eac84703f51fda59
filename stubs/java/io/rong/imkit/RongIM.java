// Stand-in for RongCloud IMKit's RongIM: no network, no chat screen.
package io.rong.imkit;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Toast;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;

import java.util.LinkedHashMap;
import java.util.Map;

public class RongIM {

    private static final RongIM INSTANCE = new RongIM();
    private static final Map<String, String> CONVERSATIONS = new LinkedHashMap<>();
    private static UserInfoProvider userInfoProvider;
    private static GroupInfoProvider groupInfoProvider;
    private static ConversationBehaviorListener behaviorListener;
    private OnReceiveUnreadCountChangedListener unreadListener;

    public static void init(Context context) {
    }

    public static RongIM getInstance() {
        return INSTANCE;
    }

    /**
     * The token is ignored and onSuccess always gets "local-user", posted to the main thread. The
     * SDK instead connects to RongCloud and can end in onTokenIncorrect or onError.
     */
    public static RongIM connect(String token, final RongIMClient.ConnectCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess("local-user");
            }
        });
        return INSTANCE;
    }

    public void logout() {
    }

    /**
     * The listener is only stored and never called here, so no unread counts arrive, while the SDK
     * reports new message counts to it.
     */
    public void setOnReceiveUnreadCountChangedListener(OnReceiveUnreadCountChangedListener listener,
                                                       Conversation.ConversationType... types) {
        unreadListener = listener;
    }

    public static void setConversationBehaviorListener(ConversationBehaviorListener listener) {
        behaviorListener = listener;
    }

    public static void setUserInfoProvider(UserInfoProvider provider, boolean isCacheUserInfo) {
        userInfoProvider = provider;
    }

    public static void setGroupInfoProvider(GroupInfoProvider provider, boolean isCacheGroupInfo) {
        groupInfoProvider = provider;
    }

    public static UserInfoProvider getUserInfoProvider() {
        return userInfoProvider;
    }

    /** Conversations opened so far: target user id → title, oldest first. */
    public static Map<String, String> getConversations() {
        return CONVERSATIONS;
    }

    /**
     * This only records the chat and shows a toast, while the SDK opens a conversation screen.
     */
    public void startPrivateChat(Context context, String targetUserId, String title) {
        CONVERSATIONS.put(targetUserId, title);
        Toast.makeText(context, "已加入会话列表：" + title, Toast.LENGTH_SHORT).show();
    }

    public interface ConversationBehaviorListener {
        boolean onUserPortraitClick(Context context, Conversation.ConversationType type, UserInfo userInfo);

        boolean onUserPortraitLongClick(Context context, Conversation.ConversationType type, UserInfo userInfo);

        boolean onMessageClick(Context context, View view, Message message);

        boolean onMessageLinkClick(Context context, String link);

        boolean onMessageLongClick(Context context, View view, Message message);
    }

    public interface OnReceiveUnreadCountChangedListener {
        void onMessageIncreased(int count);
    }

    public interface UserInfoProvider {
        UserInfo getUserInfo(String userId);
    }

    public interface GroupInfoProvider {
        Group getGroupInfo(String groupId);
    }
}
