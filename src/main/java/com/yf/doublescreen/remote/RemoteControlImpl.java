/*
 * Implements the IRemoteControl calls on top of the service. Getters and setters read and write
 * the service's shared fields directly, the casting calls send frames, and connect and
 * startLocalService start Bluetooth links. RemoteControlStub decodes incoming transactions into
 * these methods, so calls from another process arrive on binder threads.
 */
package com.yf.doublescreen.remote;

import android.bluetooth.BluetoothAdapter;
import android.os.RemoteException;

import com.yf.bluetooth.IConnectionStatusListener;
import com.yf.bluetooth.IRemoteConfigChangeListener;

class RemoteControlImpl extends RemoteControlStub {
   final RemoteTalkService service;

   RemoteControlImpl(RemoteTalkService service) {
      this.service = service;
   }

   public void connect(String address, boolean secure) {
      // getRemoteDevice throws IllegalArgumentException for a malformed Bluetooth address, and the
      // exception reaches the caller.
      this.service.connectDevice(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address), secure);
   }

   public int getConnectionState() throws RemoteException {
      // Asking for the state has side effects. It replays the state to the registered callback
      // with 0 as the old state, states 0 and 4 trigger requestStart, and state 3 also re-sends
      // the display flag.
      int state = RemoteTalkService.sppManager.getState();
      if(this.service.stateCallback != null) {
         this.service.stateCallback.onStateChanged(state, 0);
      }

      switch(state) {
      case 0:
      case 4:
         this.service.requestStart(true, 684);
         break;
      case 3:
         if(this.service.stateCallback != null) {
            this.service.stateCallback.onDisplayStateChanged(this.service.displayOn);
         }
         break;
      default:
         break;
      }

      return state;
   }

   public String getMusicPackage() {
      return this.service.musicPackage;
   }

   public String getNaviPackage() {
      return this.service.naviPackage;
   }

   public int getVolume() {
      return this.service.volume;
   }

   public int getHeight() {
      return this.service.referenceHeight;
   }

   public int getWidth() {
      return this.service.referenceWidth;
   }

   public void pauseCasting() {
      this.service.sendFrameType7();
   }

   public void resumeCasting() {
      this.service.sendFrameType8();
   }

   public void setConnectionListener(IConnectionStatusListener listener) {
      // Passing null clears the callback; every use of stateCallback checks for null first.
      this.service.stateCallback = listener;
   }

   public void setMusicPackage(String packageName) {
      this.service.musicPackage = packageName;
   }

   public void setNaviPackage(String packageName) {
      this.service.naviPackage = packageName;
   }

   public void setRemoteListener(IRemoteConfigChangeListener listener) {
      this.service.infoCallback = listener;
   }

   public void setResolution(int width, int height) {
      this.service.referenceWidth = width;
      this.service.referenceHeight = height;
   }

   public void setVolume(int volume) {
      this.service.volume = volume;
   }

   public void startCasting() {
      this.service.sendFrameType3();
   }

   public void startLocalService(boolean secure) {
      System.out.println("remoteControl  startLocalService");
      this.service.requestStart(secure, 594);
   }

   public void stopCasting() {
      this.service.sendFrameType4();
   }

   public void stopService() {
      this.service.stopSelf();
   }
}
