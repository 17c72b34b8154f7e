/*
 * Turns each listener callback into a two-way Binder transaction on the wrapped remote object.
 * Every method writes the interface token and then its arguments into a pooled Parcel, and calls
 * transact. It then rethrows any exception that the receiving side put into the reply. The only
 * state is the IBinder given at construction, and asBinder returns it unchanged.
 */
package com.yf.bluetooth;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Sending side of IRemoteConfigChangeListener, with the codes the stub reads: value 1, range 2,
 * name 3, path 4 and flag 5.
 */
class RemoteConfigChangeListenerProxy implements IRemoteConfigChangeListener {
    private IBinder remote;

    RemoteConfigChangeListenerProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }

    @Override
    public void onValueChanged(int newValue) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            // The receiving side reads this token before the arguments, so the string must be
            // changed on both ends together.
            _data.writeInterfaceToken("com.yf.linklayer.spp.IRemoteConfigChangeListener");
            _data.writeInt(newValue);
            // Flag 0 makes the call synchronous: the calling thread blocks until the receiver has
            // handled the code and filled the reply.
            remote.transact(1, _data, _reply, 0);
            // readException rethrows an exception the receiver wrote into the reply; on a normal
            // reply it returns without effect.
            _reply.readException();
        } finally {
            // Both parcels are recycled in finally, so a RemoteException from transact or
            // readException does not leak them back out of the pool.
            _reply.recycle();
            _data.recycle();
        }
    }

    @Override
    public void onRangeChanged(int width, int height) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.yf.linklayer.spp.IRemoteConfigChangeListener");
            _data.writeInt(width);
            // Width is written before height, and the receiver must read the two ints in that same
            // order.
            _data.writeInt(height);
            remote.transact(2, _data, _reply, 0);
            _reply.readException();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

    @Override
    public void onNameChanged(String name) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.yf.linklayer.spp.IRemoteConfigChangeListener");
            // Parcel.writeString accepts null, so a null name is sent as a null marker rather than
            // failing here.
            _data.writeString(name);
            remote.transact(3, _data, _reply, 0);
            _reply.readException();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

    @Override
    public void onPathChanged(String path) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.yf.linklayer.spp.IRemoteConfigChangeListener");
            _data.writeString(path);
            remote.transact(4, _data, _reply, 0);
            _reply.readException();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

    @Override
    public void onFlagChanged(boolean isEnable) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.yf.linklayer.spp.IRemoteConfigChangeListener");
            // Parcel has no plain boolean write here, so true goes as int 1 and false as 0 for the
            // reader to compare against zero.
            _data.writeInt(isEnable ? 1 : 0);
            remote.transact(5, _data, _reply, 0);
            _reply.readException();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }
}
