/*
 * Client side of IConnectionStatusListener. Each call marshals its arguments into a Parcel and
 * sends them through the remote IBinder, using the code that
 * ConnectionStatusListenerStub.onTransact expects.
 */
package com.yf.bluetooth;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

class ConnectionStatusListenerProxy implements IConnectionStatusListener {
    private IBinder remote;

    ConnectionStatusListenerProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public void onStateChanged(int newState,int oldState) throws RemoteException {
        // Both parcels come from the Parcel pool and go back to it in finally, even when transact
        // throws.
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.yf.linklayer.spp.IConnectionStatusListener");

            // newState is written before oldState, and the stub reads them in the same order.
            _data.writeInt(newState);
            _data.writeInt(oldState);
            // Flags 0 makes a synchronous call that waits for the reply.
            remote.transact(1, _data, _reply, 0);
            // Rethrows here any exception that the remote side wrote into the reply.
            _reply.readException();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

    @Override
    public void onEnabledChanged(boolean isEnable) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.yf.linklayer.spp.IConnectionStatusListener");
            // Booleans travel as 1 or 0.
            _data.writeInt(isEnable ? 1 : 0);
            remote.transact(2, _data, _reply, 0);
            _reply.readException();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }

    @Override
    public void onDisplayStateChanged(boolean displayOn) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.yf.linklayer.spp.IConnectionStatusListener");
            _data.writeInt(displayOn ? 1 : 0);
            remote.transact(3, _data, _reply, 0);
            _reply.readException();
        } finally {
            _reply.recycle();
            _data.recycle();
        }


    }
}
