/*
 * Plain data holder with public mutable fields. Callers fill it and pass it to
 * ICollect.publishEvent, and nothing here checks or defaults any field.
 */
package com.evterio.base.service.collect;

/**
 * One collected event: its type (read, collect, share, register, login) and what it is about.
 */
public class CollectInfo {
    public String eventType;
    public Object other;
    public boolean isThirdPlatform;
    public String name;
    public String id;
    public String source;
    public String domain;
    public String url;
    public String docid;
    public String title;
    public String content;
}
