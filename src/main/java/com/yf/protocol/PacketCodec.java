/*
 * Frames and unframes Bluetooth packets. Each frame has two fixed header bytes, a four-byte
 * big-endian length counting the command byte plus the payload, the command, the payload, and a
 * checksum byte over everything before it. parseStream finds and validates frames and passes them
 * to dispatchCommand, which decodes the payload and calls the matching CommandListener method.
 * buildPacket writes frames in the same layout.
 */
package com.yf.protocol;

import android.bluetooth.BluetoothDevice;
import android.util.Log;

import java.io.UnsupportedEncodingException;

public class PacketCodec {
	
	private CommandListener listener;
	
	public PacketCodec(CommandListener listener){
		this.listener = listener;
	}
	
	
	/**
	 * The sum is kept in a byte, so it wraps modulo 256; for example, 0x80 plus 0x90 gives 0x10.
	 */
	private byte checksum(byte[] value,int length){
		byte sum = 0;
		for(int i=0;i<length;i++){
			sum+=value[i];
		}
		return sum;
	}
	

	
	/**
	 * Big-endian; masking with 0xff stops sign extension, so bytes 00 00 01 2C give 300.
	 */
	private int bytesToInt(byte one,byte two,byte three,byte four){
		return (one & 0xff)<<24
				| ((two & 0xff)<<16) 
				| ((three & 0xff)<<8)
				|((four & 0xff));
	}
	
	public static byte[] intToBytes(int length){
		byte[] result = new byte[4];
		result[0] = (byte)((length>>24)&0xff);
		result[1] = (byte)((length>>16)&0xff);
		result[2] = (byte)((length>>8)&0xff);
		result[3] = (byte)((length)&0xff);
		return result;
	}
	

	/**
	 * Header 2 + length 4 + command 1 + checksum 1, so the frame is the payload plus 8.
	 */
	private int frameLength(int dataLength){
		return dataLength + 7 + 1;
	}
	
	
	
	/**
	 * Returns the index of the last byte of the last dispatched frame, or 0 if none was
	 * dispatched. After a bad checksum, scanning resumes one byte later, and a frame cut off at
	 * the buffer end stops the scan.
	 */
	public int parseStream(BluetoothDevice device,byte[] value, int length) {
		int idx = 0;
		Log.d("Protocol", "identifyPackage   len:" + length);
		for (int i = 0; i < length; i++) {
			if (i + 1 < length && value[i] == 0x59 && value[i + 1] == 0x46) {
				if (i + 6 > length)
					return idx;
				int pos = i + 2;
				int packageLength = bytesToInt(value[pos++],
						value[pos++],
						value[pos++],
						value[pos++]);
				
				// the length field covers at least the command byte
				if(packageLength < 1)
					continue;
				// The whole frame, which is the length field plus 7, must fit; with length 20 and
				// i 5, values up to 8 pass, and the frame ends at index 19.
				if(packageLength > length - i - 4 - 1 - 2)
					return idx;
				// header (2) + length field (4) + checksum (1)
				int packet_length = packageLength + 4 + 1 + 2;
				
				byte[] array = new byte[packet_length];
				System.arraycopy(value, i, array, 0, packet_length);

				if (array[packet_length - 1] == checksum(array,
						packet_length - 1)) {
					dispatchCommand(device,array, packet_length);
					// Jumps to the frame's last byte, and the loop's i++ then moves past it.
					i += packet_length - 1;
					idx = i;
				} 
				
			}
		}
		return idx;
	}
	
	private void dispatchCommand(BluetoothDevice device,byte[] packet,int length){
		byte command = packet[6];
		// The payload length is the frame length minus 8, which is the length field minus 1.
		int dataLen = length  - 2 - 1 - 4 - 1;
		byte[] data = new byte[dataLen];
		
		System.arraycopy(packet, 7, data, 0, dataLen);
		if(listener != null){
			switch (command){
			case 0x01:
				// the head unit's screen size: width, then height
				if(dataLen < 8)
					break;
				final int width = bytesToInt(packet[7],
						packet[8],
						packet[9],
						packet[10]);
				final int height = bytesToInt(packet[11],packet[12],packet[13],packet[14]);
				
				listener.onResolution(device,width, height);
				break;
			case 0x02:
				if(dataLen < 4)
					break;
				int volume = bytesToInt(packet[7],
						packet[8],
						packet[9],
						packet[10]);
				listener.onVolume(volume);
				break;
			case 0x03:
				listener.onRequestScreenSize();
				break;
			case 0x04:
				listener.onStop();
			    break;
			case 0x05:
				String naviPackage;
				try {
					naviPackage = new String(packet,7,length - 1 - 4 - 1 - 2,"UTF-8");
					listener.onNaviPackage(naviPackage);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				break;
			case 0x06:
				String musicPackage;
				try {
					musicPackage = new String(packet,7,length - 1 - 4 - 1 - 2,"UTF-8");
					listener.onMusicPackage(musicPackage);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				break;
			case 0x07:
				listener.onRequestLocalAllowNavi();
				break;
			case 0x09:
				if(packet[7] == 0){
					listener.onToggle(false);
				}else{
					listener.onToggle(true);
				}
				break;
			case 0x08:
				listener.onRequestLocalAllowMusic();
				break;
			case 0x0a:
				listener.onHome();
				break;
			case 0x0b:
				String pkgname;
				try {
					pkgname = new String(packet,7,length - 1 - 4 - 1 - 2,"UTF-8");
					System.out.println("REQUEST_REMOTE_RUNAPP  :" + pkgname);
					listener.onRunApp(pkgname);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			
				break;
			case 0x0d:
				if(dataLen < 2)
					break;
				// Key code and action are single signed bytes widened to int.
				listener.onKeyEvent(packet[7], packet[8]);
				break;
			case 0x0e:
				listener.onOpenWifiDisplaySettings();
				break;
			case 0x10:
				listener.onRequestAllowedState();
			}
		}
	}
	
	
	/**Build Command Packet
	 * 
	 * @param valueLen the length of value, without the command byte
	 */
	public byte[] buildPacket(byte command,byte[] value,int valueLen){
		// For example, a 2-byte value gives a 10-byte frame with a length field of 3.
		int tLen = frameLength(valueLen);
		int dataLen = bodyLength(valueLen);
				
		byte[] data = new byte[tLen];
		byte[] dLen = intToBytes(dataLen);
		data[0] = 0x59;
		data[1] = 0x46;
		System.arraycopy(dLen, 0, data, 2, 4);
		
		data[6] = command;
		if(valueLen > 0)
			System.arraycopy(value, 0, data, 7, valueLen);
		// Written last because it sums every byte before it.
		data[tLen - 1] = checksum(data, tLen - 1);
		return data;
	}
	
	private int bodyLength(int dataLength){
		return (4 + 1) - 4 + dataLength;
	}
}
