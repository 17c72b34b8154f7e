/*
 * Runs one Bluetooth SPP link at a time. listen starts an AcceptThread and connect starts a
 * ConnectThread; both end in connected, which cancels the other threads and starts a
 * ConnectedThread, while stop cancels all of them. Every state change goes through setState, which
 * reports the new and old state to statusListener.
 */
package com.yf.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.os.RemoteException;

import java.util.UUID;

public class SppManager {
    /**
     * The well-known Bluetooth Serial Port Profile UUID, used both for listening and for
     * connecting.
     */
    public static final UUID SPP_UUID = UUID
            .fromString("00001101-0000-1000-8000-00805F9B34FB");
    // State codes: 0 stopped, 1 listening, 2 connecting, 3 connected, 4 read failed
    private int state = 0;
    BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
    private AcceptThread acceptThread;
    SppDataListener listener;
    private IConnectionStatusListener statusListener;
    public SppManager(SppDataListener listener,IConnectionStatusListener statusListener) {
        this.listener = listener;
        this.statusListener=statusListener;
    }

    /**
     * Synchronized because worker threads call it as well as the public methods. A RemoteException
     * from the listener is printed and ignored.
     */
    synchronized void setState(int state) {
        int oldState=this.state;
        this.state = state;
        System.out.println("setState:"+state);
        if(statusListener!=null)
        {
            try {
                statusListener.onStateChanged(this.state,oldState);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Package-visible so that ConnectThread can clear it under this lock once its connect
     * succeeds.
     */
    ConnectThread connectThread;


    private ConnectedThread connectedThread;
    /**
     * Called from the accept or connect thread. Any earlier link and every pending attempt are
     * cancelled, so that only the new socket stays in use.
     */
    synchronized void connected(BluetoothSocket socket, String connectionName) {
        if (connectedThread != null) {
            connectedThread.cancel();
            connectedThread = null;
        }

        if (acceptThread != null) {
            acceptThread.cancel();
            acceptThread = null;
        }

        if (connectThread != null) {
            connectThread.cancel();
            connectThread = null;
        }
        connectedThread = new ConnectedThread(this, socket, connectionName);
        connectedThread.start();

        setState(3);
    }

    public synchronized int getState() {
        return state;
    }




    /**
     * Drops any pending attempt and current link, then starts connecting in the background. The
     * state becomes 2 right after start and 3 only once the connect succeeds.
     */
    public synchronized void connect(BluetoothDevice device, boolean secure) {


        if (state == 3) {
            return;
        }

        if (connectThread != null) {
            connectThread.cancel();
            connectThread = null;
        }

        if (connectedThread != null) {
            connectedThread.cancel();
            connectedThread = null;
        }
        connectThread = new ConnectThread(this, device, secure);
        connectThread.start();
        setState(2);
    }

    /**
     * Cancels every thread, including an older AcceptThread whose server socket would still be
     * open, sets state 1, and then opens a new listening socket.
     */
    public synchronized void listen(boolean secure) {
        if (connectThread != null) {
            connectThread.cancel();
            connectThread = null;
        }

        if (connectedThread != null) {
            connectedThread.cancel();
            connectedThread = null;
        }

        if (acceptThread != null) {
            acceptThread.cancel();
            acceptThread = null;
        }

        setState(1);

        acceptThread = new AcceptThread(this,secure);
        acceptThread.start();
    }


    public void write(byte[] bytes,int length)
    {
        // This method is not synchronized; copying the field first keeps a concurrent stop from
        // nulling it between the check and the write.
        ConnectedThread thread = connectedThread;
        if (thread != null) {
            thread.write(bytes, length);
        }
    }
    

    public synchronized void stop() {

        if (connectedThread != null) {
            connectedThread.cancel();
            connectedThread = null;
        }

        if (acceptThread != null) {
            acceptThread.cancel();
            acceptThread = null;
        }

        if (connectThread != null) {
            connectThread.cancel();
            connectThread = null;
        }

        setState(0);
    }
}
