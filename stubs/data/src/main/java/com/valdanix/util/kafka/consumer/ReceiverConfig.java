package com.valdanix.util.kafka.consumer;

/**
 * Stand-in for the maker's framework: the settings of a Kafka receiver.
 */
public class ReceiverConfig {

    private String groupId;

    private String kafkaServers;

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getKafkaServers() {
        return kafkaServers;
    }

    public void setKafkaServers(String kafkaServers) {
        this.kafkaServers = kafkaServers;
    }
}
