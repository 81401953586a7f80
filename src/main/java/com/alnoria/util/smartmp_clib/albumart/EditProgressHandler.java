/*
 * Runs progress and result messages from MediaEditor's edit methods. For what 0, obj is a file
 * path and only the file name goes into the shared progress popup, if one exists. For what 1, obj
 * is the Context and arg1 is the string id for a short toast.
 */
package com.alnoria.util.smartmp_clib.albumart;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.alnoria.util.smartmp_clib.ResourceLookup;
import com.alnoria.util.smartmp_clib.ResourceStrings;
import com.alnoria.util.smartmp_clib.ui.CustomToast;

import java.io.File;

class EditProgressHandler extends Handler {
	@Override
	public void handleMessage(Message msg) {
		if (msg.what==0) {
			if (MediaEditor.progressPopup!=null)
				MediaEditor.progressPopup.setMessage( 
						String.format( ResourceLookup.getString(ResourceStrings.pd_msg_song), 
								new File(msg.obj.toString()).getName() ) );
		} else if (msg.what==1) {
			CustomToast.makeText((Context)msg.obj, msg.arg1, Toast.LENGTH_SHORT).show();
		}
	}
}
