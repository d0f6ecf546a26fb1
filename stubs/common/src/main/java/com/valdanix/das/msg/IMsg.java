package com.valdanix.das.msg;

import java.util.Map;

/**
 * Stand-in for the maker's framework: a message between a device and the cloud.
 */
public interface IMsg {

    String getMsgCode();

    Object get(String key);

    Map<String, Object> getParams();

    String getSourceDeviceType();

    String getSourceDeviceId();

    String getTargetDeviceId();

    String getTag();
}
