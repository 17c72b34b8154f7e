/*
 * Dialog button listener that only dismisses the dialog; it never reads the stored service.
 */
package com.yf.doublescreen.remote;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {
   final RemoteTalkService service;

   DismissClickListener(RemoteTalkService service) {
      this.service = service;
   }

   public void onClick(DialogInterface dialog, int which) {
      dialog.dismiss();
   }
}
