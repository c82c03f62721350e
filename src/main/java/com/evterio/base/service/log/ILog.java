/*
 * Contract for logging page-view and share actions, each described by a ScanInfo.
 */
package com.evterio.base.service.log;

public interface ILog {

    void addActionLogByPv(ScanInfo scanInfo);

    void addActionLogByShare(ScanInfo scanInfo);
}
