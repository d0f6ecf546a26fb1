package com.valdanix.ysdtc.data;

import static org.assertj.core.api.Assertions.assertThat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.valdanix.das.msg.DeviceMsg;
import com.valdanix.das.pojo.CacheMsgWrap;
import com.valdanix.dms.KDmsTopics;
import com.valdanix.ysdtc.data.dao.YsdStatusHistoryDataDao;
import com.valdanix.ysdtc.data.dao.YsdStatusRealTimeDataDao;
import com.valdanix.ysdtc.data.model.YsdStatusHistoryData;
import com.valdanix.ysdtc.data.model.YsdStatusRealtimeData;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Random;

import org.apache.kafka.clients.producer.KafkaProducer;
import org.apache.kafka.clients.producer.ProducerConfig;
import org.apache.kafka.clients.producer.ProducerRecord;
import org.apache.kafka.common.serialization.StringSerializer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.test.context.junit4.SpringRunner;

/**
 * The data program as main starts it, fed through its Kafka topic and asked over HTTP. Needs the
 * Kafka and MongoDB stand-ins running.
 */
@RunWith(SpringRunner.class)
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT, properties = "kafka.group.id=ysdtc-data-test")
public class YsdtcDataApplicationTest {

    private static int lastDevice = new Random().nextInt();

    @Autowired
    private TestRestTemplate rest;

    @Autowired
    private YsdStatusHistoryDataDao historyDao;

    @Autowired
    private YsdStatusRealTimeDataDao realTimeDao;

    @Value("${kafka.bootstrap.servers}")
    private String brokers;

    @Test
    public void statusMessagesOnTheTopicAreStored() throws InterruptedException {
        String stored = newDeviceId();
        String failing = newDeviceId();
        String untagged = newDeviceId();
        String commandResponse = newDeviceId();
        Map<String, Object> sensorMap = new HashMap<>();
        for (String address : new String[] {"16", "18", "48"}) {
            sensorMap.put(address, true);
        }
        sensorMap.put("17", false);
        sensorMap.put("19", false);
        sensorMap.put("32", 21.5f);

        Properties props = new Properties();
        props.put(ProducerConfig.BOOTSTRAP_SERVERS_CONFIG, brokers);
        try (KafkaProducer<String, String> producer = new KafkaProducer<>(props, new StringSerializer(), new StringSerializer())) {
            // without a sensorMap the message fails, and the receiver goes on with the next
            publish(producer, failing, "TRASHCAN_RFID_STATUS_DATA", null);
            publish(producer, untagged, null, sensorMap);
            publish(producer, commandResponse, "TRASHCAN_CMD_RES", sensorMap);
            publish(producer, stored, "TRASHCAN_RFID_STATUS_DATA", sensorMap);
        }

        YsdStatusRealtimeData realtime = null;
        for (int i = 0; i < 300 && realtime == null; i++) {
            Thread.sleep(100);
            realtime = realTimeDao.findOne("YSDTC" + stored);
        }
        assertThat(realtime).isNotNull();
        assertThat(realtime.getTimestamp()).isEqualTo(1000000L);
        assertThat(Arrays.asList(realtime.getCanStatus0(), realtime.getCanStatus1(), realtime.getCanStatus2(),
                realtime.getCanStatus3(), realtime.getSmokeStatus())).containsExactly(true, false, true, false, true);
        assertThat(historyCount("YSDTC" + stored)).isEqualTo(1);
        for (String ignored : new String[] {failing, untagged, commandResponse}) {
            assertThat(realTimeDao.findOne("YSDTC" + ignored)).isNull();
            assertThat(historyCount("YSDTC" + ignored)).isZero();
        }
    }

    @Test
    public void realTimeStatusComesInTheOrderAsked() {
        String first = "YSDTC" + newDeviceId();
        String second = "YSDTC" + newDeviceId();
        for (String deviceId : new String[] {first, second}) {
            YsdStatusRealtimeData realtime = new YsdStatusRealtimeData();
            realtime.setId(deviceId);
            realtime.setTimestamp(1000L);
            realTimeDao.save(realtime);
        }

        JSONObject result = post(Collections.singletonMap("deviceIdList", Arrays.asList(second, first)));

        assertThat(result.getBoolean("success")).isTrue();
        JSONArray data = result.getJSONArray("data");
        assertThat(data).hasSize(2);
        assertThat(data.getJSONObject(0).getString("id")).isEqualTo(second);
        assertThat(data.getJSONObject(1).getString("id")).isEqualTo(first);
    }

    @Test
    public void historyIsTheHalfOpenRangeAscendingAPageOfItAndTheTotal() {
        String deviceId = "YSDTC" + newDeviceId();
        for (long timestamp : new long[] {3000, 1000, 4000, 2000}) {
            YsdStatusHistoryData history = new YsdStatusHistoryData();
            history.setDeviceId(deviceId);
            history.setTimestamp(timestamp);
            historyDao.save(history);
        }
        String query = "deviceId=" + deviceId + "&beginTimestamp=1000";

        assertHistory(getHistory(query + "&endTimestamp=4000"), 3, 1000L, 2000L, 3000L);
        assertHistory(getHistory(query + "&start=2&limit=2"), 4, 3000L, 4000L);
        assertHistory(getHistory(query + "&start=2"), 4, 1000L, 2000L, 3000L, 4000L);
    }

    @Test
    public void badQueriesComeBackAsFailedResults() {
        assertFailed(getHistory("beginTimestamp=1000"), "deviceId");
        assertFailed(getHistory("deviceId=YSDTC1&beginTimestamp=2000&endTimestamp=1000"), "endTimestamp");
        assertFailed(getHistory("deviceId=YSDTC1&beginTimestamp=1000&start=-1&limit=2"), "start");
        assertFailed(getHistory("deviceId=YSDTC1&beginTimestamp=1000&start=0&limit=0"), "limit");
        assertThat(post(Collections.emptyMap()).getBoolean("success")).isFalse();
    }

    private static String newDeviceId() {
        return String.format("%08X", ++lastDevice);
    }

    /** A message as the DAS publishes it. */
    private static void publish(KafkaProducer<String, String> producer, String deviceId, String tag, Map<String, Object> sensorMap) {
        DeviceMsg msg = DeviceMsg.newMsgToCloud("04");
        msg.setSourceDevice("YSDTC", deviceId);
        msg.setTag(tag);
        msg.getParams().put("timestamp", 1000000L);
        msg.getParams().put("deviceId", deviceId);
        msg.getParams().put("sensorMap", sensorMap);
        CacheMsgWrap wrap = new CacheMsgWrap();
        wrap.setMsg(msg);
        producer.send(new ProducerRecord<>(KDmsTopics.getTopicByDeviceType("YSDTC"), deviceId, JSON.toJSONString(wrap)));
    }

    private long historyCount(String deviceId) {
        return historyDao.find(Query.query(Criteria.where("deviceId").is(deviceId))).getTotalElements();
    }

    private JSONObject getHistory(String query) {
        return JSON.parseObject(rest.getForObject("/device/data/ysdtc/getHistoryStatus?" + query, String.class));
    }

    private JSONObject post(Map<String, ?> body) {
        return JSON.parseObject(rest.postForObject("/device/data/ysdtc/getRealTimeStatus", body, String.class));
    }

    private static void assertHistory(JSONObject result, long total, Long... timestamps) {
        assertThat(result.getBoolean("success")).isTrue();
        JSONObject page = result.getJSONObject("data");
        assertThat(page.getLongValue("total")).isEqualTo(total);
        JSONArray list = page.getJSONArray("list");
        Long[] listed = new Long[list.size()];
        for (int i = 0; i < listed.length; i++) {
            listed[i] = list.getJSONObject(i).getLong("timestamp");
        }
        assertThat(listed).containsExactly(timestamps);
    }

    private static void assertFailed(JSONObject result, String messagePart) {
        assertThat(result.getBoolean("success")).isFalse();
        assertThat(result.getString("message")).contains(messagePart);
    }
}
