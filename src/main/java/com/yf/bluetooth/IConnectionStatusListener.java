/*
 * Callback contract for changes in connection state, adapter enabled state and display state,
 * usable across processes.
 */
package com.yf.bluetooth;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Binder callback interface with codes onStateChanged 1, onEnabledChanged 2 and
 * onDisplayStateChanged 3.
 */
public interface IConnectionStatusListener extends IInterface {

    public void onEnabledChanged(boolean isEnable) throws RemoteException;


    public void onDisplayStateChanged(boolean displayOn) throws RemoteException;



    /**
     * Both ints carry SppManager state codes.
     */
    public void onStateChanged(int newState,int oldState) throws RemoteException;
}
