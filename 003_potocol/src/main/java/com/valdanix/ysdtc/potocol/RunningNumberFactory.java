package com.valdanix.ysdtc.potocol;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * 流水号生成器: 全局唯一实例, 依次给出下一个 2 字节流水号, 超过 0xFFFF 后从 0 重新开始
 */
public class RunningNumberFactory {

	private static final RunningNumberFactory INSTANCE = new RunningNumberFactory();

	private final AtomicInteger runningNumber = new AtomicInteger();

	private RunningNumberFactory() {
	}

	public static RunningNumberFactory getInstance() {
		return INSTANCE;
	}

	public int getRunningNumber() {
		return runningNumber.getAndIncrement() & 0xFFFF;
	}
}
