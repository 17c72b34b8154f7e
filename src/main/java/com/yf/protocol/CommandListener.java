package com.yf.protocol;

import android.bluetooth.BluetoothDevice;

public interface CommandListener {
    public abstract void onValue(int value);
    public void onPointerMove(int x,int y);
    public void onPointerMoveOnDevice(BluetoothDevice device,int x,int y);
    public void onText(String text);
    public void onToggle(boolean isOpen);
    public void onStop();
    public void onUrl(String url);
    public void onReset();
    public void onRunApp(String pkgname);
    public void onBack();
    public void onHome();
    public void onMenu();
    public void onPower();
    public void onStart();
}
