/*
 * Mongo repository for realtime status records keyed by a String id, which the writer sets to the
 * device guid.
 */
package com.valdanix.ysdtc.data.dao;

import com.valdanix.util.mongo.BaseMongoRepository;
import com.valdanix.ysdtc.data.model.YsdStatusRealtimeData;

public interface YsdStatusRealTimeDataDao extends BaseMongoRepository<YsdStatusRealtimeData, String> {
}
