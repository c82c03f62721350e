package com.evterio.base.http.retrofit.defaultimp;

/**
 * Progress callback taking a current position and a total, both longs.
 */
public interface ProgressCallback {

    void transferred(long currentPosition, long total);
}
