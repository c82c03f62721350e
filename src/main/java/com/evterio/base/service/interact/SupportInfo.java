/*
 * Plain mutable data passed to IInteract's like and comment-count calls to identify the target
 * item.
 */
package com.evterio.base.service.interact;

public class SupportInfo {
    public String id;
    public String name;
    public String type;
    public String countType;
    public String sid;
    /** 1: the like callbacks are reported to the caller. */
    public int ACTION = 1;
}
