/*
 * Declares the operations a client can call on the remote link service: starting a listener or
 * connecting to a Bluetooth peer, registering status and configuration listeners, and reading or
 * setting volume, resolution, preferred navigation and music packages and casting state. Because
 * it extends IInterface, an implementation can be handed across processes, and so every method
 * declares RemoteException.
 */
package com.yf.doublescreen.remote;

import android.os.IInterface;
import android.os.RemoteException;

import com.yf.bluetooth.IConnectionStatusListener;
import com.yf.bluetooth.IRemoteConfigChangeListener;

public interface RemoteServiceInterface extends IInterface{

	public void startLocalService(boolean secure)throws RemoteException;
	
	public void connect(String address, boolean secure) throws RemoteException;
	
	public void setVolume(int volume) throws RemoteException;
	
	public int getVolume() throws RemoteException;
	
	public void setConnectionListener(IConnectionStatusListener listener) throws RemoteException;
	
	public void setRemoteListener(IRemoteConfigChangeListener listener) throws RemoteException;
	
	public int getConnectionState() throws RemoteException;
	
	public void stopService() throws RemoteException;

	/**
	 * The width and height set here are read back separately through getWidth and getHeight.
	 */
	public void setResolution(int width, int height) throws RemoteException;
	
	public void setNaviPackage(String packageName) throws RemoteException;
	
	public void setMusicPackage(String packageName) throws RemoteException;
	
	public String getNaviPackage() throws RemoteException;
	
	public String getMusicPackage() throws RemoteException;
	
	public int getWidth() throws RemoteException;
	
	public int getHeight() throws RemoteException;

	/**
	 * The four casting calls form a start, stop, pause and resume set for the same session.
	 */
	public void startCasting() throws RemoteException;
	
	public void stopCasting() throws RemoteException;
	
	public void pauseCasting() throws RemoteException;

	public void resumeCasting() throws RemoteException;
	

}
