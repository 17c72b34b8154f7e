/*
 * Binder base class for IRemoteControl. It registers itself under the interface descriptor and
 * turns each incoming transaction code into a call on the abstract methods that RemoteControlImpl
 * supplies. asInterface chooses between this local object and a RemoteControlProxy, so callers in
 * the same process skip parceling. Each handled code checks the token, reads the arguments in the
 * proxy's order, runs the method, and writes the no-exception header before any result.
 */
package com.yf.doublescreen.remote;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.yf.bluetooth.ConnectionStatusListenerStub;
import com.yf.bluetooth.RemoteConfigChangeListenerStub;

public abstract class RemoteControlStub extends Binder implements RemoteServiceInterface {
   public RemoteControlStub() {
      // attachInterface makes queryLocalInterface on this binder return this object, which
      // asInterface relies on to skip the proxy within the process.
      this.attachInterface(this, "com.yf.doublescreen.remote.IRemoteControl");
   }

   public static RemoteServiceInterface asInterface(IBinder binder) {
      RemoteServiceInterface result;
      // A null binder yields null rather than a proxy that wraps nothing.
      if(binder == null) {
         result = null;
      } else {
         IInterface local = binder.queryLocalInterface("com.yf.doublescreen.remote.IRemoteControl");
         // The instanceof check rejects any other interface stored under the same descriptor.
         // Anything else, including a binder from another process, is wrapped in a proxy.
         if(local != null && local instanceof RemoteServiceInterface) {
            result = (RemoteServiceInterface)local;
         } else {
            result = new RemoteControlProxy(binder);
         }
      }

      return result;
   }

   public IBinder asBinder() {
      return this;
   }

   public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
      // Returns true for every code handled here. Unknown codes go to Binder.onTransact, which
      // answers the standard system codes and returns false for the rest.
      boolean handled = true;
      switch(code) {
      case 1:
         // enforceInterface throws SecurityException unless the caller wrote this descriptor
         // first.
         data.enforceInterface("com.yf.doublescreen.remote.IRemoteControl");
         String address = data.readString();
         boolean secure;
         // Any nonzero int counts as true, matching the proxy's 1 or 0 encoding.
         if(data.readInt() != 0) {
            secure = true;
         } else {
            secure = false;
         }

         this.connect(address, secure);
         reply.writeNoException();
         break;
      case 2:
         data.enforceInterface("com.yf.doublescreen.remote.IRemoteControl");
         int startFlag = data.readInt();
         boolean listenSecure;
         if(startFlag != 0) {
            listenSecure = true;
         } else {
            listenSecure = false;
         }

         this.startLocalService(listenSecure);
         reply.writeNoException();
         break;
      case 3:
         data.enforceInterface("com.yf.doublescreen.remote.IRemoteControl");
         int state = this.getConnectionState();
         // The no-exception header must come before the result, because the proxy calls
         // readException before readInt.
         reply.writeNoException();
         reply.writeInt(state);
         break;
      case 4:
         data.enforceInterface("com.yf.doublescreen.remote.IRemoteControl");
         int volume = this.getVolume();
         reply.writeNoException();
         reply.writeInt(volume);
         break;
      case 5:
         data.enforceInterface("com.yf.doublescreen.remote.IRemoteControl");
         int height = this.getHeight();
         reply.writeNoException();
         reply.writeInt(height);
         break;
      case 6:
         data.enforceInterface("com.yf.doublescreen.remote.IRemoteControl");
         int width = this.getWidth();
         reply.writeNoException();
         reply.writeInt(width);
         break;
      case 7:
         data.enforceInterface("com.yf.doublescreen.remote.IRemoteControl");
         String naviPackage = this.getNaviPackage();
         reply.writeNoException();
         reply.writeString(naviPackage);
         break;
      case 8:
         data.enforceInterface("com.yf.doublescreen.remote.IRemoteControl");
         String musicPackage = this.getMusicPackage();
         reply.writeNoException();
         reply.writeString(musicPackage);
         break;
      case 9:
         data.enforceInterface("com.yf.doublescreen.remote.IRemoteControl");
         this.startCasting();
         reply.writeNoException();
         break;
      case 10:
         data.enforceInterface("com.yf.doublescreen.remote.IRemoteControl");
         this.stopCasting();
         reply.writeNoException();
         break;
      case 11:
         data.enforceInterface("com.yf.doublescreen.remote.IRemoteControl");
         this.pauseCasting();
         reply.writeNoException();
         break;
      case 12:
         data.enforceInterface("com.yf.doublescreen.remote.IRemoteControl");
         this.resumeCasting();
         reply.writeNoException();
         break;
      case 13:
         data.enforceInterface("com.yf.doublescreen.remote.IRemoteControl");
         // Width is read before height, in the order the proxy writes them.
         int newWidth = data.readInt();
         int newHeight = data.readInt();
         this.setResolution(newWidth, newHeight);
         reply.writeNoException();
         break;
      case 14:
         data.enforceInterface("com.yf.doublescreen.remote.IRemoteControl");
         int newVolume = data.readInt();
         this.setVolume(newVolume);
         reply.writeNoException();
         break;
      case 15:
         data.enforceInterface("com.yf.doublescreen.remote.IRemoteControl");
         this.setNaviPackage(data.readString());
         reply.writeNoException();
         break;
      case 16:
         data.enforceInterface("com.yf.doublescreen.remote.IRemoteControl");
         this.setMusicPackage(data.readString());
         reply.writeNoException();
         break;
      case 17:
         data.enforceInterface("com.yf.doublescreen.remote.IRemoteControl");
         // The incoming binder is wrapped by ConnectionStatusListenerStub.asInterface, so the
         // implementation gets a listener object it can call back on.
         this.setConnectionListener(ConnectionStatusListenerStub.asInterface(data.readStrongBinder()));
         reply.writeNoException();
         break;
      case 18:
         data.enforceInterface("com.yf.doublescreen.remote.IRemoteControl");
         this.setRemoteListener(RemoteConfigChangeListenerStub.asInterface(data.readStrongBinder()));
         reply.writeNoException();
         break;
      case 19:
         data.enforceInterface("com.yf.doublescreen.remote.IRemoteControl");
         this.stopService();
         reply.writeNoException();
         break;
      // INTERFACE_TRANSACTION answers descriptor queries and skips the token check that the other
      // codes perform.
      case INTERFACE_TRANSACTION:
         reply.writeString("com.yf.doublescreen.remote.IRemoteControl");
         break;
      default:
         handled = super.onTransact(code, data, reply, flags);
      }

      return handled;
   }
}
