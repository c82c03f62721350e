/*
 * Event object carrying one int field, add.
 */
package com.evterio.base.business.event;

/** Posted when a like was added. */
public class AddLikeEvent {
    public int add;
}
