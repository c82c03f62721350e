/*
 * Marker type with no methods, passed as the listener to IChat.loginIn.
 */
package com.evterio.base.service.chat;

public interface ChatLoginStatusListener {
}
