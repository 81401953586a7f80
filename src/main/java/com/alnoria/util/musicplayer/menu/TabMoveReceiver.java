/*
 * On broadcast, switches ListTab's tab host to the index in the moveTab extra, which defaults to
 * 0. Indexes at or past the tab widget's child count are ignored, and any exception is caught and
 * printed.
 */
package com.alnoria.util.musicplayer.menu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alnoria.util.smartmp_clib.AppLog;

class TabMoveReceiver extends BroadcastReceiver {
	final ListTab listTab;

	TabMoveReceiver(ListTab home) {
		this.listTab = home;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			// 이동할 tab 위치, 지정하지 않으면 0
			int moveTab = intent.getIntExtra("moveTab", 0);

			AppLog.log("tHost.getChildCount()"
					+ listTab.tabHost.getTabWidget().getChildCount());

			if (listTab.tabHost != null
					&& (listTab.tabHost.getTabWidget().getChildCount() > moveTab)) {
				listTab.tabHost.setCurrentTab(moveTab);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
