package com.valdanix.util.kafka.consumer;

import java.time.Duration;
import java.util.Arrays;
import java.util.Properties;

import org.apache.kafka.clients.consumer.ConsumerConfig;
import org.apache.kafka.clients.consumer.ConsumerRecord;
import org.apache.kafka.clients.consumer.KafkaConsumer;
import org.apache.kafka.common.serialization.StringDeserializer;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.InitializingBean;

/**
 * Stand-in for the maker's framework: once its bean is ready, a receiver asks for its settings,
 * makes a Kafka consumer, lets the subclass subscribe it, then polls in its own thread and hands
 * each record to process. A record that fails is logged and the next one follows.
 */
public abstract class AbstractKafkaReceiver implements InitializingBean {

    private static final Logger LOGGER = LoggerFactory.getLogger(AbstractKafkaReceiver.class);

    private KafkaConsumer<String, String> consumer;

    protected abstract void subscribe(KafkaConsumer<String, String> consumer);

    protected abstract void config(ReceiverConfig config);

    public abstract void process(ConsumerRecord<String, String> record);

    protected void subscribeTopics(String[] topics) {
        consumer.subscribe(Arrays.asList(topics));
    }

    @Override
    public void afterPropertiesSet() {
        ReceiverConfig config = new ReceiverConfig();
        config(config);
        Properties props = new Properties();
        props.put(ConsumerConfig.BOOTSTRAP_SERVERS_CONFIG, config.getKafkaServers());
        props.put(ConsumerConfig.GROUP_ID_CONFIG, config.getGroupId());
        props.put(ConsumerConfig.AUTO_OFFSET_RESET_CONFIG, "earliest");
        consumer = new KafkaConsumer<>(props, new StringDeserializer(), new StringDeserializer());
        subscribe(consumer);

        Thread thread = new Thread(this::poll, getClass().getSimpleName());
        thread.setDaemon(true);
        thread.start();
    }

    private void poll() {
        while (true) {
            for (ConsumerRecord<String, String> record : consumer.poll(Duration.ofSeconds(1))) {
                try {
                    process(record);
                } catch (Exception e) {
                    LOGGER.error("record {} of topic {} failed", record.offset(), record.topic(), e);
                }
            }
        }
    }
}
