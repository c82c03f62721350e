// Stand-in for the push SDK (not served; a device service): init only records that push was
// started, since no push server exists here.
package com.evterio.push;

import com.evterio.base.service.push.IPush;

public class JPushManager implements IPush {

    private boolean started;

    @Override
    public void init() {
        started = true;
    }

    public boolean isStarted() {
        return started;
    }
}
