// Stand-in for the IM service behind the chat module (no IM server can be had here): it keeps
// the login state in memory so that the app's chat facade runs.
package com.evterio.chat;

import android.content.Context;

import com.evterio.base.service.chat.ChatLoginStatusListener;

public class Chat {

    private static final Chat INSTANCE = new Chat();

    private Context context;
    private String user;

    public static Chat getInstance() {
        return INSTANCE;
    }

    public boolean isLogined() {
        return context != null && user != null;
    }

    public void init(Context context) {
        this.context = context;
    }

    /** Logs in any user with a non-empty name and password once init has run. */
    public void loginIn(String userName, String psw, ChatLoginStatusListener listener) {
        if (context != null && userName != null && !userName.isEmpty() && psw != null && !psw.isEmpty()) {
            user = userName;
        }
    }

    public void loginOut(boolean clearCache) {
        user = null;
    }
}
