/*
 * Holds drawable resource ids as compile-time int constants that callers pass to lookups such as
 * ResourceLookup.getDrawable; AppConfig takes noti_def as the default small notification icon.
 * Because the values are literals, javac copies them into every class that reads them, so changing
 * one takes effect only after those classes are rebuilt. Each value must still name a drawable in
 * the packaged resources, or Resources.getDrawable throws Resources.NotFoundException.
 */
package com.alnoria.util.smartmp_clib;

public final class DrawableIds {
	public static final int ic_launcher = 0x7f020044;

	/**
	 * The noti_ drawables are split: noti_layer and the three noti_play entries are here, while
	 * noti_anim and noti_def are at the end of the class.
	 */
	public static final int noti_layer = 0x7f02005c;
	public static final int noti_play1 = 0x7f02005d;
	public static final int noti_play2 = 0x7f02005e;
	public static final int noti_play3 = 0x7f02005f;
	public static final int tab_bg_new_selector = 0x7f020073;
	public static final int tab_bg_pressed = 0x7f020074;
	public static final int tab_bg_selected = 0x7f020075;
	public static final int tab_bg_selector = 0x7f020076;
	public static final int tab_bg_unselected = 0x7f020077;
	public static final int tab_text_selector = 0x7f020078;
	public static final int timepicker_down_btn = 0x7f020079;
	public static final int timepicker_down_disabled = 0x7f02007a;
	public static final int timepicker_down_disabled_focused = 0x7f02007b;
	public static final int timepicker_down_normal = 0x7f02007c;
	public static final int timepicker_down_pressed = 0x7f02007d;
	public static final int timepicker_down_selected = 0x7f02007e;
	public static final int timepicker_input = 0x7f02007f;
	public static final int timepicker_input_disabled = 0x7f020080;
	public static final int timepicker_input_normal = 0x7f020081;
	public static final int timepicker_input_pressed = 0x7f020082;
	public static final int timepicker_input_selected = 0x7f020083;
	public static final int timepicker_up_btn = 0x7f020084;
	public static final int timepicker_up_disabled = 0x7f020085;
	public static final int timepicker_up_disabled_focused = 0x7f020086;
	public static final int timepicker_up_normal = 0x7f020087;
	public static final int timepicker_up_pressed = 0x7f020088;
	public static final int timepicker_up_selected = 0x7f020089;
	public static final int wheel_bg = 0x7f02008a;
	public static final int wheel_val = 0x7f02008b;

	/**
	 * These entries follow larger values above, so the class is not ordered by value; look ids up
	 * by name.
	 */
	public static final int ic_action_coffee = 0x7f020030;
	public static final int ic_action_edit = 0x7f020031;
	public static final int ic_action_tag = 0x7f020042;
	/**
	 * Inside this class the field named android obscures the android package, so a fully qualified
	 * android.* reference added here would not compile; use an import instead.
	 */
	public static final int android = 0x7f020000;
	public static final int android_large = 0x7f020001;
	
	public static final int noti_anim = 0x7f02005a;
	/**
	 * AppConfig.smallIcon starts from this id, but it is a mutable copy, so reassigning smallIcon
	 * leaves this constant unchanged.
	 */
	public static final int noti_def = 0x7f02005b;
}
