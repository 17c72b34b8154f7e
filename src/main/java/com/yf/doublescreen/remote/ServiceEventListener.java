/*
 * Handles commands decoded from the remote peer. It updates the service's shared fields, answers
 * requests by sending app lists, the screen size or the orientation back, and forwards changes to
 * the client's infoCallback. Key events drive the launcher start, the foreground notification, the
 * plugged state with its heartbeat, and the static miraConnected flag. Failed client callbacks are
 * caught and printed, so one broken callback does not stop later commands.
 */
package com.yf.doublescreen.remote;

import android.bluetooth.BluetoothDevice;
import android.os.RemoteException;
import android.provider.Settings;
import android.util.Log;

import com.yf.protocol.CommandListener;

class ServiceEventListener implements CommandListener {
   final RemoteTalkService service;

   ServiceEventListener(RemoteTalkService service) {
      this.service = service;
   }

   public void onRequestLocalAllowMusic() {
      Log.i("RemoteTalkService", "onRequestLocalAllowMusic:" + this.service.musicAppsJson);
      this.service.sendMusicApps(this.service.musicAppsJson);
   }

   public void onHome() {
      this.service.sendOrientation(this.service.mode);
   }

   public void onOpenWifiDisplaySettings() {
      this.service.hasWifiDisplay();
   }

   /**
    * Only key codes 3, 7, 8 and 9 are acted on; any other code falls into the empty default.
    */
   public void onKeyEvent(int keyCode, int action) {
      System.out.println("alex-->keyCode:" + keyCode + "   action:" + action);
      switch(keyCode) {
      case 3:
         this.service.startLauncher(1061);
         return;
      case 7:
         // Action 1 passes true and any other action passes false.
         this.service.showForegroundNotification(action == 1);
         return;
      case 8:
         // Action 0 clears the static pluggedIn flag, reports it, turns the display state off and
         // stops the heartbeat. Any other action reports plugged in and starts the heartbeat but
         // leaves pluggedIn as it was.
         if(action == 0) {
            RemoteTalkService.pluggedIn = false;
            this.service.sendPluggedMessage(RemoteTalkService.pluggedIn);
            this.service.updateDisplayState(false);
            this.service.stopHeartbeat();
            return;
         }

         this.service.sendPluggedMessage(true);
         this.service.startHeartbeat();
         return;
      case 9:
         try {
            // Only action 1 sets miraConnected and calls onEnabledChanged. The updateDisplayState
            // and notifyPluggedState calls after the branch run in both cases with the new flag.
            if(action == 1) {
               RemoteTalkService.miraConnected = true;
               this.service.updateDisplayState(true);
               if(this.service.stateCallback != null) {
                  this.service.stateCallback.onEnabledChanged(RemoteTalkService.miraConnected);
               }
            } else {
               RemoteTalkService.miraConnected = false;
               this.service.updateDisplayState(RemoteTalkService.miraConnected);
            }

            this.service.updateDisplayState(RemoteTalkService.miraConnected);
            this.service.notifyPluggedState(RemoteTalkService.miraConnected);
            System.out.println("status:" + action);
            return;
         } catch (Exception e) {
            e.printStackTrace();
            return;
         }
      default:
      }
   }

   public void onResolution(BluetoothDevice device, int width, int height) {
      this.service.referenceWidth = width;
      this.service.referenceHeight = height;
      // The resolution is saved in system settings under the device's Bluetooth address as
      // width:height, for example 1920:720.
      Settings.System.putString(this.service.getContentResolver(), device.getAddress(), width + ":" + height);
      if(this.service.infoCallback != null) {
         try {
            this.service.infoCallback.onRangeChanged(width, height);
         } catch (RemoteException e) {
            e.printStackTrace();
         }
      }

   }

   public void onRequestAllowedState() {
      this.service.updateAllowedState();
   }

   public void onRequestLocalAllowNavi() {
      Log.i("RemoteTalkService", "onRequestLocalAllowNavi:" + this.service.navigationAppsJson);
      this.service.sendNavigationApps(this.service.navigationAppsJson);
   }

   public void onRunApp(String packageName) {
      this.service.startPackage(packageName);
   }

   public void onRequestScreenSize() {
      this.service.sendScreenSize(this.service.screenWidth, this.service.screenHeight);
   }

   public void onStop() {
      this.service.sendOrientation(this.service.mode);
   }

   public void onNaviPackage(String packageName) {
      // The value is stored before the callback runs, so client getters see it even when no
      // infoCallback is registered or the callback throws.
      this.service.naviPackage = packageName;
      if(this.service.infoCallback != null) {
         try {
            this.service.infoCallback.onNameChanged(packageName);
         } catch (RemoteException e) {
            e.printStackTrace();
         }
      }

   }

   public void onToggle(boolean enabled) {
      if(this.service.infoCallback != null) {
         try {
            this.service.infoCallback.onFlagChanged(enabled);
         } catch (RemoteException e) {
            e.printStackTrace();
         }
      }

   }

   public void onMusicPackage(String packageName) {
      this.service.musicPackage = packageName;
      if(this.service.infoCallback != null) {
         try {
            this.service.infoCallback.onPathChanged(packageName);
         } catch (RemoteException e) {
            e.printStackTrace();
         }
      }

   }

   public void onVolume(int volume) {
      this.service.volume = volume;
      if(this.service.infoCallback != null) {
         try {
            this.service.infoCallback.onValueChanged(volume);
         } catch (RemoteException e) {
            e.printStackTrace();
         }
      }

   }
}
