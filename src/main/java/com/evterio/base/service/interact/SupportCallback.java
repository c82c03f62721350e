/*
 * Like results: current status with count, counts after add or cancel, and failure, where isAdd
 * tells which operation failed.
 */
package com.evterio.base.service.interact;

public interface SupportCallback {

    void supportStatus(boolean isSupport, int num);

    void addSupportSuccess(int num);

    void cancelSupportSuccess(int num);

    void failed(boolean isAdd);
}
