package com.valdanix.util.mongo;

import org.springframework.context.annotation.Configuration;
import org.springframework.data.mongodb.repository.config.EnableMongoRepositories;

/**
 * Stand-in for the maker's framework: makes every Mongo repository under com.valdanix a
 * BaseMongoRepositoryImpl.
 */
@Configuration
@EnableMongoRepositories(basePackages = "com.valdanix", repositoryBaseClass = BaseMongoRepositoryImpl.class)
public class MongoRepositoryConfig {
}
