/*
 * Handles the service's queued messages. It launches the wireless display intent, retries
 * requestStart, refreshes the allowed state, toggles a landscape placeholder window when the
 * plugged state changes, and shows the foreground warning dialog.
 */
package com.yf.doublescreen.remote;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Handler;
import android.os.Message;

import com.yf.doublescreen.CustomLayout;

import java.util.Iterator;

class ServiceHandler extends Handler {
   final RemoteTalkService service;

   ServiceHandler(RemoteTalkService service) {
      this.service = service;
   }

   public void handleMessage(Message msg) {
      boolean forceLandscape = false;
      switch(msg.what) {
      case RemoteTalkService.WIFI_DISPLAY_SHOW_MESSAGE:
         try {
            System.out.println("_____:open        11111");
            // A failed launch is only printed, and control then falls into the
            // REQUEST_START_MESSAGE case, so requestStart still runs.
            this.service.startActivity((Intent)msg.obj);
            System.out.println("_____:open        222222");
         } catch (Exception e) {
            e.printStackTrace();
         }
         // falls through
      case RemoteTalkService.REQUEST_START_MESSAGE:
         this.service.requestStart(true, 169);
         return;
      case 257:
         this.service.updateAllowedState();
         return;
      case RemoteTalkService.MSG_SEND_PLUGGED:
         // An arg1 of 1 re-adds the placeholder in landscape. Any other value only removes it and
         // sends the end-launcher broadcast.
         if(msg.arg1 == 1) {
            forceLandscape = true;
         }

         System.out.println(">>>>>forceLandscape:" + forceLandscape);

         try {
            if(this.service.windowManager != null) {
               // The view is removed first so that re-adding it cannot fail as a duplicate.
               // removeView throws when the view was never added, and that exception is swallowed
               // here.
               this.service.windowManager.removeView(this.service.placeholderView);
            }
         } catch (Exception e) {
            // ignored
         }

         if(!forceLandscape) {
            this.service.sendEndLauncherBroadcast();
            return;
         }

         CustomLayout layout = new CustomLayout(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

         try {
            if(this.service.windowManager != null) {
               this.service.windowManager.addView(this.service.placeholderView, layout);
            }

            String topPackage = this.service.getTopPackage();
            System.out.println("topPackageName:" + topPackage);
            Iterator iterator = this.service.launcherPackages.iterator();

            // Scans launcherPackages for the top package and calls startLauncher only on a match.
            // A null top package throws on equals and ends in the catch below.
            do {
               if(!iterator.hasNext()) {
                  return;
               }
            } while(!topPackage.equals(iterator.next()));

            this.service.startLauncher(231);
            return;
         } catch (Exception e) {
            e.printStackTrace();
            return;
         }
      case RemoteTalkService.FOREGROUND_WARNING:
         this.service.showWarningDialog();
      default:
      }
   }
}
