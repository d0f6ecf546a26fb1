package com.valdanix.das.common;

/**
 * Stand-in for the maker's framework: the business data tags that a device message can carry.
 */
public enum BusinessDataEnum {
    TRASHCAN_RFID_STATUS_DATA,
    TRASHCAN_CMD_RES
}
