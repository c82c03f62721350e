/*
 * Share service contract. share sends a ShareInfo from an Activity, and registered listeners hear
 * the start, success, error or cancel for each Platform, plus copy actions.
 */
package com.evterio.base.service.share;

import android.app.Activity;

public interface IShare {

    void addShareListener(IShareListener listener);

    void addActionListener(IActionListener listener);

    void share(Activity activity, ShareInfo shareInfo);

    enum Platform {
        WEIXIN, WEIXIN_CIRCLE, QQ, SINA
    }

    interface IShareListener {
        void start(Platform platform);

        void onSuccess(Platform platform, ShareInfo shareInfo);

        void onError();

        void onCancel();
    }

    interface IActionListener {
        void copy();
    }
}
