package com.yf.doublescreen.remote;

import android.bluetooth.BluetoothDevice;
import android.content.ContentResolver;
import android.os.RemoteException;
import android.provider.Settings;
import android.util.Log;

import com.yf.protocol.CommandListener;

class ServiceEventListener implements CommandListener {
   final RemoteTalkService service;

   ServiceEventListener(RemoteTalkService service) {
      this.service = service;
   }

   public void onBack() {
      Log.i("RemoteTalkService", "onRequestLocalAllowMusic:" + this.service.musicAppsJson);
      this.service.sendTextType6(this.service.musicAppsJson);
   }

   public void onHome() {
      this.service.sendFrameType2(this.service.mode);
   }

   public void onMenu() {
      this.service.hasWifiDisplay();
   }

   public void onPointerMove(int keyCode, int action) {
      boolean pressed = true;
      System.out.println("alex-->keyCode:" + keyCode + "   action:" + action);
      switch(keyCode) {
      case 3:
         this.service.startLauncher(1061);
         return;
      case 7:
         if(action != 1) {
            pressed = false;
         }

         this.service.showForegroundNotification(pressed);
         return;
      case 8:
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

   public void onPointerMoveOnDevice(BluetoothDevice device, int width, int height) {
      this.service.referenceWidth = width;
      this.service.referenceHeight = height;
      ContentResolver resolver = this.service.getContentResolver();
      String address = device.getAddress();
      StringBuilder value = (new StringBuilder(String.valueOf(width))).append(":");
      Settings.System.putString(resolver, address, value.append(height).toString());
      if(this.service.infoCallback != null) {
         try {
            this.service.infoCallback.onRangeChanged(width, height);
         } catch (RemoteException e) {
            e.printStackTrace();
         }
      }

   }

   public void onPower() {
      this.service.updateAllowedState();
   }

   public void onReset() {
      Log.i("RemoteTalkService", "onRequestLocalAllowNavi:" + this.service.installedApps);
      this.service.sendTextType5(this.service.installedApps);
   }

   public void onRunApp(String packageName) {
      this.service.startPackage(packageName);
   }

   public void onStart() {
      this.service.sendFrameType1(this.service.screenWidth, this.service.screenHeight);
   }

   public void onStop() {
      this.service.sendFrameType2(this.service.mode);
   }

   public void onText(String text) {
      this.service.pendingText1 = text;
      if(this.service.infoCallback != null) {
         try {
            this.service.infoCallback.onNameChanged(text);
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

   public void onUrl(String url) {
      this.service.pendingText2 = url;
      if(this.service.infoCallback != null) {
         try {
            this.service.infoCallback.onPathChanged(url);
         } catch (RemoteException e) {
            e.printStackTrace();
         }
      }

   }

   public void onValue(int value) {
      this.service.reserved = value;
      if(this.service.infoCallback != null) {
         try {
            this.service.infoCallback.onValueChanged(value);
         } catch (RemoteException e) {
            e.printStackTrace();
         }
      }

   }
}
