/*
 * Binds the main screen to the remote control service. On connect it wraps the binder, stores it
 * on the activity and registers the activity's callback; on disconnect it clears the stored
 * reference.
 */
package com.yf.doublescreen;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import com.yf.doublescreen.remote.RemoteControlStub;

 class MainServiceConnection implements ServiceConnection {
	final MainActivity activity;
	 
    MainServiceConnection(MainActivity activity) {
    	this.activity = activity;
    }
    public void onServiceConnected(ComponentName className, IBinder service) {
        Log.d("MainActivity" , "spp  onServiceConnected______");
        activity.remoteService = RemoteControlStub.asInterface(service);
        // Remote calls can throw; the failure is printed and the service reference stays set,
        // possibly without a listener.
        try {
        	activity.remoteService.setConnectionListener(activity.remoteCallback);
            Log.d("MainActivity", "control.getConnectionStatus():" + activity.remoteService.getConnectionState());
            activity.remoteService.getConnectionState();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onServiceDisconnected(ComponentName className) {
    	activity.remoteService = null;
    }
}
