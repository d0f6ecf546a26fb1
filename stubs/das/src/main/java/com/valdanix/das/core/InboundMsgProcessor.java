package com.valdanix.das.core;

import com.valdanix.das.msg.IMsg;

/**
 * Stand-in for the maker's framework: handles each message from a device; returning true passes
 * the message up to the cloud.
 */
public interface InboundMsgProcessor {

    boolean processInboundMsg(IMsg msg);
}
