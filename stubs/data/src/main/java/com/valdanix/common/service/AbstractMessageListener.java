package com.valdanix.common.service;

/**
 * Stand-in for the maker's framework: the base of a listener that handles the JSON messages of a
 * topic.
 */
public abstract class AbstractMessageListener {

    protected abstract void handleMessage(String topic, String jsonMsg);
}
