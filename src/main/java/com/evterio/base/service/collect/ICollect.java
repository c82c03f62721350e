/*
 * Contract for the collect service: init takes an app code and company id, and publishEvent sends
 * CollectInfo records.
 */
package com.evterio.base.service.collect;

import android.content.Context;

public interface ICollect {

    void init(Context context, String appCode, String companyId);

    void publishEvent(CollectInfo collectInfo);
}
