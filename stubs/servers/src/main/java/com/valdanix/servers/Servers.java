package com.valdanix.servers;

import de.bwaldvogel.mongo.MongoServer;
import de.bwaldvogel.mongo.backend.memory.MemoryBackend;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.Map;

import org.springframework.kafka.test.EmbeddedKafkaKraftBroker;

/**
 * Stands in for the Kafka broker and the MongoDB server that the DAS and the data program use:
 * an embedded KRaft broker on 127.0.0.1:9092 that creates topics on first use, and an in-memory
 * MongoDB on 127.0.0.1:27017. Both run in this JVM until it is stopped.
 */
public class Servers {

    public static void main(String[] args) throws IOException {
        for (int port : new int[] {9092, 27017}) {
            // The broker hangs on a taken port, so a taken port stops the start here.
            new ServerSocket(port, 1, InetAddress.getByName("127.0.0.1")).close();
        }
        new MongoServer(new MemoryBackend()).bind("127.0.0.1", 27017);
        new EmbeddedKafkaKraftBroker(1, 1)
                .brokerProperties(Map.of("listeners", "EXTERNAL://127.0.0.1:9092,CONTROLLER://127.0.0.1:0",
                        "auto.create.topics.enable", "true"))
                .afterPropertiesSet();
        System.out.println("Kafka on 127.0.0.1:9092 and MongoDB on 127.0.0.1:27017 are ready");
    }
}
