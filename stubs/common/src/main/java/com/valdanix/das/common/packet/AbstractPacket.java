package com.valdanix.das.common.packet;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the maker's framework: the body of one message code, held as a parameter map.
 * Subclasses override unpack to read the map from a body and pack to write a body from it.
 */
public abstract class AbstractPacket {

    private final String msgCode;

    private byte[] messageBody = new byte[0];

    private Map<String, Object> paramMap = new HashMap<>();

    public AbstractPacket(String msgCode) {
        this.msgCode = msgCode;
    }

    public void put(String key, Object value) {
        paramMap.put(key, value);
    }

    public Object get(String key) {
        return paramMap.get(key);
    }

    public Map<String, Object> getParamMap() {
        return paramMap;
    }

    public void setParamMap(Map<String, Object> paramMap) {
        this.paramMap = paramMap;
    }

    public void setMessageBody(byte[] messageBody) {
        this.messageBody = messageBody;
    }

    /** The body to send; by default the raw body as it was set. */
    public byte[] pack() {
        return messageBody;
    }

    /** Reads the parameters from a received body; by default none. */
    public void unpack(byte[] bytes) {
    }
}
