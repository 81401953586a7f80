package com.alnoria.util.smartmp_clib;

public final class StyleIds {
	/**
	 * AppBaseTheme and AppTheme are separate ids, and nothing in this class links one to the
	 * other.
	 */
	public static final int AppBaseTheme = 0x7f050005;

	/**
	 * Application theme.
	 */
	public static final int AppTheme = 0x7f050006;

	public static final int Theme_Dialog_Alert = 0x7f050007;
}
