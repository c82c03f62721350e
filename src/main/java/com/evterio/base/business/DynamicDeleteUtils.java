/*
 * Process-wide singleton one screen writes and another reads to find the affected list row.
 * Readers should call reset after handling it, so the old row is not acted on again.
 */
package com.evterio.base.business;

/**
 * Carries a dynamic deleted on its detail screen back to the list row (position, page and circle)
 * it was opened from.
 */
public class DynamicDeleteUtils {

    private static final DynamicDeleteUtils INSTANCE = new DynamicDeleteUtils();

    /**
     * -1 means no row has been recorded.
     */
    private int position = -1;
    private int page;
    private String circlePage;
    private boolean delete;

    public static DynamicDeleteUtils getInstance() {
        return INSTANCE;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public String getCirclePage() {
        return circlePage;
    }

    public void setCirclePage(String circlePage) {
        this.circlePage = circlePage;
    }

    public boolean isDelete() {
        return delete;
    }

    /**
     * Restores the starting values: position -1, page 0, circlePage null, delete false.
     */
    public void reset() {
        position = -1;
        page = 0;
        circlePage = null;
        delete = false;
    }
}
