/*
 * Checkbox preference with a wide icon-and-label widget area. Checked state comes from
 * CheckBoxPreference, while setContent stores the icon and label that onBindView pushes into the
 * views on each bind.
 */
package com.alnoria.util.smartmp_clib.pref;

import android.content.Context;
import android.preference.CheckBoxPreference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alnoria.util.smartmp_clib.LayoutIds;
import com.alnoria.util.smartmp_clib.ResourceIds;

public class ImgTxtChkPreference extends CheckBoxPreference {
	public int iconRes = 0;
	public String text = "";

	public ImgTxtChkPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		setWidgetLayoutResource(LayoutIds.pref_imgtxtchk);
	}

	/**
	 * The label is resolved from textId at call time, so it shows on the next bind.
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
		// Unlike the two plain image-text rows, an iconRes of 0 clears the image here, so a row
		// bound without an icon shows none.
		if (icon != null && iconRes != 0) {
			icon.setImageResource(iconRes);
		} else {
			icon.setImageDrawable(null);
		}

		TextView txt = (TextView) view.findViewById(ResourceIds.widget_text);
		if (txt != null) {
			txt.setText(text);
		}
	}
}
