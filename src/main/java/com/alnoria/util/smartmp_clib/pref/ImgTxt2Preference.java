/*
 * Shows a preference row whose widget area holds an icon and two lines of text, stretched across
 * most of the row. Callers store content with setContent, and onBindView copies the stored fields
 * into the widget views each time the row is bound, so content set after a bind appears only on
 * the next bind.
 */
package com.alnoria.util.smartmp_clib.pref;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alnoria.util.smartmp_clib.LayoutIds;
import com.alnoria.util.smartmp_clib.ResourceIds;

public class ImgTxt2Preference extends Preference {
	public int iconRes = 0;
	public String text = "";
	public String text2 = "";

	public ImgTxt2Preference(Context context, AttributeSet attrs) {
		super(context, attrs);
		setWidgetLayoutResource(LayoutIds.pref_imgtxt2);
	}

	/**
	 * textId is resolved to a string right away through the preference's context; text2 is stored
	 * as given.
	 */
	public void setContent(int iconRes, int textId, String text2) {
		this.iconRes = iconRes;
		this.text = getContext().getString(textId);
		this.text2 = text2;
	}

	@Override
	protected void onBindView(View view) {
		super.onBindView(view);

		// 위젯 영역을 넓게 잡는다.
		LinearLayout widgetFrame = (LinearLayout) view.findViewById(android.R.id.widget_frame);
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) widgetFrame.getLayoutParams();
		// A weight of 100 lets the widget frame take nearly all spare width from the row's other
		// children; the cast relies on the frame sitting inside a LinearLayout.
		params.weight = 100;
		widgetFrame.setLayoutParams(params);

		ImageView icon = (ImageView) view.findViewById(ResourceIds.widget_image);
		// An iconRes of 0 means no icon, and the image view then keeps whatever image it already
		// shows.
		if (icon != null && iconRes != 0) {
			icon.setImageResource(iconRes);
		}

		TextView txt = (TextView) view.findViewById(ResourceIds.widget_text);
		if (txt != null) {
			txt.setText(text);
		}

		TextView txt2 = (TextView) view.findViewById(ResourceIds.widget_text2);
		if (txt2 != null) {
			txt2.setText(text2);
		}
	}
}
