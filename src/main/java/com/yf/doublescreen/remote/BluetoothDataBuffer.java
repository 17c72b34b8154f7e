/*
 * Collects incoming Bluetooth serial chunks in a fixed 1024-byte buffer and passes everything
 * buffered so far to the service's packet decoder. Bytes the decoder does not consume are shifted
 * to the front of the buffer and wait for the next chunk.
 */
package com.yf.doublescreen.remote;

import android.bluetooth.BluetoothDevice;

import com.yf.bluetooth.SppDataListener;

class BluetoothDataBuffer implements SppDataListener {
   final RemoteTalkService service;
   private byte[] buffer = new byte[1024];
   private int size = 0;

   BluetoothDataBuffer(RemoteTalkService service) {
      this.service = service;
   }

   public void onDataReceived(BluetoothDevice device, byte[] bytes, int length) {
      // A malformed chunk, or one larger than the whole buffer, throws away everything buffered so
      // far.
      if(bytes == null || length < 0 || length > bytes.length || length > this.buffer.length) {
         this.size = 0;
         return;
      }

      // On overflow the old bytes are dropped: with 1000 bytes buffered and 100 arriving, size
      // resets to 0 and only the new 100 are kept.
      if(this.buffer.length < this.size + length) {
         this.size = 0;
      }

      System.arraycopy(bytes, 0, this.buffer, this.size, length);
      this.size = length + this.size;
      if(this.service.packetCodec != null) {
         // the decoder returns how many bytes it consumed; the rest is kept for the next read
         int consumed = this.service.packetCodec.parseStream(device, this.buffer, this.size);
         if(consumed > 0) {
            System.arraycopy(this.buffer, consumed, this.buffer, 0, this.size - consumed);
         }

         this.size -= consumed;
      }

   }
}
