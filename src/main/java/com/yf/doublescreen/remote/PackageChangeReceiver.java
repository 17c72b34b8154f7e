/*
 * Rescans installed apps whenever a package is added or removed, then pushes the navigation and
 * music app lists to the remote side.
 */
package com.yf.doublescreen.remote;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class PackageChangeReceiver extends BroadcastReceiver {
   final RemoteTalkService service;

   PackageChangeReceiver(RemoteTalkService service) {
      this.service = service;
   }

   public void onReceive(Context context, Intent intent) {
      if(intent.getAction().equals("android.intent.action.PACKAGE_ADDED")) {
         // Both actions take the same path. loadInstalledApps runs before the sends, and the sends
         // read navigationAppsJson and musicAppsJson as they stand after it.
         this.service.loadInstalledApps();
         this.service.sendNavigationApps(this.service.navigationAppsJson);
         this.service.sendMusicApps(this.service.musicAppsJson);
      } else if(intent.getAction().equals("android.intent.action.PACKAGE_REMOVED")) {
         this.service.loadInstalledApps();
         this.service.sendNavigationApps(this.service.navigationAppsJson);
         this.service.sendMusicApps(this.service.musicAppsJson);
      }

   }
}
