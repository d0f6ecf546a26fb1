package com.valdanix.das;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

/**
 * Stand-in for the maker's framework: the DAS settings, read from application.properties.
 */
@Component
public class DasConfig {

    @Value("${das.node.id}")
    private String dasNodeId;

    @Value("${das.tcp.port}")
    private int tcpPort;

    @Value("${kafka.bootstrap.servers}")
    private String kafkaServers;

    public String getDasNodeId() {
        return dasNodeId;
    }

    public int getTcpPort() {
        return tcpPort;
    }

    public String getKafkaServers() {
        return kafkaServers;
    }
}
