/*
 * Process-wide singleton that a detail screen fills and a list screen reads to update one row.
 * pinYin and itemPosition identify the row. viewCount and liked carry the new values. refreshItem
 * tells the reader there is something to apply.
 */
package com.evterio.base.business;

/**
 * Carries a like made on a detail screen back to the list row it was opened from (by pinYin and
 * position).
 */
public class ViewCountApi {

    private static final ViewCountApi INSTANCE = new ViewCountApi();

    /**
     * -1 means no row has been recorded.
     */
    private int itemPosition = -1;
    private String pinYin;
    private boolean refreshItem;
    private int viewCount;
    private boolean liked;

    public static ViewCountApi getInstance() {
        return INSTANCE;
    }

    public int getItemPosition() {
        return itemPosition;
    }

    public void setItemPosition(int itemPosition) {
        this.itemPosition = itemPosition;
    }

    public String getPinYin() {
        return pinYin;
    }

    public void setPinYin(String pinYin) {
        this.pinYin = pinYin;
    }

    public boolean isRefreshItem() {
        return refreshItem;
    }

    public void setRefreshItem(boolean refreshItem) {
        this.refreshItem = refreshItem;
    }

    public int getViewCount() {
        return viewCount;
    }

    public void setViewCount(int viewCount) {
        this.viewCount = viewCount;
    }

    public boolean isLiked() {
        return liked;
    }

    public void setLiked(boolean liked) {
        this.liked = liked;
    }

    /**
     * Restores the starting values: position -1, pinYin null, refreshItem and liked false,
     * viewCount 0. Call it after the row is updated so the same change is not applied twice.
     */
    public void reset() {
        itemPosition = -1;
        pinYin = null;
        refreshItem = false;
        viewCount = 0;
        liked = false;
    }
}
