package com.valdanix.dms;

/**
 * Stand-in for the maker's framework: the topic that carries the messages of one device type.
 */
public class DmsTopics {

    public static String getTopicByDeviceType(String deviceType) {
        return "DMS_" + deviceType;
    }
}
