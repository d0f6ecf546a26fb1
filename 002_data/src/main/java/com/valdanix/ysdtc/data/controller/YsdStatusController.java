/*
 * Exposes two HTTP endpoints under device/data/ysdtc that read device status through
 * IYsdStatusService and copy the returned models into DTOs with Utils.copy. The realtime endpoint
 * takes a JSON body holding a device id list. The history endpoint takes query parameters and
 * wraps one page of results together with the total match count in a QueryResult. Both endpoints
 * catch any exception and return its message as a failure Result instead of letting it propagate.
 */
package com.valdanix.ysdtc.data.controller;

import com.valdanix.device.data.util.Utils;
import com.valdanix.dto.QueryResult;
import com.valdanix.dto.Result;
import com.valdanix.ysdtc.data.dto.YsdStatusHistoryDataDto;
import com.valdanix.ysdtc.data.dto.YsdStatusRealtimeDataDto;
import com.valdanix.ysdtc.data.model.YsdStatusHistoryData;
import com.valdanix.ysdtc.data.model.YsdStatusRealtimeData;
import com.valdanix.ysdtc.data.service.IYsdStatusService;

import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("device/data/ysdtc")
public class YsdStatusController {
    @Autowired
    private IYsdStatusService ysdStatusService;

    /**
     * 获取最新状态
     * @param paramMap
     * {"deviceIdList": []}
     */
    @RequestMapping(value = "getRealTimeStatus", method = RequestMethod.POST)
    public Result<?> getRealTimeRfidRecord(@RequestBody Map<String, Object> paramMap) {
        // A missing deviceIdList key gives null here without error; the service's loop then throws
        // inside the try, so the caller receives a failure Result.
        List<String> deviceIdList = (List<String>) paramMap.get("deviceIdList");
        try {
            List<YsdStatusRealtimeData> statusRealTimeDataList = ysdStatusService.getRealTimeStatusRecord(deviceIdList);
            List<YsdStatusRealtimeDataDto> list = Utils.copy(statusRealTimeDataList, YsdStatusRealtimeDataDto.class);
            return Result.newSuccess(list);
        } catch (Exception e) {
            return Result.newFaild(e.getMessage());
        }
    }

    /**
     * 获取历史状态
     */
    @RequestMapping(value = "getHistoryStatus", method = RequestMethod.GET)
    public Result<?> getHistoryRfidRecord(String deviceId, Long beginTimestamp,
                                          @RequestParam(required = false) Long endTimestamp,
                                          @RequestParam(required = false) Integer start,
                                          @RequestParam(required = false) Integer limit) {
        // deviceId and beginTimestamp are plain query parameters and are checked in the service,
        // so a validation exception raised there becomes the failure message.
        try {
            Page<YsdStatusHistoryData> rfidHistoryDataPage =
                    ysdStatusService.getHistoryStatusData(deviceId, beginTimestamp, endTimestamp, start, limit);
            List<YsdStatusHistoryData> rfidHistoryDataList = rfidHistoryDataPage.getContent();
            List<YsdStatusHistoryDataDto> list = Utils.copy(rfidHistoryDataList, YsdStatusHistoryDataDto.class);
            // getTotalElements counts every matching record, not only those on this page, so a
            // client can work out how many pages remain.
            return Result.newSuccess(new QueryResult(list, rfidHistoryDataPage.getTotalElements()));
        } catch (Exception e) {
            return Result.newFaild(e.getMessage());
        }
    }
}
