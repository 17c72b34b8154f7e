/*
 * Owns the streams of a connected socket. run reads in a loop and passes data to the manager's
 * listener, while write sends bytes on the caller's thread.
 */
package com.yf.bluetooth;

import android.bluetooth.BluetoothSocket;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

class ConnectedThread extends Thread {

	private BluetoothSocket socket;
	private InputStream inputStream;
	private OutputStream outputStream;
	private String connectionName;
	final SppManager manager;
	public ConnectedThread(SppManager s,BluetoothSocket socket,
			String connectionName) {
		this.manager=s;
		this.socket = socket;
		this.connectionName = connectionName;
		try {
			inputStream = socket.getInputStream();
			outputStream = socket.getOutputStream();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Closing the socket makes the blocked read in run fail, which ends the loop.
	 */
	public void cancel()
	{
		try {
			this.socket.close();
		} catch (IOException e) {
			e.printStackTrace();
		}		
	}
	
	
	
	public void write(byte[] out, int length)
	{
		try {
			outputStream.write(out, 0, length);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void run() {
		super.run();
		setName("DataRecvThread" + connectionName);
		// The same 1024-byte buffer is reused for every read, so a listener that keeps the array
		// sees it overwritten by later data.
		byte[] incomingBytes = new byte[1024];
		int length = 0;
		while (true) {
			try {
				System.out.println("**********DataRecvThread***");
				length = inputStream.read(incomingBytes);
			} catch (IOException e) {
				// Any read failure, including one caused by cancel, sets state 4 and ends the
				// thread.
				this.manager.setState(4);
				e.printStackTrace();
				return;
			}
			if (manager.listener != null) {
				if (length > 0) {
					manager.listener.onDataReceived(socket.getRemoteDevice(),
							incomingBytes, length);
				}
			}
		}

	}
}
