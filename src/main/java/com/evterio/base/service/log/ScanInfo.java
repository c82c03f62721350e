package com.evterio.base.service.log;

/**
 * Public mutable holder for the ids of one scan; every field starts null.
 */
public class ScanInfo {
    public String docUserId;//微信分享用户
    public String docId;//文章id
    public String docCompanyId;//媒资系统中租户id
    public String userId;//用户id
}
