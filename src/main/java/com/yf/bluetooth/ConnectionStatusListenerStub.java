/*
 * Receiving side of IConnectionStatusListener: subclasses implement the three callbacks, and
 * onTransact decodes codes 1 to 3 into them and then replies with no exception. asInterface turns
 * any IBinder into a listener, either directly in-process or through
 * ConnectionStatusListenerProxy.
 */
package com.yf.bluetooth;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class ConnectionStatusListenerStub extends Binder implements
        IConnectionStatusListener {
    /**
     * Registering the descriptor lets queryLocalInterface find this object within its own process.
     */
    public ConnectionStatusListenerStub() {
        this.attachInterface(this,
                "com.yf.linklayer.spp.IConnectionStatusListener");
    }

    public static IConnectionStatusListener asInterface(IBinder obj) {
        if (obj == null) {
            return null;
        }
        IInterface iin = obj
                .queryLocalInterface("com.yf.linklayer.spp.IConnectionStatusListener");
        if (((iin != null)) && (iin instanceof IConnectionStatusListener)) {
            return ((IConnectionStatusListener) iin);
        }
        // A binder with no local interface is treated as remote and wrapped in a proxy.
        return new ConnectionStatusListenerProxy(obj);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
            throws RemoteException {
        switch (code) {
            // Answers descriptor queries with the interface descriptor string.
            case INTERFACE_TRANSACTION: {
                reply.writeString("com.yf.linklayer.spp.IConnectionStatusListener");
                return true;

            }

            case 1: {
                data.enforceInterface("com.yf.linklayer.spp.IConnectionStatusListener");

                // Java evaluates arguments left to right, so the first int read is newState, which
                // matches the proxy's write order.
                this.onStateChanged(data.readInt(),data.readInt());
                reply.writeNoException();
                return true;

            }

            case 2: {
                data.enforceInterface("com.yf.linklayer.spp.IConnectionStatusListener");
                boolean _arg0;
                // Any nonzero int decodes as true.
                _arg0 = (0 != data.readInt());
                this.onEnabledChanged(_arg0);
                reply.writeNoException();
                return true;

            }

            case 3: {
                data.enforceInterface("com.yf.linklayer.spp.IConnectionStatusListener");
                boolean _arg1;
                _arg1 = (0 != data.readInt());
                this.onDisplayStateChanged(_arg1);
                reply.writeNoException();
                return true;

            }
        }
        // Unknown codes fall through to Binder's default handling.
        return super.onTransact(code, data, reply, flags);
    }
}
