/*
 * Adds the two fragment routes of the "seedingmaster" group to the caller's map; since both puts
 * replace any entry under the same key, calling loadInto twice leaves the map as after one call.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.evterio.seedingmaster.page.newmaster.NewMasterHomeFragment;
import com.evterio.seedingmaster.page.tabfragment.SeedingMasterHomeFragment;

import java.util.Map;

public class ARouter$$Group$$seedingmaster implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The two entries share group name and trailing arguments, differing only in path and target
    // fragment class.
    atlas.put("/seedingmaster/NewMasterHomeFragment", RouteMeta.build(RouteType.FRAGMENT, NewMasterHomeFragment.class, "/seedingmaster/newmasterhomefragment", "seedingmaster", null, -1, -2147483648));
    atlas.put("/seedingmaster/SeedingMasterHomeFragment", RouteMeta.build(RouteType.FRAGMENT, SeedingMasterHomeFragment.class, "/seedingmaster/seedingmasterhomefragment", "seedingmaster", null, -1, -2147483648));
  }
}
