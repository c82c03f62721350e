/*
 * Callback for one DefaultHttpManager request; each request ends in exactly one of its two
 * methods.
 */
package com.evterio.base.http.retrofit.defaultimp;

/**
 * Result of a DefaultHttpManager request, delivered on the main thread. T is the type the body is
 * parsed into; String gives the body as it came.
 */
public interface DefaultHttpCallback<T> {

    void handleResponse(T data);

    /**
     * Receives the network IOException, an "HTTP <code>" IOException for non-2xx replies, or a
     * parse exception.
     */
    void onResponseError(Throwable t);
}
