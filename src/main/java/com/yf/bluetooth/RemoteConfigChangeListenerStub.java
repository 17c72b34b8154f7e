/*
 * Decodes incoming Binder transactions into IRemoteConfigChangeListener calls for subclasses to
 * implement: code 1 value, 2 range, 3 name, 4 path, 5 flag. asInterface gives callers a listener
 * from an IBinder, the local one when this process provides it and a
 * RemoteConfigChangeListenerProxy otherwise.
 */
package com.yf.bluetooth;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * 远程服务配置变化监听
 *
 */
public abstract class RemoteConfigChangeListenerStub extends Binder implements
		IRemoteConfigChangeListener {

	/**
	 * A null binder yields null.
	 */
	public static IRemoteConfigChangeListener asInterface(IBinder obj) {
		if (obj == null) {
			return null;
		}
		IInterface iin = obj
				.queryLocalInterface("com.yf.linklayer.spp.IRemoteConfigChangeListener");
		if (((iin != null)) && (iin instanceof IRemoteConfigChangeListener)) {
			return ((IRemoteConfigChangeListener) iin);
		}
		return new RemoteConfigChangeListenerProxy(obj);
	}

	@Override
	public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
			throws RemoteException {
		switch (code) {
		case INTERFACE_TRANSACTION: {
			// Answers descriptor queries with the descriptor string.
			reply.writeString("com.yf.linklayer.spp.IRemoteConfigChangeListener");
		}
			return true;

		case 1: {
			// enforceInterface checks that the incoming interface token matches this descriptor
			// and throws otherwise.
			data.enforceInterface("com.yf.linklayer.spp.IRemoteConfigChangeListener");
			this.onValueChanged(data.readInt());
			reply.writeNoException();

		}
			return true;
		case 2: {
			data.enforceInterface("com.yf.linklayer.spp.IRemoteConfigChangeListener");
			// width is read before height.
			this.onRangeChanged(data.readInt(), data.readInt());
			reply.writeNoException();
		}
			return true;
		case 3: {
			data.enforceInterface("com.yf.linklayer.spp.IRemoteConfigChangeListener");
			this.onNameChanged(data.readString());
			reply.writeNoException();
		}
			return true;
		case 4: {
			data.enforceInterface("com.yf.linklayer.spp.IRemoteConfigChangeListener");
			this.onPathChanged(data.readString());
			reply.writeNoException();
		}
			return true;
		case 5: {
			data.enforceInterface("com.yf.linklayer.spp.IRemoteConfigChangeListener");
			// Booleans arrive as ints, and any nonzero value means true.
			this.onFlagChanged(0 != data.readInt());
			reply.writeNoException();
		}
			return true;
		}
		// Codes outside 1 to 5 fall through to Binder's default handling.
		return super.onTransact(code, data, reply, flags);
	}
}
