/*
 * Maps the latest known status of each device to the ysd_realtime_data Mongo collection, one
 * document per device. After each history save, YsdtcDataService copies the history record's
 * properties into a new instance, sets id to the device guid and saves it, so the new document
 * replaces the earlier one for that device. YsdStatusService reads these documents by id.
 */
package com.valdanix.ysdtc.data.model;

import java.io.Serializable;

import org.springframework.data.annotation.Id;
import org.springframework.data.mongodb.core.mapping.Document;

@Document(collection = "ysd_realtime_data")
public class YsdStatusRealtimeData implements Serializable {
    /**
     * The device guid, the device type followed by the device code, which is the key that
     * getRealTimeStatus looks up.
     */
    @Id
    private String id;

    /**
     * Timestamp of whichever message was processed last; a save replaces the record without
     * comparing it against the stored timestamp.
     */
    private Long timestamp;

    /**
     * 地址 16 的状态
     */
    private Boolean canStatus0;

    /**
     * 地址 17 的状态
     */
    private Boolean canStatus1;

    /**
     * 地址 18 的状态
     */
    private Boolean canStatus2;

    /**
     * 地址 19 的状态
     */
    private Boolean canStatus3;
    /**
     * 48 是否有烟雾
     */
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
