/*
 * Event object carrying one int field, refresh.
 */
package com.evterio.base.business.event;

/** Posted when a publish has finished, so lists can refresh. */
public class RefreshEvent {
    public int refresh;
}
