/*
 * Holds layout resource ids as compile-time int constants. Each value is inlined into the classes
 * that read it and must name a layout in the packaged resources, or inflating by it fails with
 * Resources.NotFoundException.
 */
package com.alnoria.util.smartmp_clib;

public final class LayoutIds {
	public static final int default_noti = 0x7f030006;
	public static final int setting_text = 0x7f030022;

	/**
	 * custom_noti_v16 and custom_noti are two distinct ids; nothing in this class chooses between
	 * them.
	 */
	public static final int custom_noti_v16 = 0x7f030005;
	public static final int custom_noti = 0x7f030004;
	public static final int alert_dialog_edit_album = 0x7f030000;
	public static final int alert_dialog_edit_all = 0x7f030001;
	public static final int alert_dialog_edit_artist = 0x7f030002;
	public static final int alert_dialog_edit_playlist = 0x7f030003;
	
	public static final int icon_contextmenu_item = 0x7f030007; // Context Menu
	
	public static final int pref_imgtxt = 0x7f03001d;
	public static final int pref_imgtxt2 = 0x7f03001e;
	
	/**
	 * pref_imgtxtchk is kept apart from pref_imgtxt and pref_imgtxt2, so search by prefix rather
	 * than by position.
	 */
	public static final int pref_imgtxtchk = 0x7f03001f;
	public static final int time_picker_dialog = 0x7f030025;
	public static final int time_picker = 0x7f030024;
	public static final int number_picker_dialog = 0x7f03001c;
	public static final int number_picker = 0x7f03001b;
	public static final int tabs_bg = 0x7f030023;
	public static final int toast_layout = 0x7f030026;
}
