/*
 * Adds the single fragment route of the "medianum" group to the map passed to loadInto, keyed by
 * its mixed-case path.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.evterio.medianumber.focus.FocusFragment;

import java.util.Map;

public class ARouter$$Group$$medianum implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The map key keeps the path's case while the stored path is lower-cased, and a repeat put
    // under this key replaces the entry.
    atlas.put("/medianum/FocusFragment", RouteMeta.build(RouteType.FRAGMENT, FocusFragment.class, "/medianum/focusfragment", "medianum", null, -1, -2147483648));
  }
}
