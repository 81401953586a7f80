/*
 * ListView that infers the soft keyboard's state from height changes during measurement and
 * reports it to a listener; with no listener it measures like a plain ListView.
 */
package com.alnoria.util.smartmp_clib.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

import com.alnoria.util.smartmp_clib.dialog.UiUtils;

public class ListViewForKeyboard extends ListView {
	OnKeyboardStateListener keyboardListener;

	public ListViewForKeyboard(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (keyboardListener != null) {
			int newDesiredHeight = View.MeasureSpec.getSize(heightMeasureSpec);
			// getHeight is the height from the previous layout, so comparing it with the newly
			// offered height reveals a resize; before the first layout it is 0 and the check is
			// skipped.
			int defHeight = getHeight();

			// The threshold uses the screen's longer side: on a 1080x1920 screen it is 192 px, so
			// a drop from 1700 to 1000 reports shown and the later rise reports hidden.
			int standardValue = UiUtils.screenWidth;
			if (UiUtils.screenWidth < UiUtils.screenHeight) {
				standardValue = UiUtils.screenHeight;
			}

			// 화면 긴 변의 1/10보다 크게 높이가 바뀌면 키보드가 열리거나 닫힌 것으로 본다.
			if (defHeight > 0 && defHeight != newDesiredHeight && Math.abs(defHeight - newDesiredHeight) > standardValue / 10) {
				if (defHeight > newDesiredHeight) {
					keyboardListener.onKeyboardStateChanged(true);
				} else {
					keyboardListener.onKeyboardStateChanged(false);
				}
			}
		}

		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	public void setOnKeyboardStateChanged(OnKeyboardStateListener listener) {
		keyboardListener = listener;
	}
}
