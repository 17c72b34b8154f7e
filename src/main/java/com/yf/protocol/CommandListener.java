/*
 * Callbacks that PacketCodec invokes, one for each command byte it recognises, with arguments
 * decoded from the packet payload.
 */
package com.yf.protocol;

import android.bluetooth.BluetoothDevice;

public interface CommandListener {
    public abstract void onVolume(int volume);
    public void onKeyEvent(int keyCode,int action);
    /**
     * Width and height come from two big-endian 32-bit payload values, and device is the one
     * passed to parseStream.
     */
    public void onResolution(BluetoothDevice device,int width,int height);
    public void onNaviPackage(String packageName);
    public void onToggle(boolean isOpen);
    public void onStop();
    public void onMusicPackage(String packageName);
    public void onRequestLocalAllowNavi();
    public void onRunApp(String pkgname);
    public void onRequestLocalAllowMusic();
    public void onHome();
    public void onOpenWifiDisplaySettings();
    public void onRequestAllowedState();
    public void onRequestScreenSize();
}
