package kankan.wheel.widget.adapter;

import android.content.Context;

/**
 * Numeric Wheel adapter.
 */
public class NumericWheelAdapter extends AbstractWheelAdapter {
	
    /** The minimum value **/
	private int minValue;
	
	/** The maximum value **/
	private int maxValue;
	
	/** The format string **/
	private String format;
	
    /**
     * Constructor
     * @param context the current context
	 * @param minValue the wheel min value
	 * @param maxValue the wheel max value
     */
    public NumericWheelAdapter(Context context, int minValue, int maxValue) {
        this(context, minValue, maxValue, null);
    }
    
    /**
     * Constructor
     * @param context the current context
	 * @param minValue the wheel min value
	 * @param maxValue the wheel max value
     * @param format the format string
     */
    public NumericWheelAdapter(Context context, int minValue, int maxValue, String format) {
    	super(context);
    	
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.format = format;
    }

    @Override
    public int getItemsCount() {
        // Inclusive range, so minValue 1 and maxValue 12 give 12 items; if maxValue is below
        // minValue the count is zero or negative.
        return maxValue - minValue + 1;
    }
    
    @Override
    public CharSequence getItem(int index) {
        // Out-of-range indexes yield null instead of throwing, so callers must handle a null item.
        if (index >= 0 && index < getItemsCount()) {
            int value = minValue + index;
            // Without a format the value is printed plainly; a format such as "%02d" turns 5 into
            // "05".
            return format != null ? String.format(format, value) : Integer.toString(value);
        }
        return null;
    }
}
