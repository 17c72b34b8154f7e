/*
 * Client-side proxy that turns each IRemoteControl call into a synchronous binder transaction.
 * Every method follows the same steps: obtain data and reply parcels, write the interface token
 * and the arguments, transact with a method code, rethrow any remote failure through
 * readException, read the result, and recycle both parcels in finally. The codes and the order of
 * arguments must match RemoteControlStub.onTransact exactly, because the stub reads fields by
 * position.
 */
package com.yf.doublescreen.remote;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.yf.bluetooth.IConnectionStatusListener;
import com.yf.bluetooth.IRemoteConfigChangeListener;

class RemoteControlProxy implements RemoteServiceInterface {
   /**
    * The remote object that every transaction goes to; asBinder returns it unchanged.
    */
   private IBinder binder;

   RemoteControlProxy(IBinder remote) {
      this.binder = remote;
   }

   public IBinder asBinder() {
      return this.binder;
   }

   public void connect(String address, boolean secure) throws RemoteException {
      // Parcels come from a shared pool, so both are recycled in finally even when transact or
      // readException throws.
      Parcel data = Parcel.obtain();
      Parcel reply = Parcel.obtain();

      try {
         // The stub's enforceInterface rejects the call unless this descriptor is written before
         // any argument.
         data.writeInterfaceToken("com.yf.doublescreen.remote.IRemoteControl");
         data.writeString(address);
         // The boolean travels as an int, 1 or 0, and the stub treats any nonzero value as true.
         data.writeInt(secure ? 1 : 0);
         // Code 1 maps to connect. Flags of 0 make the call block until the stub has written its
         // reply.
         this.binder.transact(1, data, reply, 0);
         // readException rethrows a failure reported in the reply, so nothing after it runs when
         // the remote call failed.
         reply.readException();
      } finally {
         reply.recycle();
         data.recycle();
      }

   }

   public int getConnectionState() throws RemoteException {
      Parcel data = Parcel.obtain();
      Parcel reply = Parcel.obtain();

      int result;
      try {
         data.writeInterfaceToken("com.yf.doublescreen.remote.IRemoteControl");
         // For code 3 the stub writes the no-exception header and then the state, so readInt must
         // come after readException.
         this.binder.transact(3, data, reply, 0);
         reply.readException();
         result = reply.readInt();
      } finally {
         reply.recycle();
         data.recycle();
      }

      return result;
   }

   public String getMusicPackage() throws RemoteException {
      Parcel data = Parcel.obtain();
      Parcel reply = Parcel.obtain();

      String result;
      try {
         data.writeInterfaceToken("com.yf.doublescreen.remote.IRemoteControl");
         // Code 8 returns the music package; a null string written by the stub arrives here as
         // null.
         this.binder.transact(8, data, reply, 0);
         reply.readException();
         result = reply.readString();
      } finally {
         reply.recycle();
         data.recycle();
      }

      return result;
   }

   public String getNaviPackage() throws RemoteException {
      Parcel data = Parcel.obtain();
      Parcel reply = Parcel.obtain();

      String result;
      try {
         data.writeInterfaceToken("com.yf.doublescreen.remote.IRemoteControl");
         // Code 7 is the navigation package, the reverse of the 8 used by getMusicPackage.
         // Swapping the two would return the other field.
         this.binder.transact(7, data, reply, 0);
         reply.readException();
         result = reply.readString();
      } finally {
         reply.recycle();
         data.recycle();
      }

      return result;
   }

   public int getVolume() throws RemoteException {
      Parcel data = Parcel.obtain();
      Parcel reply = Parcel.obtain();

      int result;
      try {
         data.writeInterfaceToken("com.yf.doublescreen.remote.IRemoteControl");
         // Code 4 returns the stored volume as one int.
         this.binder.transact(4, data, reply, 0);
         reply.readException();
         result = reply.readInt();
      } finally {
         reply.recycle();
         data.recycle();
      }

      return result;
   }

   public int getHeight() throws RemoteException {
      Parcel data = Parcel.obtain();
      Parcel reply = Parcel.obtain();

      int result;
      try {
         data.writeInterfaceToken("com.yf.doublescreen.remote.IRemoteControl");
         // Height is code 5 and width is code 6. Each returns a single int with nothing written
         // beyond the token.
         this.binder.transact(5, data, reply, 0);
         reply.readException();
         result = reply.readInt();
      } finally {
         reply.recycle();
         data.recycle();
      }

      return result;
   }

   public int getWidth() throws RemoteException {
      Parcel data = Parcel.obtain();
      Parcel reply = Parcel.obtain();

      int result;
      try {
         data.writeInterfaceToken("com.yf.doublescreen.remote.IRemoteControl");
         this.binder.transact(6, data, reply, 0);
         reply.readException();
         result = reply.readInt();
      } finally {
         reply.recycle();
         data.recycle();
      }

      return result;
   }

   public void pauseCasting() throws RemoteException {
      Parcel data = Parcel.obtain();
      Parcel reply = Parcel.obtain();

      try {
         data.writeInterfaceToken("com.yf.doublescreen.remote.IRemoteControl");
         // Pause is code 11 and resume is code 12; neither writes anything after the token.
         this.binder.transact(11, data, reply, 0);
         reply.readException();
      } finally {
         reply.recycle();
         data.recycle();
      }

   }

   public void resumeCasting() throws RemoteException {
      Parcel data = Parcel.obtain();
      Parcel reply = Parcel.obtain();

      try {
         data.writeInterfaceToken("com.yf.doublescreen.remote.IRemoteControl");
         this.binder.transact(12, data, reply, 0);
         reply.readException();
      } finally {
         reply.recycle();
         data.recycle();
      }

   }

   public void setConnectionListener(IConnectionStatusListener listener) throws RemoteException {
      Parcel data = Parcel.obtain();
      Parcel reply = Parcel.obtain();

      try {
         data.writeInterfaceToken("com.yf.doublescreen.remote.IRemoteControl");
         // A null listener goes out as a null binder instead of being dereferenced.
         data.writeStrongBinder(listener != null ? listener.asBinder() : null);
         // Code 17. The listener crosses as a binder, so the service side can call back into this
         // process.
         this.binder.transact(17, data, reply, 0);
         reply.readException();
      } finally {
         reply.recycle();
         data.recycle();
      }

   }

   public void setMusicPackage(String packageName) throws RemoteException {
      Parcel data = Parcel.obtain();
      Parcel reply = Parcel.obtain();

      try {
         data.writeInterfaceToken("com.yf.doublescreen.remote.IRemoteControl");
         data.writeString(packageName);
         // Code 16 sets the music package and code 15 the navigation package; for each, the stub
         // reads exactly one string.
         this.binder.transact(16, data, reply, 0);
         reply.readException();
      } finally {
         reply.recycle();
         data.recycle();
      }

   }

   public void setNaviPackage(String packageName) throws RemoteException {
      Parcel data = Parcel.obtain();
      Parcel reply = Parcel.obtain();

      try {
         data.writeInterfaceToken("com.yf.doublescreen.remote.IRemoteControl");
         data.writeString(packageName);
         this.binder.transact(15, data, reply, 0);
         reply.readException();
      } finally {
         reply.recycle();
         data.recycle();
      }

   }

   public void setRemoteListener(IRemoteConfigChangeListener listener) throws RemoteException {
      Parcel data = Parcel.obtain();
      Parcel reply = Parcel.obtain();

      try {
         data.writeInterfaceToken("com.yf.doublescreen.remote.IRemoteControl");
         data.writeStrongBinder(listener != null ? listener.asBinder() : null);
         // Code 18 registers the config-change listener; a null listener is sent the same way as
         // in setConnectionListener.
         this.binder.transact(18, data, reply, 0);
         reply.readException();
      } finally {
         reply.recycle();
         data.recycle();
      }

   }

   public void setResolution(int width, int height) throws RemoteException {
      Parcel data = Parcel.obtain();
      Parcel reply = Parcel.obtain();

      try {
         data.writeInterfaceToken("com.yf.doublescreen.remote.IRemoteControl");
         // Width is written before height to match the stub's read order; reversing either side
         // would swap the dimensions.
         data.writeInt(width);
         data.writeInt(height);
         this.binder.transact(13, data, reply, 0);
         reply.readException();
      } finally {
         reply.recycle();
         data.recycle();
      }

   }

   public void setVolume(int volume) throws RemoteException {
      Parcel data = Parcel.obtain();
      Parcel reply = Parcel.obtain();

      try {
         data.writeInterfaceToken("com.yf.doublescreen.remote.IRemoteControl");
         data.writeInt(volume);
         // Code 14 carries the new volume as one int.
         this.binder.transact(14, data, reply, 0);
         reply.readException();
      } finally {
         reply.recycle();
         data.recycle();
      }

   }

   public void startCasting() throws RemoteException {
      Parcel data = Parcel.obtain();
      Parcel reply = Parcel.obtain();

      try {
         data.writeInterfaceToken("com.yf.doublescreen.remote.IRemoteControl");
         // Start casting is code 9 and stop casting is code 10; neither has arguments.
         this.binder.transact(9, data, reply, 0);
         reply.readException();
      } finally {
         reply.recycle();
         data.recycle();
      }

   }

   public void startLocalService(boolean secure) throws RemoteException {
      Parcel data = Parcel.obtain();
      Parcel reply = Parcel.obtain();

      try {
         data.writeInterfaceToken("com.yf.doublescreen.remote.IRemoteControl");
         data.writeInt(secure ? 1 : 0);
         // Code 2 sends the secure flag as 1 or 0.
         this.binder.transact(2, data, reply, 0);
         reply.readException();
      } finally {
         reply.recycle();
         data.recycle();
      }

   }

   public void stopCasting() throws RemoteException {
      Parcel data = Parcel.obtain();
      Parcel reply = Parcel.obtain();

      try {
         data.writeInterfaceToken("com.yf.doublescreen.remote.IRemoteControl");
         this.binder.transact(10, data, reply, 0);
         reply.readException();
      } finally {
         reply.recycle();
         data.recycle();
      }

   }

   public void stopService() throws RemoteException {
      Parcel data = Parcel.obtain();
      Parcel reply = Parcel.obtain();

      try {
         data.writeInterfaceToken("com.yf.doublescreen.remote.IRemoteControl");
         // Code 19. The reply still arrives, because the stub writes it after stopService returns.
         this.binder.transact(19, data, reply, 0);
         reply.readException();
      } finally {
         reply.recycle();
         data.recycle();
      }

   }
}
