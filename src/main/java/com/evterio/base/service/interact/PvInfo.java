/*
 * Plain mutable data for a page-view request: item id, name, type and user id.
 */
package com.evterio.base.service.interact;

public class PvInfo {
    public String id;
    public String name;
    public String type;
    public String userId;
}
