/*
 * Mongo repository for history status records keyed by a String id, built on BaseMongoRepository.
 */
package com.valdanix.ysdtc.data.dao;

import com.valdanix.util.mongo.BaseMongoRepository;
import com.valdanix.ysdtc.data.model.YsdStatusHistoryData;

public interface YsdStatusHistoryDataDao extends BaseMongoRepository<YsdStatusHistoryData, String> {
}
