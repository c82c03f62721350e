/*
 * A plain holder for one fan record with a single int field; until set, the status reads 0.
 */
package com.evterio.fanchang.model;

/**
 * A fan's record on the server; status 1 means the fan may speak.
 */
public class UserInfoModel {
    private int status;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
