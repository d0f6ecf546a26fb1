/*
 * Consumes the YSDTC device topic from Kafka for this module. It supplies AbstractKafkaReceiver
 * with a broker list and group id taken from the kafka.bootstrap.servers and kafka.group.id
 * properties. It subscribes to the topic that KDmsTopics gives for YSDTC and forwards each
 * record's topic and JSON value to YsdtcDataService.handleMessage.
 */
package com.valdanix.ysdtc.data.service;

import com.valdanix.dms.KDmsTopics;
import com.valdanix.util.kafka.consumer.AbstractKafkaReceiver;
import com.valdanix.util.kafka.consumer.ReceiverConfig;

import org.apache.kafka.clients.consumer.ConsumerRecord;
import org.apache.kafka.clients.consumer.KafkaConsumer;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

@Service
public class YsdtcReciver  extends AbstractKafkaReceiver {
    @Autowired
    private YsdtcDataService ysdtcDataService;

    @Value("${kafka.bootstrap.servers}")
    private String brokers;

    @Value("${kafka.group.id}")
    private String groupId;

    @Override
    protected void subscribe(KafkaConsumer<String, String> consumer) {
        String[] topics = new String[]{
                KDmsTopics.getTopicByDeviceType("YSDTC")
        };
        // Subscribes through the base class helper, not through the consumer passed in.
        subscribeTopics(topics);
    }

    @Override
    protected void config(ReceiverConfig config) {
        config.setGroupId(groupId);
        config.setKafkaServers(brokers);
    }

    @Override
    public void process(ConsumerRecord<String, String> record) {
        String topic = record.topic();
        String value = record.value();
        // handleMessage is protected in YsdtcDataService but callable here because both classes
        // are in the same package.
        ysdtcDataService.handleMessage(topic, value);
    }
}
