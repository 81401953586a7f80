/*
 * Checks that Main, built through Robolectric's full start-up, shows exactly four tabs labelled
 * Playing, QuickPlay, List and Setting in that order, and holds both sliding drawers, lyrics and
 * sleep.
 */
package com.alnoria.util.musicplayer.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.widget.SlidingDrawer;
import android.widget.TabWidget;
import android.widget.TextView;

import com.alnoria.util.musicplayer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainTest {

	@Test
	public void launcherShowsFourTabsAndBothDrawers() {
		Main main = Robolectric.buildActivity(Main.class).setup().get();

		TabWidget tabs = main.getTabHost().getTabWidget();
		assertEquals(4, tabs.getTabCount());
		String[] labels = { "Playing", "QuickPlay", "List", "Setting" };
		for (int i = 0; i < labels.length; i++) {
			TextView label = (TextView) tabs.getChildTabViewAt(i).findViewById(R.id.tabsText);
			assertEquals(labels[i], label.getText().toString());
		}
		// The casts also check each drawer view's type: a view of another type would throw
		// ClassCastException.
		assertNotNull((SlidingDrawer) main.findViewById(R.id.slide_lyrics));
		assertNotNull((SlidingDrawer) main.findViewById(R.id.slide_sleep));
	}
}
