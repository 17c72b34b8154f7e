/*
 * Runs a background Android service that links this device to a peer over a Bluetooth serial (SPP)
 * channel and sends local state to it. Outgoing messages are built by packetCodec with a one-byte
 * frame type and written through the static sppManager, while incoming data and connection events
 * reach listener objects created in the field initializers. onCreate resets the static link flags,
 * builds the app lists and the screen size, and registers receivers and a pointer-speed observer;
 * only after that does it create sppManager and packetCodec, so every send method needs onCreate
 * to have run. Start intents choose between listening, connecting, sending the orientation and
 * stopping, and onDestroy undoes the registrations.
 */
package com.yf.doublescreen.remote;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.PowerManager;
import android.os.RemoteException;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.RemoteViews;

import com.yf.InCallUiHelper;
import com.yf.bluetooth.ConnectionStatusListenerStub;
import com.yf.bluetooth.IConnectionStatusListener;
import com.yf.bluetooth.IRemoteConfigChangeListener;
import com.yf.bluetooth.SppDataListener;
import com.yf.bluetooth.SppManager;
import com.yf.doublescreen.Launcher;
import com.yf.doublescreen.MainActivity;
import com.yf.doublescreen.R;
import com.yf.doublescreen.TransparentActivity;
import com.yf.protocol.CommandListener;
import com.yf.protocol.PacketCodec;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import org.json.JSONArray;

public class RemoteTalkService extends Service{
   /**
    * These lists are static, so every instance in the process shares them and entries added by
    * onCreate's loaders stay there across service restarts.
    */
   private static List<String> navigationPackages=new ArrayList<String>();
   private static List<String> allowedPackages=new ArrayList<String>();
   private static List<String> musicPackages=new ArrayList<String>();
   private AlertDialog alertDialog;


	static{
		// Built-in navigation packages, matched by exact string equality in isNavigationApp.
		navigationPackages.add("com.baidu.navi");
		navigationPackages.add("com.baidu.BaiduMap");
		navigationPackages.add("com.autonavi.minimap");
		navigationPackages.add("com.autonavi.xmgd.navigator");
		navigationPackages.add("com.google.android.apps.maps");
		navigationPackages.add("cld.navi.mainframe");
		navigationPackages.add("com.uu.uueeye");
		navigationPackages.add("com.tencent.map");
		navigationPackages.add("com.sogou.map.android.maps");
		
	}


	static{
		// Built-in music packages; loadMusicAndDialerApps later adds each app that resolves the
		// music-player intent.
		musicPackages.add("com.tencent.qqmusic");
		musicPackages.add("com.google.android.music");
		musicPackages.add("com.kugou.android");
		musicPackages.add("cn.kuwo.player");
		musicPackages.add("com.sds.android.ttpod9");
		musicPackages.add("fm.xiami.main");
		musicPackages.add("com.ting.mp3.android");
		musicPackages.add("com.duomi.android");
		musicPackages.add("com.netease.cloudmusic");
		musicPackages.add("com.yinyuetai.ui");
		musicPackages.add("com.douban.radio");
		// When the helper reports an in-call UI package, updateAllowedState does not mark that
		// package as not allowed.
		String inCallUiPackage=InCallUiHelper.getInCallUiPackage();
		if(inCallUiPackage != null){
			allowedPackages.add(inCallUiPackage);
		}
		
		
	}
	
	/**
	 * Reads the system pointer_speed setting and returns 0 when the setting is absent, so a caller
	 * cannot tell a missing setting from a speed of 0.
	 */
	public static int getPointerSpeed(Context context){
		 int pointerSpeed=0;
	        try {
	             pointerSpeed = Settings.System.getInt(
	            		context.getContentResolver(), "pointer_speed");
	        } catch (Settings.SettingNotFoundException snfe) {
	            snfe.printStackTrace();
	            Log.i("RemoteTalkService", "Don't support Pointer speed!");
	        }
	        Log.i("RemoteTalkService", "get Pointer speed!"+pointerSpeed);
	        return  pointerSpeed;
		}
	
	
	
	/**
	 * Link flags read by updateAllowedState and getExitMessage; onCreate sets both back to false
	 * because static fields outlive an instance.
	 */
	public static boolean miraConnected=false;
	public static  boolean pluggedIn=false;

    
    BluetoothAdapter bluetoothAdapter;

    
   

	private IntentHandler broadcastHandler=null;
	
	/**
	 * Each listener gets this service in its constructor, so the events it receives can call back
	 * into the service.
	 */
	private ConnectionStatusListenerStub connectionListener=new ConnectionStatusListener(this);


	private RemoteControlStub binder=new RemoteControlImpl(this);
	
	private SppDataListener dataListener=new BluetoothDataBuffer(this);
	
	private CommandListener packetListener=new ServiceEventListener(this);

    
	/**
	 * Counts the waiting calls in requestStart; it goes back to 0 once the wait ends.
	 */
	private int retryCount=0;

	int volume;
    int screenWidth,screenHeight;
    int mode;
    View placeholderView=null;

 
     PacketCodec packetCodec;
    


	/**
	 * Frame types 3, 4, 7 and 8 carry no payload, only a null buffer with length 0.
	 */
	public void sendFrameType3() {
		byte[] packet=packetCodec.buildPacket((byte) 3, null,0);
		sppManager.write(packet, packet.length);
	}

	/**
	 * The payload is the four big-endian bytes from intToBytes, so orientation 2 is sent as 00 00
	 * 00 02.
	 */
	public void sendOrientation(int orientation) {
		byte[] value=intToBytes(orientation);
		byte[] packet=packetCodec.buildPacket((byte) 2, value,4);
		sppManager.write(packet, packet.length);
	}

	/**
	 * Eight-byte payload with the width in bytes 0-3 and the height in bytes 4-7, both big-endian.
	 * For example, 800 by 480 gives 00 00 03 20 00 00 01 E0.
	 */
	public void sendScreenSize(int width,int height) {
		byte[] first=intToBytes(width);
		byte[] second=intToBytes(height);
		byte[] buffer=new byte[8];
		System.arraycopy(first, 0, buffer, 0, first.length);
		System.arraycopy(second, 0, buffer, 4, second.length);
		
		byte[] packet=packetCodec.buildPacket((byte) 1, buffer, buffer.length);
		sppManager.write(packet, packet.length);
	}

	public void connectDevice(BluetoothDevice device,boolean secure){
		sppManager.connect(device, secure);
	}

	WindowManager windowManager=null;
	/**
	 * Static so that a later instance's onCreate can stop the manager left by an earlier instance
	 * before replacing it.
	 */
	static SppManager sppManager;


	int referenceWidth=800;
	int referenceHeight=480;
	

	static final int WIFI_DISPLAY_SHOW_MESSAGE=2;
	static final int REQUEST_START_MESSAGE=0x100;
	static final int MSG_SEND_PLUGGED=0x102;
	static final int FOREGROUND_WARNING=0x103;

    /**
     * While true, updateAllowedState sends each newly computed allowed value to the peer as a type
     * 9 frame.
     */
    volatile boolean notifyPending=false;
    /**
     * Starts as true; updateAllowedState changes it only for top packages it classifies.
     */
    boolean allowed=true;
    /**
     * JSON text built by loadInstalledApps, in the form that sendNavigationApps and sendMusicApps
     * send.
     */
    String navigationAppsJson=null;
    String musicAppsJson=null;
	String naviPackage=null;
	String musicPackage=null;
    
    /**
     * Linear exact-match scan that calls equals on packageName, so the argument must be non-null;
     * the two scans below work the same way.
     */
    private boolean isAllowedPackage(String packageName){
    	int size=allowedPackages.size();
    	for(int i=0;i<size;i++){
    		if(packageName.equals(allowedPackages.get(i)))
    			return true;
    	}
    	return false;
    }
    
    private boolean isMusicApp(String packageName){
    	int size=musicPackages.size();
    	for(int i=0;i<size;i++){
    		if(packageName.equals(musicPackages.get(i)))
    			return true;
    	}
    	return false;
    }
    
    private boolean isNavigationApp(String packageName){
    	int size=navigationPackages.size();
    	for(int i=0;i<size;i++){
    		if(packageName.equals(navigationPackages.get(i)))
    			return true;
    	}
    	return false;
    }
    
    
    boolean displayOn=false;
	
	/**
	 * Stores the flag and tells the registered status listener. If the display went off while
	 * MainActivity is not resumed, it brings MainActivity forward; a RemoteException from the
	 * listener is only logged and does not skip that step.
	 */
	void updateDisplayState(boolean on) {
		displayOn=on;
		if(stateCallback!=null){
			try {
				stateCallback.onDisplayStateChanged(displayOn);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		if(!on && !MainActivity.resumed){
			startMainActivity();
		}
		
	}




    
    IConnectionStatusListener stateCallback=null;
    IRemoteConfigChangeListener infoCallback=null;

	private ConfigBroadcastReceiver configReceiver=new ConfigBroadcastReceiver();

	/**
	 * Writes the most significant byte first, so -1 gives FF FF FF FF and 800 gives 00 00 03 20.
	 */
	private static byte[] intToBytes(int value) {
		byte[] data=new byte[4];
		data[0]=(byte) ((value>>24)&0xFF);
		data[1]=(byte) ((value>>16)&0xFF);
		data[2]=(byte) ((value>>8)&0xFF);
		data[3]=(byte) (value&0xFF);
		return data;
	}
    
	/**
	 * Encodes the JSON as UTF-8 and sends it as frame type 5 with the byte count as its length, so
	 * a non-ASCII label takes several bytes. Every Java platform must support UTF-8, so the catch
	 * branch is not expected to run.
	 */
	public void sendNavigationApps(String json) {
		try {
			byte[] data=json.getBytes("UTF-8");
			 byte[] packet=packetCodec.buildPacket((byte) 5, data,data.length);
			 sppManager.write(packet, packet.length);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
	}

	public void sendFrameType8() {
		byte[] packet=packetCodec.buildPacket((byte) 8, null,0);
		sppManager.write(packet, packet.length);
	}

	private BroadcastReceiver packageReceiver =new PackageChangeReceiver(this);

	
	// Waits for a headset connection (up to three retries) before the SPP manager starts listening
	public synchronized void requestStart(boolean secure,int flag){
		boolean headsetConnected=isBluetoothHeadsetConnected();
		Log.d("RemoteTalkService", "startService:"+secure+"   flag:"+flag+"   state:"+sppManager.getState()+"  btConn:"+headsetConnected);
		// Post-increment: while no headset is connected, the checks see 0, 1 and 2 and fail, each
		// time posting a retry one second later. The fourth call sees 3>=3 and goes on whether or
		// not a headset has appeared.
		if(headsetConnected ||(retryCount++>=3)){
			// Clearing queued start messages stops an earlier delayed request from running again
			// after this one has gone ahead.
			handler.removeMessages(REQUEST_START_MESSAGE);
			retryCount=0;
			// Listening starts only when the manager reports state 4 or 0; in any other state the
			// call only resets the counter.
			if(sppManager.getState()==4 || sppManager.getState()==0)
				sppManager.listen(secure);
			return;
		}
		handler.sendEmptyMessageDelayed(REQUEST_START_MESSAGE, 1000L);
	}
	
	public void sendFrameType4() {
		byte[] packet=packetCodec.buildPacket((byte) 4, null,0);
		sppManager.write(packet, packet.length);
	}

	
	/**
	 * Frame type 12 with the speed as four big-endian bytes.
	 */
	public void sendPointerSpeed(int speed) { 
		byte[] frame=intToBytes(speed);
		byte[] packet=packetCodec.buildPacket((byte) 12, frame,frame.length);
		sppManager.write(packet, packet.length);
	}
	
	/**
	 * Same encoding as sendNavigationApps, sent as type 6.
	 */
	public void sendMusicApps(String json) {
		try {
			byte[] data=json.getBytes("UTF-8");
			 byte[] packet=packetCodec.buildPacket((byte) 6, data,data.length);
			 sppManager.write(packet, packet.length);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
	

	private boolean firstEvent=false;
	
	/**
	 * Frame type 9 with a single byte, 1 for allowed and 0 otherwise.
	 */
	public void sendAllowedState(boolean value){
		byte[] data=new byte[1];
		if(value)
		   data[0]=0x01;
		else 
		   data[0]=0x00;
		byte[] packet=packetCodec.buildPacket((byte) 9, data,data.length);
		sppManager.write(packet, packet.length);
		
	}
	
	private Timer heartbeatTimer=null;

	/**
	 * Reacts to the actions registered in onCreate, matched in order; the first branch that
	 * matches wins.
	 */
	public void handleBroadcast(Context context, Intent intent) {
		String action=intent.getAction();
		Log.d("ConfigBroadcastReceiver", action);
		
	 if(action.equalsIgnoreCase("android.intent.action.CONFIGURATION_CHANGED")){
		   // The orientation is not sent from here: the explicit service intent comes back into
		   // this service's onStart, which calls sendOrientation.
		   int orientation=context.getResources().getConfiguration().orientation;
			Intent localIntent=new Intent("com.yf.spp.direction.change");
			localIntent.putExtra("direction", orientation);
			localIntent.setPackage(getPackageName());
			context.startService(localIntent);
			// Any orientation other than landscape also opens TransparentActivity in a new task.
			if(orientation != Configuration.ORIENTATION_LANDSCAPE){
				Intent inten=new Intent(context,TransparentActivity.class);
				inten.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(inten);
			}

		}else if(action.equalsIgnoreCase("android.intent.action.HEADSET_PLUG")){
			
			
			
		}else if(action.equalsIgnoreCase("android.bluetooth.headset.profile.action.CONNECTION_STATE_CHANGED")){
			intent.getExtras().keySet();
			// A missing extra gives Integer.MIN_VALUE, which never equals STATE_CONNECTED, so only
			// a real connection starts the server path that onStart sends to requestStart.
			int connected=intent.getIntExtra(BluetoothHeadset.EXTRA_STATE, Integer.MIN_VALUE);
			if(connected == BluetoothHeadset.STATE_CONNECTED){
				Intent service=new Intent();
				service.setAction("com.yf.spp.remote.service.server");
				service.setPackage(getPackageName());
				context.startService(service);
			}
			
		}else if(action.equals(Intent.ACTION_USER_PRESENT)||action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)){

						
		}else if(action.equals("android.intent.action.HDMI_PLUGGED")){
			// The pointer speed is sent on both plug and unplug events, before pluggedIn is
			// updated.
			sendPointerSpeed(RemoteTalkService.getPointerSpeed(getApplicationContext()));
			pluggedIn = intent.getBooleanExtra("state", false);
			// firstEvent is true only right after onCreate, so the first HDMI event after creation
			// does not queue the plugged message, and every later event does; either way the flag
			// ends up false.
			if(!firstEvent)
			  sendPluggedMessage(pluggedIn);	
			firstEvent=false;
			// Plugging in shows the foreground notification and starts the heartbeat; unplugging
			// removes the notification.
			showForegroundNotification(pluggedIn);
			notifyPluggedState(pluggedIn);
			if(pluggedIn){
				startHeartbeat();
			}
			if(stateCallback!=null){
				try {
					stateCallback.onEnabledChanged(pluggedIn);
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}
		
		} 
		else if(action.equals("android.hardware.display.action.WIFI_DISPLAY_STATUS_CHANGED")
				|| action.equals(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED)
				|| Intent.ACTION_SCREEN_OFF.equals(action)){

		}else if("com.yf.spp.remote.notification.button".equals(action)){
            // Clicks on the notification icon arrive here through the broadcast set up in
            // showForegroundNotification, and the handler gets FOREGROUND_WARNING 50 ms later.
            handler.sendEmptyMessageDelayed(FOREGROUND_WARNING, 50);
		}else if("com.yf.spp.remote.notification.textview".equals(action)){
			Intent showIntent=new Intent(this,MainActivity.class);
			showIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(showIntent);
		}
		
	}
	
	 /**
	  * Registered in onCreate for the pointer_speed setting only; its Handler is bound to the
	  * thread that builds the service.
	  */
	 private ContentObserver mContentObserver = new SettingsObserver(this, new Handler());
	
    
	public void sendFrameType7(){
		byte[] packet=packetCodec.buildPacket((byte) 7, null,0);
		sppManager.write(packet, packet.length);
	}

	PowerManager.WakeLock wakeLock=null;

	@Override
	public IBinder onBind(Intent arg0) {
		return binder;
	}

	
	@Override
	public void onCreate(){
		 super.onCreate();
		 pluggedIn=false;
		 miraConnected=false;
		 firstEvent=true;
        System.out.println("Service onCreate**************************");
         // onCreate runs on the main thread, so the Handler fields and the content observer are
         // tied to that looper.
         windowManager=(WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
         activityManager=(ActivityManager)getSystemService(Context.ACTIVITY_SERVICE);
         // Both loaders add to the static allowedPackages; launcher packages also fill
         // launcherPackages, which updateAllowedState checks.
         loadLauncherPackages();
         loadMusicAndDialerApps();
         System.out.println("LAUNCHER_PACKAGE_NAME:"+launcherPackages);
		 IntentFilter filter=new IntentFilter();
		 filter.addAction(Intent.ACTION_CONFIGURATION_CHANGED);
		 filter.addAction("android.intent.action.HDMI_PLUGGED");
		 filter.addAction("android.hardware.display.action.WIFI_DISPLAY_STATUS_CHANGED");
		 filter.addAction("com.yf.spp.remote.notification.textview");
		 filter.addAction("com.yf.spp.remote.notification.button");
		 filter.addAction(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED);
		 registerReceiver(configReceiver,filter);
		 
		 IntentFilter pkgfilter=new IntentFilter();
		 pkgfilter.addAction(Intent.ACTION_PACKAGE_ADDED);
		 pkgfilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
		 pkgfilter.addDataScheme("package");
		 registerReceiver(packageReceiver,pkgfilter);
		 // notifyForDescendants is false, so only changes to the exact pointer_speed URI are
		 // reported.
		 getContentResolver().registerContentObserver(Settings.System.getUriFor("pointer_speed"), false, mContentObserver);

		// On API 17 and later, getRealMetrics gives the full physical size including system bars;
		// the older path uses resource metrics, which may leave those out.
		if(Build.VERSION.SDK_INT>=17){
			 DisplayMetrics displayMetrics=new  DisplayMetrics();  
		     WindowManager windowManager =(WindowManager)getSystemService(Context.WINDOW_SERVICE);
		     windowManager.getDefaultDisplay().getRealMetrics(displayMetrics);
		     screenWidth=displayMetrics.widthPixels ;  
		     screenHeight =displayMetrics.heightPixels; 
		}else{
			DisplayMetrics displayMetrics=this.getResources().getDisplayMetrics();
			screenWidth=displayMetrics.widthPixels;
			screenHeight=displayMetrics.heightPixels;
		}
		
		
		loadInstalledApps();
		
		mode=Configuration.ORIENTATION_LANDSCAPE;
		
		 // Stops any manager kept in the static field by an earlier instance before creating this
		 // instance's manager.
		 if(sppManager!=null)
			sppManager.stop();
		 sppManager=new SppManager(dataListener,connectionListener);
		 packetCodec=new PacketCodec(packetListener);
		 
		 placeholderView = new View(getApplicationContext());
		 
		 
		 // The receiver's static handler is set last, once the manager and codec it may lead to
		 // already exist.
		 broadcastHandler=new IntentHandler(this);
		 ConfigBroadcastReceiver.setHandler(broadcastHandler);
		 
	
	}
	 
	@Override
	public void onDestroy() {
		 // Queued messages are cleared first; the plugged-false message posted two lines below
		 // comes after the clear and is still delivered.
		 handler.removeCallbacksAndMessages(null);
		 sppManager.stop();
		 notifyPluggedState(false);   
		 sendPluggedMessage(false);
		 System.out.println("**********servie  ondestory*************");
		 ConfigBroadcastReceiver.setHandler(null);
		 unregisterReceiver(configReceiver);
		 unregisterReceiver(packageReceiver);
		 getContentResolver().unregisterContentObserver(mContentObserver);
		 stopHeartbeat();
		super.onDestroy();
	}
	
	/**
	 * Queues MSG_SEND_PLUGGED with arg1 set to 1 for plugged and 0 otherwise, so the send happens
	 * on the handler's thread.
	 */
	synchronized void sendPluggedMessage(boolean state) {
		handler.obtainMessage(MSG_SEND_PLUGGED, state?1:0,0).sendToTarget();
		
	}

	void startLauncher(int mode){
		// FLAG_ACTIVITY_NEW_TASK is required to start an activity from a service context.
		Intent intent=new Intent(this,Launcher.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
		intent.addFlags(Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY);
		startActivity(intent);
	}
    
	
	
	
	void notifyPluggedState(boolean plugged) {



	}


	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		if(intent!=null){
			String action=intent.getAction();
			if(action!=null && action.equalsIgnoreCase("com.yf.spp.remote.service.server")){
				requestStart(true,431);
			}else if(action!=null && action.equalsIgnoreCase("com.yf.spp.remote.service.client")){
				String remoteAddress = intent.getStringExtra("server_address");
				try{
					// getRemoteDevice throws IllegalArgumentException for a malformed or missing
					// address; the catch logs it so the service keeps running.
					connectDevice(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(remoteAddress), true);
				}catch(Exception e){
					e.printStackTrace();
				}
			}else if(action!=null && action.equalsIgnoreCase("com.yf.spp.direction.change")){
				// Falls back to landscape when the intent has no direction extra.
				int orientation = intent.getIntExtra("direction",Configuration.ORIENTATION_LANDSCAPE);
				sendOrientation(orientation);
			}else if(action!=null && action.equals("com.yf.spp.remote.service.stop")){
				sppManager.stop();
			}
			
			
			// The returned speed is discarded; the call only logs it.
			RemoteTalkService.getPointerSpeed(getApplicationContext());
		}
	}


	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if(intent!=null){
			System.out.println("RemoteService cmd:"+intent.getIntExtra("cmd", -1));
			
			// A missing cmd reads as -1 and does nothing. Commands 0 and 10 stop the link and the
			// service, 2 starts the wait for a headset, and 12 stops the link while the service
			// keeps running.
			switch(intent.getIntExtra("cmd", -1)){
			case 0:
			case 10:
				displayOn=false;
				sppManager.stop();
				stopSelf();
				break;
			case 2:
				requestStart(true,450);
				break;

			case 12:
				sppManager.stop();
				break;
			default:
				break;
			}
		}
		return super.onStartCommand(intent, flags, startId);
	}
	
	
	
	Handler handler=new ServiceHandler(this);
	
	
	private void loadMusicAndDialerApps() {
		Intent callIntent=new Intent("android.intent.action.MUSIC_PLAYER");
		List<ResolveInfo> musicApps=getPackageManager().queryIntentActivities(callIntent, 0);
		if(musicApps !=null){
			for(ResolveInfo info:musicApps){
				// The contains check keeps repeated onCreate calls from adding the same music or
				// dialer package twice.
				if(!musicPackages.contains(info.activityInfo.packageName))
				   musicPackages.add(info.activityInfo.packageName);
			}
		}
		
		// An ACTION_CALL intent with an empty tel: URI finds the dialer apps, and their packages
		// become allowed.
		Intent dialerIntent=new Intent(Intent.ACTION_CALL,Uri.parse("tel:"));
		List<ResolveInfo> dialerApps=getPackageManager().queryIntentActivities(dialerIntent,0);
        if(dialerApps!=null){
        	for(ResolveInfo info:dialerApps){
        		if(!allowedPackages.contains(info.activityInfo.packageName))
        			allowedPackages.add(info.activityInfo.packageName);
        		
        	}
        }
		
	}


	List<String> launcherPackages=new ArrayList<String>();
	ActivityManager activityManager;


	private void loadLauncherPackages() {
		// Only launcherPackages is cleared; the same names are added to the shared allowedPackages
		// again with no contains check.
		launcherPackages.clear();
		Intent intent = new Intent(Intent.ACTION_MAIN, null);
        intent.addCategory(Intent.CATEGORY_HOME);

        final PackageManager pm = getPackageManager();
        List<ResolveInfo> launchers = pm.queryIntentActivities(intent, 0);
        if(launchers!=null && launchers.size()>0){
        	for(ResolveInfo info:launchers){
        		launcherPackages.add(info.activityInfo.applicationInfo.packageName);
        		allowedPackages.add(info.activityInfo.applicationInfo.packageName);
        	}
		
        	
        }
		
	}


	/**
	 * Produces JSON arrays of [label, package] pairs, for example [["Maps","a.b.c"]]. An installed
	 * package that is in both the navigation and the music list goes only into the navigation
	 * array.
	 */
	final void loadInstalledApps() {
		PackageManager manager=getPackageManager();
		List<PackageInfo> packages=manager.getInstalledPackages(0);
		JSONArray navigation=new JSONArray();
		JSONArray music=new JSONArray();
		for(int i=0;i<packages.size();i++){
			PackageInfo info=packages.get(i);
			if(isNavigationApp(info.packageName)){
				String label=null;
				JSONArray pak=new JSONArray();
				try{
					label=getPackageManager().getApplicationLabel(info.applicationInfo).toString();
				    pak.put(label);
				    pak.put(info.packageName);
				}catch(Exception e){
					e.printStackTrace();
				}
				
				// If reading the label fails, the pair is still added, possibly empty, so the
				// array keeps one entry per matched package.
				navigation.put(pak);
			}else if(isMusicApp(info.packageName)){
				String label=null;
				JSONArray pak=new JSONArray();
				try{
				label=getPackageManager().getApplicationLabel(info.applicationInfo).toString();
				pak.put(label);
				pak.put(info.packageName);
				}catch(Exception e){
					e.printStackTrace();
				}
				
				music.put(pak);
			}
		}
		navigationAppsJson=navigation.toString();
        musicAppsJson=music.toString();


		
	}

	
	/**
	 * Music apps, navigation apps and this app set allowed to true, and any package outside the
	 * allowed list sets it to false. A listed allowed package, such as a launcher or dialer, keeps
	 * the previous value.
	 */
	final void updateAllowedState(){
		String pkg=getTopPackage();
		if(isMusicApp(pkg))
			allowed=true;
		else if(isNavigationApp(pkg))
			allowed=true;
		else if(getPackageName().equals(pkg))
			allowed=true;
		else if(!isAllowedPackage(pkg))
			allowed=false;
		if(notifyPending){
			sendAllowedState(allowed);
		}
		Log.i("RemoteTalkService", "top:"+pkg+" allow:"+allowed+" plugged:"+pluggedIn+"  mira:"+miraConnected);
		// While HDMI or the Mira link is active, bringing a home-screen package to the front
		// starts this app's Launcher again and skips the rest.
		if(miraConnected || pluggedIn){
			// a system home screen came to front: bring our launcher back
			for(String p:launcherPackages){
				if(pkg.equals(p)){
				      startLauncher(291);
				      return;
				}
				
			}
		}
	
	}
	
	/**
	 * Returns true when any activity handles the wifi-display settings action, but posts
	 * WIFI_DISPLAY_SHOW_MESSAGE with that intent only when the first match belongs to
	 * com.android.settings.
	 */
	final boolean hasWifiDisplay() {
		if( getSystemService(Context.DISPLAY_SERVICE)!=null){
			Intent intent=new Intent("android.settings.WIFI_DISPLAY_SETTINGS");
			intent.addCategory(Intent.CATEGORY_DEFAULT);
			List<ResolveInfo> infoList=getPackageManager().queryIntentActivities(intent, 0);
			if(infoList!=null && infoList.size()>0){
				ResolveInfo info=infoList.get(0);
				if("com.android.settings".equals(info.activityInfo.packageName)){
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					Message message=handler.obtainMessage();
					message.what=WIFI_DISPLAY_SHOW_MESSAGE;
					message.obj=intent;
					message.sendToTarget();
				}
				return true;
			}
		}
		return false;
	}


	private boolean isBluetoothHeadsetConnected(){
		// Gets the default adapter on first use and keeps it for later calls.
		if(bluetoothAdapter==null)
			bluetoothAdapter=BluetoothAdapter.getDefaultAdapter();
		if(bluetoothAdapter.getProfileConnectionState(BluetoothProfile.HEADSET)!=BluetoothProfile.STATE_CONNECTED)
			return false;
		return true;
	}

	

	final void sendEndLauncherBroadcast(){
		Intent intent=new Intent("com.yftech.action.end.launcher");
		sendBroadcast(intent);
	}


	/**
	 * Returns null when the task list is null, and an empty name, which matches no listed
	 * package, when the list is empty.
	 */
	final String getTopPackage() {
		// Asks for one task only, so the list holds the current foreground task, if there is one.
		List<ActivityManager.RunningTaskInfo> tasks=activityManager.getRunningTasks(1);
		if(tasks==null)
			return null;
		if(tasks.isEmpty())
			return "";
		ActivityManager.RunningTaskInfo info=tasks.get(0);
		return info.topActivity.getPackageName();
	}

    final boolean startPackage(String pkg){
    	Log.i("RemoteTalkService", "startPackage:"+pkg);
    	PackageManager packageManager=getPackageManager();
		Intent intent;
		try{
		  // getLaunchIntentForPackage returns null for a package with no launcher activity; the
		  // NullPointerException that follows is caught and the method returns false.
		  intent=packageManager.getLaunchIntentForPackage(pkg);
		  intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		  startActivity(intent);
		  return true;
		}catch(Exception e){
			e.printStackTrace();
			return false;
		}
		
    }

	
	 /**
	  * Shows a custom notification and makes the service a foreground service: tapping the text
	  * area opens MainActivity, and tapping the icon sends the notification button broadcast.
	  * Hiding cancels it and leaves foreground state only if a notification was shown.
	  */
	 synchronized void showForegroundNotification(boolean show) {
		 if(show){
	        final CharSequence tickerText="车机互联持续为您服务";
	        final long when=System.currentTimeMillis();
	        foregroundNotification=new Notification(R.drawable.ic_launcher, tickerText, when );
	        foregroundNotification.flags=Notification.FLAG_NO_CLEAR|Notification.FLAG_FOREGROUND_SERVICE;
	        Intent intent=new Intent(this,MainActivity.class);
	        PendingIntent pendingIntent=PendingIntent.getActivity(this, 0, intent, 0);
	        RemoteViews remoteViews=new RemoteViews(getPackageName(),R.layout.notification);
	        CharSequence contentText="车机互联持续为您服务";
	        final Intent buttonIntent=new Intent("com.yf.spp.remote.notification.button");
	        remoteViews.setTextViewText(R.id.tv, contentText);
	        remoteViews.setImageViewResource(R.id.iv, R.drawable.ic_launcher);
	        remoteViews.setOnClickPendingIntent(R.id.iv, PendingIntent.getBroadcast(this, 0, buttonIntent, 0));
	        foregroundNotification.contentIntent=pendingIntent;
	        foregroundNotification.contentView=remoteViews;
	        // The id 273 must match the one cancelled in the hide branch.
	        startForeground(273, foregroundNotification);
		 }else{
			 
			 if(foregroundNotification!=null){
				 NotificationManager nm=(NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		         nm.cancel(273);
		         stopForeground(true);
		    	 foregroundNotification=null;
			 }
	        
		 }
	}
	 
	 Notification foregroundNotification=null;
	 
	 private void startMainActivity() {
			Intent mainActivity=new Intent(this,MainActivity.class);
			mainActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			mainActivity.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
			mainActivity.addFlags(Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY);
			startActivity(mainActivity);
			
		}

	 
	 final void startHeartbeat(){
		  if(heartbeatTimer==null){
			   heartbeatTimer=new Timer();
			   // Repeated calls do nothing while a timer exists; the task first runs after 1 s and
			   // then every 5 s.
			   heartbeatTimer.schedule(new HeartbeatTask(this), 1000, 5000);
		  }
	  }
	  
	  final void stopHeartbeat(){
		  if(heartbeatTimer!=null)
			 heartbeatTimer.cancel();
		   // A cancelled Timer cannot schedule again, so the field is cleared and the next
		   // startHeartbeat creates a new one.
		   heartbeatTimer=null;
	  }

	final void showWarningDialog() {
		if(alertDialog!=null)
			alertDialog.dismiss();
		// The negative button, labelled as confirm, runs StopServiceListener, and the positive
		// button, labelled as cancel, only dismisses, so the button roles are swapped from the
		// usual ones.
		alertDialog=new AlertDialog.Builder(getApplicationContext()).setNegativeButton("确定",new StopServiceListener(this)).
		setPositiveButton("取消",new DismissClickListener(this))
		.setMessage(getExitMessage()).setTitle("警告").create();
		// A dialog built from the application context has no activity window, so it needs a system
		// alert window type to be shown.
		alertDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		alertDialog.show();
		
	
		
	}

	private String getExitMessage() {
		String message;
		// The longer message applies while HDMI or the Mira link is active, because exiting would
		// end that session.
		if(pluggedIn || miraConnected)
		  message="退出程序将会停止您正在使用的车机互联功能，且下次使用车机互联功能时需要您手动启动\""+getString(R.string.app_name)+"\"程序！";
		else
			message="退出程序，您下次在使用车机互联功能时需要手动启动\""+getString(R.string.app_name)+"程序！";
		return message;
	}
	
	
}
