/*
 * Each timer tick posts message code 0x101 to the service's handler, so the heartbeat work runs on
 * that handler's thread.
 */
package com.yf.doublescreen.remote;

import java.util.TimerTask;

/**
 *  心跳Task
 */
class HeartbeatTask extends TimerTask {

	@Override
	public void run() {
		service.handler.sendEmptyMessage(0x101);
	}

	HeartbeatTask(RemoteTalkService remoteTalkService) {
		service = remoteTalkService;
	}

	final RemoteTalkService service;
}
