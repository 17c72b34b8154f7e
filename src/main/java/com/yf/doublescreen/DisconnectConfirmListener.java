package com.yf.doublescreen;

import android.content.DialogInterface;

 class DisconnectConfirmListener implements DialogInterface.OnClickListener {
	 final MainActivity activity;
	 
    DisconnectConfirmListener(MainActivity activity) {
    	this.activity = activity;
    }
    
    /**
     * The dialog field is cleared before the main screen finishes.
     */
    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        activity.dialog = null;
        activity.finishSelf(256);
    }
}
