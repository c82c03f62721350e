// Stand-in for the push SDK (not served; a device service): there is no push server here, so
// starting push does nothing.
package com.evterio.push;

import com.evterio.base.service.push.IPush;

public class JPushManager implements IPush {

    @Override
    public void init() {
    }
}
