package com.valdanix.das.pojo;

/**
 * Stand-in for the maker's framework: the device type and number under which the cloud itself
 * sends and receives messages.
 */
public class DeviceGuid {

    public static String getCloudType() {
        return "CLOUD";
    }

    public static String getCloudNum() {
        return "0";
    }
}
