package com.yf.doublescreen.remote;

import com.yf.bluetooth.ConnectionStatusListenerStub;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** A bound connection listener that records what reaches it. */
class Recorder extends ConnectionStatusListenerStub {
	final List<String> calls = new CopyOnWriteArrayList<>();

	@Override
	public void onStateChanged(int newState, int oldState) {
		calls.add("state " + newState);
	}

	@Override
	public void onEnabledChanged(boolean enabled) {
		calls.add("enabled " + enabled);
	}

	@Override
	public void onDiscoveryChanged(boolean display) {
		calls.add("display " + display);
	}
}
