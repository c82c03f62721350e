/*
 * Event object carrying one int, type, for whoever listens for comment changes.
 */
package com.evterio.frequencyroom.page.comment;

/** Posted after a comment was sent, so the list reloads. */
public class CommentsUpdateEvent {
    public int type;
}
