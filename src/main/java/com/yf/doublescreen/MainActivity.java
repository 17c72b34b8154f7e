/*
 * Shows Bluetooth and link status on four buttons, starts and binds the remote service, and lets
 * the user pick a bonded device to connect to. The pick goes out to DevicesActivity with request
 * code 16 and comes back through onActivityResult, which hands the address to the bound service.
 * Bluetooth state broadcasts are received from onCreate until onDestroy, while onResume refreshes
 * the buttons and prompts to turn Bluetooth on when it is off.
 */
package com.yf.doublescreen;

import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;

import com.yf.doublescreen.remote.RemoteServiceInterface;
import com.yf.bluetooth.ConnectionStatusListenerStub;

public class MainActivity extends Activity implements View.OnClickListener{
	/**
	 * True from onResume until onPause or onDestroy; it is static so other classes can read it.
	 */
	public static boolean resumed = false;

	AlertDialog dialog;

	private Button firstButton;
	Button secondButton, thirdButton, fourthButton;
	private ImageView rotationView;

	/**
	 * This class never assigns it, so every use here is guarded by a null check.
	 */
	RemoteServiceInterface remoteService = null;

	private BluetoothAdapter bluetoothAdapter;

	private final int maxRetries = 5;

	Handler handler = new MainHandler(this);

	private String name = "sample";

	private ServiceConnection serviceConnection = new MainServiceConnection(
			this);

	ConnectionStatusListenerStub remoteCallback = new SppStateListener(this);

	private BroadcastReceiver stateReceiver = new BluetoothStateReceiver(this);

	/**
	 * Any dialog already showing is dismissed so only one prompt is up, and the new one is kept so
	 * onResume and onDestroy can close it.
	 */
	private void showBluetoothDialog() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		builder.setTitle("打开蓝牙")
				.setMessage("使用手机互联需要使用蓝牙功能，是否同意打开蓝牙？")
				.setPositiveButton("取消", new DisconnectConfirmListener(this))
				.setNegativeButton("确定", new DisconnectClickListener(this));

		dialog = builder.create();
		dialog.show();
	}

	final void openBluetoothSettings() {
		Intent intent = new Intent(Settings.ACTION_BLUETOOTH_SETTINGS);
		startActivity(intent);
	}

	public void finishSelf(int reason) {
		super.finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Backing out of the picker returns no intent, so that case is skipped; the result code is
		// not checked.
		if (requestCode == 16 && data != null) {
			String address = data.getStringExtra("address");
			if (address != null && remoteService != null) {
				try {
					remoteService.connect(address, true);
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	public void onClick(View view) {
		// Only the first button and the HID connect button get this listener in onCreate.
		switch (view.getId()) {
			case R.id.btnFirst:
				startActivityForResult(new Intent(this, DevicesActivity.class), 16);
				break;
			case R.id.btn_conn_hid:
				openBluetoothSettings();
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

		firstButton = findViewById(R.id.btnFirst);
		secondButton = findViewById(R.id.btnSecond);
		thirdButton = findViewById(R.id.btnThird);
		fourthButton = findViewById(R.id.btnFourth);

		firstButton.setOnClickListener(this);
		findViewById(R.id.btn_conn_hid).setOnClickListener(this);
		rotationView = findViewById(R.id.rotationView);

		RotateAnimation animation = new RotateAnimation(0, 360,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		animation.setDuration(1000);
		animation.setRepeatCount(RotateAnimation.INFINITE);
		rotationView.setAnimation(animation);

		firstButton.setSelected(true);
		firstButton.setText(R.string.start_tip);

		// onResume repeats this check because Bluetooth may change while the activity is away.
		if (bluetoothAdapter.isEnabled()) {
			secondButton.setSelected(true);
			secondButton.setText(R.string.bluetooth_opened);
		} else {
			secondButton.setEnabled(false);
			secondButton.setText(R.string.bluetooth_opening);
		}

		Intent intent = new Intent("com.yf.spp.remote.service.server");
		intent.setPackage(getPackageName());

		// Starting the service before binding keeps it running after unbindService in onDestroy.
		startService(intent);

		Log.d("MainActivity", "start    bindService ");

		intent.setPackage(getPackageName());
		bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);

		IntentFilter filter = new IntentFilter();
		filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
		filter.addAction("com.yftech.action.end.launcher");
		registerReceiver(stateReceiver, filter);

		Log.d("MainActivity", "oncreate*********************************88");
	}

	@Override
	protected void onDestroy() {
		resumed = false;
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
		super.onDestroy();
		// The listener is cleared before unbinding, so the service is told to stop using this
		// activity's callback while the binding still exists.
		try {
			if (remoteService != null) {
				remoteService.setConnectionListener(null);
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}

		Log.d("MainActivity", "onDestroy*********************************88");

		unbindService(serviceConnection);

		unregisterReceiver(stateReceiver);
	}

	@Override
	protected void onPause() {
		super.onPause();
		resumed = false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		resumed = true;

		// Closes any dialog left from before so the branch below can show a fresh one.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
			dialog = null;
		}

		// The bound service's connection state decides what happens: states 0, 1 and 4 call
		// startLocalService(true), state 3 marks the third button connected, and any other value
		// changes nothing.
		if (bluetoothAdapter.isEnabled()) {
			secondButton.setSelected(true);
			secondButton.setText(R.string.bluetooth_opened);

			if (remoteService != null) {
				try {
					int state = remoteService.getConnectionState();
					switch (state) {
					case 0:
					case 1:
					case 4:
						remoteService.startLocalService(true);
						break;
					case 3:
						thirdButton.setSelected(true);
						thirdButton.setText(R.string.spp_connected);
						break;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else {
			// With Bluetooth off, the enable prompt appears, the third button is unselected, and
			// the HID status and HID connect buttons are hidden with a disconnected label.
			showBluetoothDialog();
			secondButton.setEnabled(false);
			secondButton.setText(R.string.bluetooth_opening);

			thirdButton.setEnabled(true);
			thirdButton.setSelected(false);

			fourthButton.setSelected(false);
			fourthButton.setVisibility(View.INVISIBLE);
			fourthButton.setTextColor(Color.RED);
			fourthButton.setText(R.string.hid_disconnected);
			findViewById(R.id.btn_conn_hid).setVisibility(
					View.INVISIBLE);
		}

	}
}
