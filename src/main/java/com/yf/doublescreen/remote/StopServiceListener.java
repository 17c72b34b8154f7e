/*
 * Dialog button listener that shuts the remote service down: it stops the shared static
 * sppManager, then stops the service and dismisses the dialog.
 */
package com.yf.doublescreen.remote;

import android.content.DialogInterface;

class StopServiceListener implements DialogInterface.OnClickListener {

	@Override
	public void onClick(DialogInterface dialog, int which) {
		RemoteTalkService.sppManager.stop();
		service.stopSelf();
		dialog.dismiss();
	}

	StopServiceListener(RemoteTalkService remoteTalkService) {
		service = remoteTalkService;
	}

	final RemoteTalkService service;
}
