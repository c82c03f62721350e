package com.evterio.fanchang;

import com.alibaba.fastjson.JSONObject;
import com.evterio.base.onair.OnAirConsts;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class AppStartTest extends AppTest {

    @Test
    public void startSendsTheCollectInitEvent() {
        String prefix = "collect/" + OnAirConsts.APP_CODE_COLLECT + "/v1/" + OnAirConsts.COMPANY_ID_COLLECT + "/";
        await(() -> server.receivedUnder(prefix).size() > 0);
        JSONObject init = server.receivedUnder(prefix).get(0);
        assertEquals("init", init.getJSONObject("eventInfo").getString("eventType"));
        assertEquals(OnAirConsts.APP_CODE_COLLECT, init.getString("appCode"));
    }
}
