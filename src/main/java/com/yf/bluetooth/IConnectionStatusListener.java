package com.yf.bluetooth;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Binder callback interface with codes onStateChanged 1, onEnabledChanged 2 and onDiscoveryChanged
 * 3.
 */
public interface IConnectionStatusListener extends IInterface {

    public void onEnabledChanged(boolean isEnable) throws RemoteException;


    public void onDiscoveryChanged(boolean foundDevice) throws RemoteException;



    public void onStateChanged(int newState,int oldState) throws RemoteException;
}
