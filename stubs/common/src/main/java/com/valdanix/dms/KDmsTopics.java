package com.valdanix.dms;

/**
 * Stand-in for the maker's framework: the Kafka topics, named as DmsTopics names them.
 */
public class KDmsTopics extends DmsTopics {
}
