/*
 * Test listeners that turn each callback into a short string and append it to a list, so tests can
 * assert exactly which events arrived and in what order. Recorder takes connection-status
 * callbacks, and the nested Config takes config-value callbacks. Both lists are
 * CopyOnWriteArrayList, so they can be appended from one thread and read from another without
 * locking.
 */
package com.yf.doublescreen.remote;

import android.os.IBinder;

import com.yf.bluetooth.ConnectionStatusListenerStub;
import com.yf.bluetooth.RemoteConfigChangeListenerStub;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** A bound connection listener that records what reaches it. */
class Recorder extends ConnectionStatusListenerStub {
	/**
	 * Each entry is a tag plus the first argument only: onStateChanged(3, 2) adds "state 3", and
	 * the old state is never recorded.
	 */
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
	public void onDisplayStateChanged(boolean display) {
		calls.add("display " + display);
	}

	/** A config listener that records what reaches it. */
	static class Config extends RemoteConfigChangeListenerStub {
		final List<String> calls = new CopyOnWriteArrayList<>();

		public void onValueChanged(int value) { calls.add("value " + value); }
		public void onRangeChanged(int width, int height) { calls.add("range " + width + " " + height); }
		public void onNameChanged(String name) { calls.add("name " + name); }
		public void onFlagChanged(boolean flag) { calls.add("flag " + flag); }
		public void onPathChanged(String path) { calls.add("path " + path); }
		public IBinder asBinder() { return this; }
	}
}
