/*
 * Binder callback contract for configuration changes. RemoteConfigChangeListenerStub decodes codes
 * 1 to 5 into these methods, with path as code 4 and flag as code 5.
 */
package com.yf.bluetooth;

import android.os.IInterface;
import android.os.RemoteException;

public interface  IRemoteConfigChangeListener extends IInterface{
	 public void onValueChanged(int newValue) throws RemoteException;
	 public void onRangeChanged(int width,int height) throws RemoteException;
	 public void onNameChanged(String name) throws RemoteException;
	 public void onFlagChanged(boolean isEnable) throws RemoteException;
	 public void onPathChanged(String path) throws RemoteException;	 
}
