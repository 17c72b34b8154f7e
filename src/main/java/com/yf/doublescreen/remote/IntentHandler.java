/*
 * Handler that takes an Intent from a message's obj and passes it, with the application context,
 * to the service's broadcast handling.
 */
package com.yf.doublescreen.remote;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

class IntentHandler extends Handler {

	public void handleMessage(Message message) {
		// message.obj must hold an Intent, or the cast throws ClassCastException.
		service.handleBroadcast(service.getApplicationContext(),
				(Intent) message.obj);
	}

	IntentHandler(RemoteTalkService remoteTalkService) {
		super();
		service = remoteTalkService;
	}

	final RemoteTalkService service;
}
