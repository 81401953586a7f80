/*
 * Holds further Android resource ids as compile-time int constants, inlined into every class that
 * reads them. Each value has to match an id in the packaged resources. The class is neither sorted
 * by name nor by value, so check a new value against all existing ones before adding it.
 */
package com.alnoria.util.smartmp_clib;

public final class ResourceIds {
	/**
	 * Inside this class the plain name layout refers to this int field.
	 */
	public static final int layout = 0x7f0a001f;

	public static final int noti_back = 0x7f0a0021;
	public static final int noti_msg = 0x7f0a0026;
	public static final int noti_time = 0x7f0a0027;
	public static final int tabsImg = 0x7f0a0081;
	public static final int tabsLayout = 0x7f0a0080;

	/**
	 * The ad_ entries are split across this group: edit_ad_playlist sits after the two chk_ ids
	 * rather than next to the other edit_ad_ ids.
	 */
	public static final int text_ad_album = 0x7f0a0019;
	public static final int text_ad_artist = 0x7f0a001b;
	public static final int edit_ad_title = 0x7f0a0018;
	public static final int edit_ad_album = 0x7f0a0017;
	public static final int edit_ad_artist = 0x7f0a001c;
	public static final int chk_album = 0x7f0a001a;
	public static final int chk_artist = 0x7f0a001d;
	public static final int edit_ad_playlist = 0x7f0a001e;
	
	/**
	 * The noti_ ids are split into two runs, noti_back, noti_msg and noti_time above and these
	 * five here; a search by prefix finds them all.
	 */
	public static final int noti_icon = 0x7f0a0022;
	public static final int noti_image = 0x7f0a0020;
	public static final int noti_title = 0x7f0a0023;
	public static final int noti_album = 0x7f0a0024;
	public static final int noti_artist = 0x7f0a0025;
	
	public static final int item_image = 0x7f0a0028;
	public static final int item_text = 0x7f0a0029;
	
	public static final int toast_layout_root = 0x7f0a0089;
	/**
	 * image and text are generic names; qualifying them as ResourceIds.image and ResourceIds.text
	 * keeps them apart from local variables of the same name.
	 */
	public static final int image = 0x7f0a008a;
	public static final int text = 0x7f0a008b;
	
	public static final int pick_label = 0x7f0a0074;
	public static final int decrement = 0x7f0a0077;
	public static final int timepicker_input = 0x7f0a0076;
	public static final int increment = 0x7f0a0075;
	public static final int numPicker = 0x7f0a0078;
	public static final int w_songs = 0x7f0a0079;
	public static final int widget_image = 0x7f0a007a;
	public static final int widget_text = 0x7f0a007b;
	public static final int widget_text2 = 0x7f0a007c;
	
	/**
	 * hour, minute and amPm sit next to w_hour and w_mins but are distinct ids with their own
	 * values.
	 */
	public static final int hour = 0x7f0a0083;
	public static final int minute = 0x7f0a0084;
	public static final int amPm = 0x7f0a0085;
	public static final int timePicker = 0x7f0a0088;
	public static final int w_hour = 0x7f0a0086;
	public static final int w_mins = 0x7f0a0087;
	public static final int tabsText = 0x7f0a0082;
}
