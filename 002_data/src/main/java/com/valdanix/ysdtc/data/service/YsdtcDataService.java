/*
 * Turns device status messages into stored records. handleMessage parses the JSON into a
 * CacheMsgWrap and takes its IMsg, and processMsg dispatches on the message tag. Only the
 * TRASHCAN_RFID_STATUS_DATA tag leads to any storage. processStatusData builds a history record
 * from the message's sensor map, saves it, then copies it into the realtime record for the same
 * device and saves that. YsdtcReciver calls handleMessage for each Kafka record.
 */
package com.valdanix.ysdtc.data.service;

import com.alibaba.fastjson.JSON;
import com.valdanix.common.service.AbstractMessageListener;
import com.valdanix.das.common.BusinessDataEnum;
import com.valdanix.das.msg.IMsg;
import com.valdanix.das.pojo.CacheMsgWrap;
import com.valdanix.dms.DmsTopics;
import com.valdanix.ysdtc.data.dao.YsdStatusHistoryDataDao;
import com.valdanix.ysdtc.data.dao.YsdStatusRealTimeDataDao;
import com.valdanix.ysdtc.data.model.YsdStatusHistoryData;
import com.valdanix.ysdtc.data.model.YsdStatusRealtimeData;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@SuppressWarnings("unchecked")
@Service
public class YsdtcDataService  extends AbstractMessageListener {
    private static Logger logger = LoggerFactory.getLogger(YsdtcDataService.class);


    private static final List<String> topics = Collections
            .singletonList(DmsTopics.getTopicByDeviceType("YSDTC"));
    @Autowired
    private YsdStatusRealTimeDataDao ysdStatusRealTimeDataDao;
    @Autowired
    private YsdStatusHistoryDataDao ysdStatusHistoryDataDao;

    @Override
    protected void handleMessage(String topic, String jsonMsg) {
        logger.info("received published msg.  topic:{}\n{}", topic, jsonMsg);
        CacheMsgWrap wrap = JSON.parseObject(jsonMsg, CacheMsgWrap.class);
        // A null parse result or a wrap without a message is logged and dropped, so nothing is
        // saved for it.
        if (wrap == null) {
            logger.error("received msg is not CacheMsgWrap type");
            return;
        }
        IMsg msg = wrap.getMsg();
        if (msg == null) {
            logger.error("received DeviceMessage is null");
            return;
        }
        processMsg(msg);
    }

    private void processMsg(IMsg iMsg) {
        Object tag = iMsg.getTag();
        // Messages without a tag are ignored without logging.
        if (tag == null) {
            return;
        }
        Map<String, Object> paramMap = iMsg.getParams();
        String deviceType = iMsg.getSourceDeviceType();
        String deviceCode = iMsg.getSourceDeviceId();

        // valueOf throws IllegalArgumentException when the tag text names no BusinessDataEnum
        // constant, and nothing in this class catches it.
        BusinessDataEnum e = BusinessDataEnum.valueOf(tag.toString());

        switch (e) {
            case TRASHCAN_RFID_STATUS_DATA:
                // 处理状态数据
                processStatusData(deviceType, deviceCode, paramMap);
                break;
            default:
                break;
        }
    }

    private void processStatusData( String deviceType, String deviceCode, Map<String, Object> paramMap) {
        // Type and code are joined with no separator, for example type YSDTC and code 001 give
        // YSDTC001; this guid becomes both the history deviceId and the realtime id.
        String guid = deviceType + deviceCode;
        YsdStatusHistoryData historyData = new YsdStatusHistoryData();
        YsdStatusRealtimeData realtimeData = new YsdStatusRealtimeData();
        // 获取数据时间戳
        long timestamp = Long.parseLong(paramMap.get("timestamp").toString());
        // 获取状态值
        Map<String, Object> sensorMap = (Map<String, Object>) paramMap.get("sensorMap");
        // By this point timestamp must have been present and parseable as a long, and sensorMap
        // must have been present; otherwise the method threw before anything was saved.
        historyData.setDeviceId(guid);
        historyData.setTimestamp(timestamp);
        // 地址 16
        if (sensorMap.get("16") != null) {
            // Boolean.parseBoolean returns true only for the text true in any case, so values such
            // as 1 become false, while a missing key leaves the field null.
            historyData.setCanStatus0(Boolean.parseBoolean(sensorMap.get("16").toString()));
        }
        // 地址 17
        if (sensorMap.get("17") != null) {
            historyData.setCanStatus1(Boolean.parseBoolean(sensorMap.get("17").toString()));
        }
        // 地址 18
        if (sensorMap.get("18") != null) {
            historyData.setCanStatus2(Boolean.parseBoolean(sensorMap.get("18").toString()));
        }
        // 地址 19
        if (sensorMap.get("19") != null) {
            historyData.setCanStatus3(Boolean.parseBoolean(sensorMap.get("19").toString()));
        }
        // 地址 48
        if (sensorMap.get("48") != null) {
            historyData.setSmokeStatus(Boolean.parseBoolean(sensorMap.get("48").toString()));
        }

        // 保存历史数据
        ysdStatusHistoryDataDao.save(historyData);
        // 保存最新数据
        BeanUtils.copyProperties(historyData, realtimeData);
        // Set after the copy because copyProperties also carries over the history id; keying the
        // record by device guid makes each save replace that device's previous realtime record.
        realtimeData.setId(historyData.getDeviceId());
        // Runs only after the history save returns, so if that save throws, the realtime record
        // keeps its earlier state.
        ysdStatusRealTimeDataDao.save(realtimeData);
    }
}
