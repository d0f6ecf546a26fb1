package com.valdanix.das.pojo;

import com.valdanix.das.msg.DeviceMsg;

/**
 * Stand-in for the maker's framework: the JSON envelope of a device message passed up to the
 * cloud.
 */
public class CacheMsgWrap {

    private DeviceMsg msg;

    public DeviceMsg getMsg() {
        return msg;
    }

    public void setMsg(DeviceMsg msg) {
        this.msg = msg;
    }
}
