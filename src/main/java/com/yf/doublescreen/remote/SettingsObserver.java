/*
 * Resends the current pointer speed whenever an observed content change arrives, delivered on the
 * handler passed to the constructor.
 */
package com.yf.doublescreen.remote;

import android.database.ContentObserver;
import android.os.Handler;

class SettingsObserver extends ContentObserver {
   final RemoteTalkService service;

   SettingsObserver(RemoteTalkService service, Handler handler) {
      super(handler);
      this.service = service;
   }

   public void onChange(boolean selfChange) {
      this.service.sendPointerSpeed(RemoteTalkService.getPointerSpeed(this.service.getApplicationContext()));
   }
}
