package com.valdanix.das.msg;

/**
 * Stand-in for the maker's framework: tells the DAS that the connection a message came in on
 * belongs to its source device.
 */
public class DeviceConnectionMsg extends DeviceMsg {

    private boolean connected;

    private String dasNodeId;

    private String terminalIp;

    public void setConnected(boolean connected) {
        this.connected = connected;
    }

    public void setDasNodeId(String dasNodeId) {
        this.dasNodeId = dasNodeId;
    }

    public String getTerminalIp() {
        return terminalIp;
    }

    public void setTerminalIp(String terminalIp) {
        this.terminalIp = terminalIp;
    }
}
