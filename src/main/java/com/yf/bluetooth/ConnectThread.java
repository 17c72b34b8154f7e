/*
 * Makes an outgoing RFCOMM connection to one device for SppManager. The socket is created in the
 * constructor, run connects it, and on success the socket is passed to SppManager.connected.
 */
package com.yf.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import java.io.IOException;

class ConnectThread extends Thread {
    private BluetoothSocket socket;
    private String securityName;
    final SppManager manager;
    public ConnectThread(SppManager s,BluetoothDevice device, boolean secure) {

        this.manager=s;
        BluetoothSocket tmp = null;
        securityName = secure ? "Secure" : "Insecure";

        try {
            if (secure) {
                tmp = device
                        .createRfcommSocketToServiceRecord(SppManager.SPP_UUID);
            } else {
                tmp = device
                        .createInsecureRfcommSocketToServiceRecord(SppManager.SPP_UUID);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        socket = tmp;
    }

    public void cancel() {
        if (socket == null) {
            return;
        }
        try {
            socket.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void run() {
        super.run();
        setName("ConnectThread" + securityName);
        // Discovery is cancelled before the blocking connect because an ongoing scan slows
        // connection.
        manager.adapter.cancelDiscovery();
        // No socket could be made, so there is nothing to connect.
        if (socket == null) {
            return;
        }
        try {
            socket.connect();
        } catch (IOException e1) {
            // On a failed connect the socket is closed and the thread ends without changing the
            // manager's state.
            e1.printStackTrace();
            try {
                socket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return;
        }
        // connectThread is cleared under the manager's lock first, so that connected, which
        // cancels any connectThread it finds, does not close the socket that was just connected.
        synchronized (manager) {
        	this.manager.connectThread = null;
        }
        manager.connected(socket, securityName);

    }
}
