/*
 * Tests LogOffActivity's agreement page in the Tencent X5 WebView and its log-off flow. The first
 * test fires the page-finished callback by hand and parses the javascript: URL loaded afterwards.
 * The second test logs in and stores WeChat and QQ login info in prefs. It then cancels and
 * confirms log-off, and checks the local logout, the home intent and the unbind requests the
 * server received.
 */
package com.evterio.usercenter.regist;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.evterio.base.manager.sp.SpManager;
import com.evterio.base.service.IService;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.fanchang.AppTest;
import com.evterio.usercenter.R;
import com.tencent.smtt.sdk.WebView;

import org.junit.Test;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.stream.Collectors;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LogOffActivityTest extends AppTest {

    @Test
    public void agreementNamesAreFilledInOnceThePageHasLoaded() {
        LogOffActivity activity = Robolectric.setupActivity(LogOffActivity.class);
        assertEquals("注销协议", ((TextView) activity.findViewById(R.id.title)).getText().toString());
        WebView web = activity.findViewById(R.id.x5WebView);
        // The X5 view wraps a system WebView here, whose Robolectric shadow records every URL
        // loaded.
        android.webkit.WebView system = (android.webkit.WebView) web.getView();
        assertEquals("file:///android_asset/logoff.html", shadowOf(system).getLastLoadedUrl());
        // The host's web view never reports a finished page, so the test reports it.
        web.getWebViewClient().onPageFinished(web, "file:///android_asset/logoff.html");
        // After onPageFinished the last loaded URL is the script call, whose argument is a JSON
        // array of {reg, str} pairs.
        String script = shadowOf(system).getLastLoadedUrl();
        assertTrue(script.startsWith("javascript:ownerReplace(") && script.endsWith(")"));
        // Strips the prefix and the closing parenthesis; parseArray fails if what remains is not a
        // JSON array.
        JSONArray pairs = JSON.parseArray(script.substring("javascript:ownerReplace(".length(), script.length() - 1));
        assertEquals("XXX", pairs.getJSONObject(0).getString("reg"));
        assertEquals("马鞍山市融媒体中心", pairs.getJSONObject(0).getString("str"));
        assertEquals("YYYY", pairs.getJSONObject(1).getString("reg"));
        assertEquals("掌上马鞍山", pairs.getJSONObject(1).getString("str"));
    }

    @Test
    public void logOffUnbindsThirdPartyLoginsLogsOutAndGoesHome() {
        login("logoff-user", "注销者", "13900000000");
        // commit writes synchronously, so the activity sees both uids when it unbinds.
        context().getSharedPreferences("userinfo", Context.MODE_PRIVATE).edit()
                .putString("wxLoginInfo", "{\"uid\":\"wx-123\"}").putString("qqLoginInfo", "{\"uid\":\"qq-9\"}").commit();
        LogOffActivity activity = Robolectric.setupActivity(LogOffActivity.class);

        activity.findViewById(R.id.logoffBtn).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("确定注销账号？", ((TextView) dialog.findViewById(com.evterio.base.R.id.dialogMessage)).getText().toString());
        // The right button only closes the dialog; the user stays logged in.
        dialog.findViewById(com.evterio.base.R.id.dialogRightButton).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(IService.getService(IUserData.class).isLogined());

        activity.findViewById(R.id.logoffBtn).performClick();
        ShadowDialog.getLatestDialog().findViewById(com.evterio.base.R.id.dialogLeftButton).performClick();
        // The phone number is stored after a comma separator under LOGOFF_PHONES_KEY.
        assertEquals(",13900000000", SpManager.getInstance().get("LOGOFF_PHONES_KEY"));
        assertFalse(IService.getService(IUserData.class).isLogined());
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.evterio.fanchang.HomeActivity", home.getComponent().getClassName());
        // Unbinding happens asynchronously; requests are filtered by this user's id, and one is
        // expected per platform.
        await(() -> server.received("user/unbindThirdPlatform").stream().filter(r -> "logoff-user".equals(r.getString("id"))).count() == 2);
        Set<String> unbound = server.received("user/unbindThirdPlatform").stream().filter(r -> "logoff-user".equals(r.getString("id")))
                .map(r -> r.getJSONObject("thirdPartyPlatform").getString("uid")).collect(Collectors.toSet());
        // Compared as a set, so the order of the two requests does not matter.
        assertEquals(new HashSet<>(Arrays.asList("wx-123", "qq-9")), unbound);
    }
}
