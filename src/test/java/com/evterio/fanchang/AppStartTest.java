/*
 * Checks that starting the Application sends an init event under the collect path built from the
 * collect app code and company id, carrying that app code, and that the router's debug mode stays
 * off.
 */
package com.evterio.fanchang;

import com.alibaba.android.arouter.launcher.ARouter;
import com.evterio.base.onair.OnAirConsts;

import org.junit.Test;

import static org.junit.Assert.assertFalse;

public class AppStartTest extends AppTest {

    @Test
    public void startSendsTheCollectInitEvent() {
        String prefix = "collect/" + OnAirConsts.APP_CODE_COLLECT + "/v1/" + OnAirConsts.COMPANY_ID_COLLECT + "/";
        await(() -> server.receivedUnder(prefix).stream().anyMatch(r -> "init".equals(r.getJSONObject("eventInfo").getString("eventType"))
                && OnAirConsts.APP_CODE_COLLECT.equals(r.getString("appCode"))));
        // The build is not debuggable, so the router's debug mode stays off.
        assertFalse(ARouter.debuggable());
    }
}
