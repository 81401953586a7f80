/*
 * Shows a preference row with an icon and a single label in a widget area stretched across most of
 * the row. setContent only stores values; onBindView writes them into the views on each bind.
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

public class ImgTxtPreference extends Preference {
	public int iconRes = 0;
	public String text = "";

	public ImgTxtPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		setWidgetLayoutResource(LayoutIds.pref_imgtxt);
	}

	/**
	 * Nothing is drawn here; the values take effect when the row is next bound.
	 */
	public void setContent(int iconRes, int textId) {
		this.iconRes = iconRes;
		this.text = getContext().getString(textId);
	}

	@Override
	protected void onBindView(View view) {
		super.onBindView(view);

		// 위젯 영역을 넓게 잡는다.
		LinearLayout widgetFrame = (LinearLayout) view.findViewById(android.R.id.widget_frame);
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) widgetFrame.getLayoutParams();
		params.weight = 100;
		widgetFrame.setLayoutParams(params);

		ImageView icon = (ImageView) view.findViewById(ResourceIds.widget_image);
		// With iconRes 0 the image view is left untouched.
		if (icon != null && iconRes != 0) {
			icon.setImageResource(iconRes);
		}

		TextView txt = (TextView) view.findViewById(ResourceIds.widget_text);
		if (txt != null) {
			txt.setText(text);
		}
	}
}
