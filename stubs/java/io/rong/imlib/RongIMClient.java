/*
 * Stand-in for the RongCloud IM SDK (io.rong), a cloud service that cannot be had here: it keeps
 * what the app registers and sets. See README.md.
 */
package io.rong.imlib;

import io.rong.imlib.model.Message;

public class RongIMClient {
    public interface OnReceiveMessageListener {
        boolean onReceived(Message message, int left);
    }

    public interface ConnectionStatusListener {
        enum ConnectionStatus {
            CONNECTED, KICKED_OFFLINE_BY_OTHER_CLIENT
        }

        void onChanged(ConnectionStatus status);
    }
}
