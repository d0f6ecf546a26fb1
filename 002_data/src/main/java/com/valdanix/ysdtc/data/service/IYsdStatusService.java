/*
 * Declares the two read operations the controller uses: a time-bounded history query for one
 * device, either paged or complete, and the latest status for a list of devices.
 */
package com.valdanix.ysdtc.data.service;

import com.valdanix.ysdtc.data.model.YsdStatusHistoryData;
import com.valdanix.ysdtc.data.model.YsdStatusRealtimeData;

import java.util.List;

import org.springframework.data.domain.Page;

public interface IYsdStatusService {
    Page<YsdStatusHistoryData> getHistoryStatusData(String deviceId, Long beginTimestamp, Long endTimestamp, Integer start, Integer limit);
    List<YsdStatusRealtimeData> getRealTimeStatusRecord(List<String> deviceIdList);
}
