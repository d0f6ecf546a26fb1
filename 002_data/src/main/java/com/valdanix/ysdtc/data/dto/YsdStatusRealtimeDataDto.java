/*
 * Carries the latest status of one device back to HTTP clients and is filled from
 * YsdStatusRealtimeData by Utils.copy. Unlike the history DTO it has no deviceId field, so id is
 * what identifies the device.
 */
package com.valdanix.ysdtc.data.dto;

public class YsdStatusRealtimeDataDto {
    /**
     * Holds the device guid, the device type followed by the device code, because the writer keys
     * each realtime record by that value.
     */
    private String id;
    private Long timestamp;

    /**
     * Null when the last processed message had no value for this address.
     */
    private Boolean canStatus0;

    private Boolean canStatus1;

    private Boolean canStatus2;

    private Boolean canStatus3;
    private Boolean smokeStatus;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }

    public Boolean getCanStatus0() {
        return canStatus0;
    }

    public void setCanStatus0(Boolean canStatus0) {
        this.canStatus0 = canStatus0;
    }

    public Boolean getCanStatus1() {
        return canStatus1;
    }

    public void setCanStatus1(Boolean canStatus1) {
        this.canStatus1 = canStatus1;
    }

    public Boolean getCanStatus2() {
        return canStatus2;
    }

    public void setCanStatus2(Boolean canStatus2) {
        this.canStatus2 = canStatus2;
    }

    public Boolean getCanStatus3() {
        return canStatus3;
    }

    public void setCanStatus3(Boolean canStatus3) {
        this.canStatus3 = canStatus3;
    }

    public Boolean getSmokeStatus() {
        return smokeStatus;
    }

    public void setSmokeStatus(Boolean smokeStatus) {
        this.smokeStatus = smokeStatus;
    }
}
