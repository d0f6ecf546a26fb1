/*
 * Answers the controller's queries from the two Mongo repositories. A history query matches on
 * deviceId and a timestamp range, sorts ascending by timestamp, and returns either every match or
 * one page. A realtime lookup fetches one document per requested id, in the order of the request.
 */
package com.valdanix.ysdtc.data.service;

import com.google.common.collect.Lists;
import com.valdanix.device.data.util.Utils;
import com.valdanix.ysdtc.data.dao.YsdStatusHistoryDataDao;
import com.valdanix.ysdtc.data.dao.YsdStatusRealTimeDataDao;
import com.valdanix.ysdtc.data.model.YsdStatusHistoryData;
import com.valdanix.ysdtc.data.model.YsdStatusRealtimeData;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Sort;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.stereotype.Service;

@Service
public class YsdStatusService implements IYsdStatusService {
    @Autowired
    private YsdStatusRealTimeDataDao ysdStatusRealTimeDataDao;
    @Autowired
    private YsdStatusHistoryDataDao ysdStatusHistoryDataDao;

    @Override
    public Page<YsdStatusHistoryData> getHistoryStatusData(String deviceId, Long beginTimestamp, Long endTimestamp, Integer start, Integer limit) {
        // 参数校验
        Utils.checkDeviceId(deviceId);
        // Both time bounds go through Utils.adjustTimeLessThanNow before they enter the query.
        beginTimestamp = Utils.adjustTimeLessThanNow(beginTimestamp);

        Query query = Query.query(Criteria.where("deviceId").is(deviceId));
        // 如果endTimestamp为null，则取[beginTimestamp, now]
        if (endTimestamp == null) {
            query = query.addCriteria(Criteria.where("timestamp").gte(beginTimestamp));
        } else {
            // 校验入参
            Utils.checkDateSpanParams(beginTimestamp, endTimestamp);
            endTimestamp = Utils.adjustTimeLessThanNow(endTimestamp);
            // The range is half-open: beginTimestamp is included and endTimestamp is excluded.
            query = query.addCriteria(Criteria.where("timestamp").gte(beginTimestamp).lt(endTimestamp));
        }
        query.with(new Sort(Sort.Direction.ASC, "timestamp"));


        // start和limit有一个为空，就返回全部数据
        Page<YsdStatusHistoryData> page = null;
        // If either start or limit is missing, every matching record comes back in a single page.
        if (start == null || limit == null) {
            page = ysdStatusHistoryDataDao.find(query);
        } else {
            Utils.checkPageParam(start, limit);
            // start arrives as a record offset, but PageRequest takes a page index, so integer
            // division converts it; for example start 45 with limit 20 gives page 2, which returns
            // records 40 to 59, so an offset is rounded down to a page boundary.
            start = start / limit;
            page = ysdStatusHistoryDataDao.find(query, new PageRequest(start, limit));
        }

        return page;
    }

    @Override
    public List<YsdStatusRealtimeData> getRealTimeStatusRecord(List<String> deviceIdList) {
        List<YsdStatusRealtimeData> list = Lists.newArrayList();
        for (String deviceId : deviceIdList) {
            // A device with no realtime record adds null, which keeps each result at the same
            // position as its id in deviceIdList.
            list.add(ysdStatusRealTimeDataDao.findOne(deviceId));
        }
        return list;
    }
}
