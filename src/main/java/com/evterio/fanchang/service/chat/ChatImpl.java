/*
 * Forwards chat setup, login, logout and status calls to the Chat singleton. ChatImpl itself is a
 * single instance, created lazily through a holder class when getInstance first runs.
 */
package com.evterio.fanchang.service.chat;

import com.evterio.base.RippleApi;
import com.evterio.base.service.chat.ChatLoginStatusListener;
import com.evterio.base.service.chat.IChat;
import com.evterio.chat.Chat;

public class ChatImpl implements IChat {


    private ChatImpl(){

    }

    public static ChatImpl getInstance() {
        return ChatImplHolder.INSTANCE;
    }

    private static class ChatImplHolder {
        public static final ChatImpl INSTANCE = new ChatImpl();
    }

    @Override
    public boolean isLogined() {
        return Chat.getInstance().isLogined();
    }

    @Override
    public void init() {
        // Setup uses the context that RippleApi returns at call time.
        Chat.getInstance().init(RippleApi.getInstance().getContext());
    }

    @Override
    public void loginIn(String userName, String psw, ChatLoginStatusListener chatLoginStatusListener) {
        Chat.getInstance().loginIn(userName,psw,chatLoginStatusListener);
    }

    @Override
    public void loginOut() {
        Chat.getInstance().loginOut(true);
    }
}
