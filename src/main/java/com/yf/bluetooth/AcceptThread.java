/*
 * Waits for one incoming RFCOMM connection on the SPP service record and hands the accepted socket
 * to SppManager.connected, which in turn cancels this thread. The listening socket is opened in
 * the constructor, so it exists as soon as SppManager creates the thread, before start is called.
 */
package com.yf.bluetooth;

import android.bluetooth.BluetoothServerSocket;
import android.bluetooth.BluetoothSocket;
import android.util.Log;

import java.io.IOException;

class AcceptThread extends Thread {
    private BluetoothServerSocket serverSocket;
    final SppManager manager;
    private String securityName;

    public AcceptThread(SppManager s,boolean secure) {
        this.manager=s;
        BluetoothServerSocket tmp = null;
        // securityName picks the secure or insecure listen call, and it also becomes part of both
        // the thread name and the connection name.
        securityName = secure ? "Secure" : "Insecure";
        try {
            Log.i("yflog", "listen rfcomm");
            if (secure) {
                tmp = this.manager.adapter.listenUsingRfcommWithServiceRecord(
                        "BluetoothSppConnection", SppManager.SPP_UUID);
            } else {
                tmp = this.manager.adapter
                        .listenUsingInsecureRfcommWithServiceRecord(
                                "BluetoothSppConnection", SppManager.SPP_UUID);
            }
            Log.i("yflog", "listen rfcomm succeed");
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Stays null if listening failed, and run then exits without accepting.
        serverSocket = tmp;
    }

    /**
     * Closing the server socket makes a blocked accept throw, which ends run.
     */
    public void cancel() {
        try {
            if (serverSocket != null) {
                serverSocket.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void run() {
        super.run();
        setName("AcceptThread" + securityName);
        BluetoothSocket socket = null;
        try {
            if (serverSocket != null) {
            	System.out.println("1111111111111111socket.accept");
                socket = serverSocket.accept();
                manager.connected(socket, securityName);
                System.out.println("2222222222222222221socket.accept");
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
