/*
 * Maps the group name "seedingmaster" to the class whose loadInto fills that group's two routes.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

public class ARouter$$Root$$seedingmaster implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    // The key matches the group string stored in both of that group's route entries.
    routes.put("seedingmaster", ARouter$$Group$$seedingmaster.class);
  }
}
