/*
 * Forwards Bluetooth connection state changes to the service and to the client. State 3 cancels a
 * queued start request, then sends the start frames and the current pointer speed. State 4 calls
 * requestStart again and drops foreground status. Every change, including others, is passed on to
 * the registered stateCallback.
 */
package com.yf.doublescreen.remote;

import android.os.RemoteException;

import com.yf.bluetooth.ConnectionStatusListenerStub;

class ConnectionStatusListener extends ConnectionStatusListenerStub {
   final RemoteTalkService service;

   ConnectionStatusListener(RemoteTalkService service) {
      this.service = service;
   }

   public void onDisplayStateChanged(boolean displayOn) {
   }

   public void onEnabledChanged(boolean enabled) {
   }

   public void onStateChanged(int state, int oldState) throws RemoteException {
      System.out.println("onConnectionStatusChanage:" + state);
      if(state == 3) {
         // Removing the queued REQUEST_START_MESSAGE keeps the handler from calling requestStart
         // after the link has reached state 3.
         this.service.handler.removeMessages(RemoteTalkService.REQUEST_START_MESSAGE);
         this.service.sendFrameType3();
         this.service.sendFrameType4();
         this.service.sendPointerSpeed(RemoteTalkService.getPointerSpeed(this.service.getApplicationContext()));
         this.service.notifyPending = true;
      } else if(state == 4) {
         this.service.requestStart(true, 507);
         this.service.notifyPending = false;
         this.service.stopForeground(false);
         this.service.updateDisplayState(false);
      }

      if(this.service.stateCallback != null) {
         this.service.stateCallback.onStateChanged(state, oldState);
      }

   }
}
