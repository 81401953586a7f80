// Stand-in for the base wheel adapter of the android-wheel library
// (kankan.wheel.widget.adapter.AbstractWheelAdapter), which is not served on the reachable
// registries. Only what NumericWheelAdapter uses.
package kankan.wheel.widget.adapter;

import android.content.Context;

/**
 * Base of the wheel adapters: a count of items and the text of each.
 */
public abstract class AbstractWheelAdapter {
	/** The current context */
	protected Context context;

	/**
	 * Constructor
	 * @param context the current context
	 */
	protected AbstractWheelAdapter(Context context) {
		this.context = context;
	}

	/**
	 * @return the number of items on the wheel
	 */
	public abstract int getItemsCount();

	/**
	 * @param index the item index
	 * @return the text of the item, or null if the index is out of range
	 */
	public abstract CharSequence getItem(int index);
}
