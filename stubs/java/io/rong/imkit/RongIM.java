/*
 * Stand-in for the RongCloud IM SDK (io.rong), a cloud service that cannot be had here: it keeps
 * what the app registers and sets. See README.md.
 */
package io.rong.imkit;

import android.content.Context;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.UserInfo;

public class RongIM {
    private static final RongIM instance = new RongIM();
    private static RongIMClient.OnReceiveMessageListener receiveMessageListener;
    /**
     * The listener the connection reports its status changes to.
     */
    private static RongIMClient.ConnectionStatusListener connectionStatusListener;
    private UserInfo currentUserInfo;

    public static void init(Context context) {
    }

    public static RongIM getInstance() {
        return instance;
    }

    public static void setOnReceiveMessageListener(RongIMClient.OnReceiveMessageListener listener) {
        receiveMessageListener = listener;
    }

    public static void setConnectionStatusListener(RongIMClient.ConnectionStatusListener listener) {
        connectionStatusListener = listener;
    }

    public void logout() {
        currentUserInfo = null;
    }

    public void setCurrentUserInfo(UserInfo userInfo) {
        currentUserInfo = userInfo;
    }
}
