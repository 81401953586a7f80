package net.daum.adam.common.report.impl;

import java.util.EnumMap;

/**
 * A crash report: the value of each report field, in the order of {@link ReportKey}.
 */
public class Report extends EnumMap<ReportKey, Object> {
	private static final long serialVersionUID = 1L;

	/**
	 * Constructor of an empty report.
	 */
	public Report() {
		// EnumMap needs the key class; it iterates in ReportKey declaration order.
		super(ReportKey.class);
	}

	/**
	 * Get the value of a field as text.
	 * 
	 * @param key the field
	 * @return the value as text, or null if the field is not set
	 */
	public String getValue(ReportKey key) {
		Object value = get(key);
		// Loaded reports hold strings, so this returns them unchanged.
		return value == null ? null : value.toString();
	}
}
