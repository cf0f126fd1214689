/*
 * Stand-in for the RongCloud IM kit (io.rong, a messaging server's SDK, not rebuilt here): there
 * is no IM server, so connect() accepts any non-empty token that has not been expired; the
 * provider, listeners and template the app registers are kept; startConversation() records the
 * conversation (see RongIMClient.getConversationList) and starts an Intent naming it (action
 * "io.rong.intent.action.CONVERSATION", extras "conversationType" (the type's name, e.g.
 * "PRIVATE"), "targetId", "title"). No chat screen handles that Intent here.
 */
package io.rong.imkit;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import io.rong.imkit.widget.provider.PrivateConversationProvider;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RongIM {

    public static final String ACTION_CONVERSATION = "io.rong.intent.action.CONVERSATION";

    private static final RongIM INSTANCE = new RongIM();

    private static Context appContext;
    private static UserInfoProvider userInfoProvider;
    private static boolean cacheUserInfo;
    private static RongIMClient.ConnectionStatusListener connectionStatusListener;
    private static RongIMClient.OnReceiveMessageListener receiveMessageListener;

    private final Map<String, UserInfo> userInfoCache = new HashMap<>();
    private final List<PrivateConversationProvider> conversationTemplates = new ArrayList<>();
    private OnSendMessageListener sendMessageListener;
    private boolean unreadMessageIconEnabled;

    public interface UserInfoProvider {
        UserInfo getUserInfo(String userId);
    }

    public interface OnSendMessageListener {
        /** Called before a message is sent; the message returned is the one sent (null: not sent). */
        Message onSend(Message message);

        /** Called after a message went out or failed; errorCode is null on success. */
        boolean onSent(Message message, SentMessageErrorCode errorCode);
    }

    public enum SentMessageErrorCode {
        UNKNOWN,
        REJECTED_BY_BLACKLIST
    }

    public static RongIM getInstance() {
        return INSTANCE;
    }

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    /**
     * Connects with the token the app server gave. Answers on the main thread: onSuccess with the
     * user the token stands for (this stand-in has no server to resolve it, so the token itself),
     * onError(PARAMETER_ERROR) for an empty token, or, a second later (the IM service's round
     * trip), onTokenIncorrect for a token that the IM service has expired (RongIMClient.expireToken).
     */
    public static RongIM connect(final String token, final RongIMClient.ConnectCallback callback) {
        final Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(token)) {
                    RongIMClient.getInstance().setCurrentUserId(null);
                    if (callback != null) {
                        callback.onError(RongIMClient.ErrorCode.PARAMETER_ERROR);
                    }
                } else if (RongIMClient.getInstance().isExpired(token)) {
                    RongIMClient.getInstance().setCurrentUserId(null);
                    if (callback != null) {
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                callback.onTokenIncorrect();
                            }
                        }, 1000);
                    }
                } else {
                    RongIMClient.getInstance().setCurrentUserId(token);
                    if (callback != null) {
                        callback.onSuccess(token);
                    }
                }
            }
        });
        return INSTANCE;
    }

    public static void setUserInfoProvider(UserInfoProvider provider, boolean isCacheUserInfo) {
        userInfoProvider = provider;
        cacheUserInfo = isCacheUserInfo;
    }

    public static void setConnectionStatusListener(RongIMClient.ConnectionStatusListener listener) {
        connectionStatusListener = listener;
    }

    public static void setOnReceiveMessageListener(RongIMClient.OnReceiveMessageListener listener) {
        receiveMessageListener = listener;
    }

    public void refreshUserInfoCache(UserInfo userInfo) {
        if (userInfo != null && userInfo.getUserId() != null) {
            synchronized (userInfoCache) {
                userInfoCache.put(userInfo.getUserId(), userInfo);
            }
        }
    }

    public void setSendMessageListener(OnSendMessageListener listener) {
        this.sendMessageListener = listener;
    }

    public void registerConversationTemplate(PrivateConversationProvider provider) {
        conversationTemplates.add(provider);
    }

    public void enableUnreadMessageIcon(boolean enable) {
        this.unreadMessageIconEnabled = enable;
    }

    /** Ends the connection; a later connect() starts a new one. */
    public void disconnect() {
        RongIMClient.getInstance().setCurrentUserId(null);
    }

    public void startConversation(Context context, Conversation.ConversationType type, String targetId, String title) {
        if (context == null || type == null || TextUtils.isEmpty(targetId)) {
            return;
        }
        RongIMClient.getInstance().recordConversation(type, targetId, title);
        Intent intent = new Intent(ACTION_CONVERSATION);
        intent.putExtra("conversationType", type.name());
        intent.putExtra("targetId", targetId);
        intent.putExtra("title", title);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.e("RongIM", "no chat screen for " + targetId, e);
        }
    }
}
