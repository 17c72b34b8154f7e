/*
 * Forwards each received broadcast Intent as msg.obj to one static Handler shared by all
 * instances; with no handler set, broadcasts are dropped.
 */
package com.yf.doublescreen.remote;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

public class ConfigBroadcastReceiver extends BroadcastReceiver {
    private static Handler handler = null;

    public static void setHandler(Handler handler) {
        ConfigBroadcastReceiver.handler = handler;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (handler != null) {
            // what stays 0, so the Intent in obj is the only payload.
            Message msg = Message.obtain();
            msg.obj = intent;
            handler.sendMessage(msg);
        }
    }

}
