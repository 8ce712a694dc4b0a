/*
 * Lazily created singleton that holds the one PayHelper whose reply may still reach the UI. start
 * replaces any earlier helper and release clears it. isRunning compares by identity, so only the
 * latest helper passes. All methods lock on the instance.
 */
package com.dallanex.quickpay.util;

import com.dallanex.quickpay.core.PayHelper;

/**
 * 当前的支付/签约流程。流程结束（release）后，仍在途中的应答不再交给界面。
 */
public class SDKProcessManager {

	private static SDKProcessManager instance;
	private PayHelper current;

	public static synchronized SDKProcessManager getInstance() {
		if (instance == null) {
			instance = new SDKProcessManager();
		}
		return instance;
	}

	/** 开始一次流程 */
	public synchronized void start(PayHelper helper) {
		current = helper;
	}

	/** helper 的流程是否仍在进行 */
	public synchronized boolean isRunning(PayHelper helper) {
		return current == helper;
	}

	/** 结束当前流程 */
	public synchronized void release() {
		current = null;
	}
}
