/*
 * Toast with a custom layout that shows the default notification icon beside the message, centered
 * vertically. showMessage resolves a string resource and shows it; on Jelly Bean and later it
 * remembers the last toast in a static field and cancels it before showing the next, so messages
 * replace each other instead of queuing, while older releases show each toast in turn.
 */
package com.alnoria.util.smartmp_clib.ui;

import android.content.Context;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alnoria.util.smartmp_clib.DrawableIds;
import com.alnoria.util.smartmp_clib.LayoutIds;
import com.alnoria.util.smartmp_clib.ResourceIds;
import com.alnoria.util.smartmp_clib.ResourceLookup;

/**
 * 새 토스트를 띄우기 전에 이전 토스트를 취소한다.(SDK 16 이상)
 */
public class CustomToast extends Toast {
	/**
	 * Last toast shown on Jelly Bean or later, shared across all callers of showMessage.
	 */
	static CustomToast currentToast;

	public CustomToast(Context context, CharSequence toastMessage, int time) {
		super(context);

		LayoutInflater inflater = (LayoutInflater) context.getSystemService(android.content.Context.LAYOUT_INFLATER_SERVICE);
		// Inflated without a parent because the toast itself hosts the view.
		View toastLayout = inflater.inflate(LayoutIds.toast_layout, null);

		LinearLayout toastLayoutRoot = (LinearLayout) toastLayout.findViewById(ResourceIds.toast_layout_root);
		toastLayoutRoot.setBackgroundResource(android.R.drawable.toast_frame);

		ImageView image = (ImageView) toastLayout.findViewById(ResourceIds.image);
		image.setImageResource(DrawableIds.noti_def);

		TextView text = (TextView) toastLayout.findViewById(ResourceIds.text);
		text.setText(toastMessage);

		setGravity(Gravity.CENTER_VERTICAL, 0, 0);
		// time goes straight to setDuration, which expects one of Toast's LENGTH constants.
		setDuration(time);
		setView(toastLayout);
	}

	public static void showMessage(Context context, int resId, int time) {
		String str = ResourceLookup.getString(resId);

		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
			Toast toast = new CustomToast(context, str, time);
			toast.show();
		} else {
			if (currentToast != null) {
				currentToast.cancel();
			}

			currentToast = new CustomToast(context, str, time);
			currentToast.show();
		}
	}
}
