/*
 * Contract for a chat service: initialisation, login with a user name and password, logout, and
 * login status.
 */
package com.evterio.base.service.chat;

public interface IChat {

    boolean isLogined();

    void init();

    void loginIn(String userName, String psw, ChatLoginStatusListener chatLoginStatusListener);

    void loginOut();
}
