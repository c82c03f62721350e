/*
 * Process-wide singleton holding one refresh flag, written through setRefreshItem.
 */
package com.evterio.base.business;

/**
 * Tells the focus list to reload when it is shown next, after the account has changed.
 */
public class FocusChangeApi {

    private static final FocusChangeApi INSTANCE = new FocusChangeApi();

    private boolean refreshItem;

    public static FocusChangeApi getInstance() {
        return INSTANCE;
    }

    public void setRefreshItem(boolean refreshItem) {
        this.refreshItem = refreshItem;
    }
}
