/*
 * Stand-in for the RongCloud IM SDK (io.rong), a cloud service that cannot be had here: it keeps
 * what the app registers and sets. See README.md.
 */
package io.rong.imlib.model;

import android.net.Uri;

public class UserInfo {
    private final String userId;
    private final String name;
    private final Uri portraitUri;

    public UserInfo(String userId, String name, Uri portraitUri) {
        this.userId = userId;
        this.name = name;
        this.portraitUri = portraitUri;
    }
}
