/*
 * Implements sharing as a plain dialog: share lists the platform names and, if copyShow is set, a
 * copy entry, then maps the tapped index back to a platform or to the copy action. The listeners
 * are kept from addShareListener and addActionListener; each add replaces the last one, and a null
 * listener is skipped.
 */
package com.evterio.share.manager;

import android.app.Activity;
import android.support.v7.app.AlertDialog;

import com.evterio.base.service.share.IShare;
import com.evterio.base.service.share.ShareInfo;
import com.evterio.base.service.thirdlogin.IThirdLogin;

import java.util.ArrayList;
import java.util.List;

/**
 * The share sheet: one row per social platform, plus "复制链接" when the content allows it. No
 * social platform can be reached here, so a platform share reports onError.
 */
public class ShareManager implements IShare, IThirdLogin {

    /**
     * The order must match the first four Platform constants, since a tapped index is used
     * directly as Platform.values()[which].
     */
    private static final String[] PLATFORM_NAMES = {"微信", "朋友圈", "QQ", "新浪微博"};

    private IShareListener shareListener;
    private IActionListener actionListener;

    @Override
    public void addShareListener(IShareListener listener) {
        this.shareListener = listener;
    }

    @Override
    public void addActionListener(IActionListener listener) {
        this.actionListener = listener;
    }

    @Override
    public void share(Activity activity, final ShareInfo shareInfo) {
        List<String> items = new ArrayList<>();
        for (String name : PLATFORM_NAMES) {
            items.add(name);
        }
        if (shareInfo.copyShow) {
            items.add("复制链接");
        }
        new AlertDialog.Builder(activity)
                .setTitle(shareInfo.title)
                .setItems(items.toArray(new String[0]), (dialog, which) -> {
                    // Indexes 0 to 3 are platforms; index 4 exists only with copyShow, so a tap
                    // there means copy. For example, tapping QQ gives which 2 and
                    // Platform.values()[2].
                    if (which < PLATFORM_NAMES.length) {
                        if (shareListener != null) {
                            shareListener.start(Platform.values()[which]);
                            shareListener.onError();
                        }
                    } else if (actionListener != null) {
                        actionListener.copy();
                    }
                })
                .setNegativeButton("取消", (dialog, which) -> {
                    if (shareListener != null) {
                        shareListener.onCancel();
                    }
                })
                .show();
    }
}
