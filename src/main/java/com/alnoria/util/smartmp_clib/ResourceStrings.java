/*
 * Holds string resource ids as compile-time int constants, which callers resolve through
 * ResourceLookup.getString once MusicApplication.onCreate has stored the Resources. AppConfig
 * takes app_name as the default notification title. Javac copies each literal into every class
 * that reads it, so a changed value takes effect only after those classes are rebuilt. An id with
 * no matching string in the packaged resources makes Resources.getString throw
 * Resources.NotFoundException.
 */
package com.alnoria.util.smartmp_clib;

public final class ResourceStrings {
	/**
	 * AppConfig.appName starts from this id, but it is a separate mutable static, so reassigning
	 * appName does not change this constant.
	 */
	public static final int app_name = 0x7f060023;
	/**
	 * add_playlist_fail is declared far below in the name-ordered block, so the two add_playlist
	 * ids are not adjacent.
	 */
	public static final int add_playlist_ok = 0x7f060112;

	public static final int del_noti = 0x7f0600c6;
	public static final int albumart_change = 0x7f0600b1;
	public static final int albumart_change_progmsg = 0x7f0600b2;
	public static final int albumart_not = 0x7f0600b3;

	/**
	 * Only four ad_ names are here; ad_album_warn, ad_artist_warn, ad_playlist_choice and the
	 * three ad_valid ids are in the name-ordered block further down.
	 */
	public static final int ad_title = 0x7f060076;
	public static final int ad_album = 0x7f060079;
	public static final int ad_artist = 0x7f06007a;
	public static final int ad_playlist = 0x7f06007b;
	
	/**
	 * ResourceLookup.getString takes only the id and no format arguments, so a string that needs
	 * arguments has to be resolved through getResources() instead.
	 */
	public static final int noti_text = 0x7f0600c7;
	public static final int noti_file_title = 0x7f0600c8;
	public static final int noti_file_msg = 0x7f0600c9;
	
	public static final int unknown = 0x7f0600c1;
	public static final int directplay = 0x7f0600f4;
	
	// Dialog OK, CANCEL, CLOSE 버튼
	public static final int ok = 0x7f06009d;
	/**
	 * Declaration order here does not follow value order: close, set and delete hold smaller
	 * values than ok and cancel, so no caller can step through these ids arithmetically.
	 */
	public static final int cancel = 0x7f06009e;
	public static final int close = 0x7f06009a;
	public static final int set = 0x7f06009b;
	public static final int delete = 0x7f06009c;

	// Dialog 참조
	public static final int finish_title = 0x7f06009f;
	/**
	 * finish_title and finish_msg share only a prefix; the exit_ strings are separate ids in the
	 * name-ordered block.
	 */
	public static final int finish_msg = 0x7f0600a0;

	public static final int alert_title = 0x7f0600b4;
	public static final int alert_album = 0x7f0600b5;
	public static final int alert_artist = 0x7f0600b6;
	public static final int alert_msg = 0x7f0600b7;
	public static final int pd_title = 0x7f0600e7;
	public static final int pd_msg = 0x7f0600e8;
	public static final int pd_msg_song = 0x7f0600e9;
	/**
	 * ringtone_ok and ringtone_fail sit with the dialog strings, while menu_ringtone, with the
	 * same word in its name, is declared with the menu entries below.
	 */
	public static final int ringtone_ok = 0x7f060082;
	public static final int ringtone_fail = 0x7f060083;

	/**
	 * playlist_add_group is listed with the delete strings, but the other playlist_ ids are in the
	 * name-ordered block.
	 */
	public static final int playlist_add_group = 0x7f0600c3;
	public static final int delete_title = 0x7f060084;
	public static final int delete_msg = 0x7f060085;
	public static final int delete_media = 0x7f060086;
	public static final int delete_medias = 0x7f060087;
	public static final int delete_all_media = 0x7f060088;
	public static final int delete_file = 0x7f060089;
	public static final int delete_playlist_grp = 0x7f06008a;

	/**
	 * The error_ family continues below with error_media_format and error_media_format_msg.
	 */
	public static final int error_cursor = 0x7f060063;
	public static final int error_media = 0x7f060064;
	public static final int error_mediapath = 0x7f060065;
	public static final int error_mediapath_msg = 0x7f060066;

	/**
	 * The menu_ ids are spread over three places: these three, the edit entries after them, and
	 * the delete and addplaylist variants in the name-ordered block.
	 */
	public static final int menu_ringtone = 0x7f060069;
	public static final int menu_delete = 0x7f06006a;
	public static final int menu_addplaylist = 0x7f06006e;

	public static final int menu_editall = 0x7f060072;
	public static final int menu_editalbum = 0x7f060073;
	public static final int menu_editartist = 0x7f060074;

	public static final int menu_editplaylist = 0x7f060075;
	
	/**
	 * The five _notif ids hold consecutive values in the order declared. repeat_start, repeat_end,
	 * repeat_show and repeat_hide are separate ids despite the shared prefix.
	 */
	public static final int repeat_off_notif = 0x7f06005e;
	public static final int repeat_once_notif = 0x7f06005f;
	public static final int repeat_all_notif = 0x7f060060;
	public static final int repeat_current_notif = 0x7f060061;
	public static final int repeat_shuffle_notif = 0x7f060062;
	/**
	 * The only other toast_ id, toast_disconnect_bluetooth, is declared near the end of the file.
	 */
	public static final int toast_unplug = 0x7f0600ca;

	// Preference 참조
	public static final int pref_title = 0x7f06005d;
	
	/**
	 * From here to pref_cat4 the fields are written as final static; the modifier order changes
	 * nothing, and they are compile-time constants like the rest.
	 */
	public final static int setting = 0x7f0600bc;
	
	public final static int pref_waiting = 0x7f060041;
	public final static int pref_folder_save= 0x7f060043;
	public final static int pref_folder_cancel = 0x7f060044;
	/**
	 * pref_lyricinit_summ is declared above its group's comment, apart from pref_lyricinit_title,
	 * _alert and _result below, so find the four by prefix.
	 */
	public final static int pref_lyricinit_summ = 0x7f06002a;

	/* pref_lyricinit 참조 */
	public final static int pref_lyricinit_title = 0x7f060029;
	public final static int pref_lyricinit_alert = 0x7f06002b;
	public final static int pref_lyricinit_result = 0x7f06002c;

	/* pref_musicinit 참조 */
	public final static int pref_musicinit_title = 0x7f06002d;
	/**
	 * pref_musicinit_summ, _alert and _result are declared together with their title, unlike the
	 * lyricinit group just above.
	 */
	public final static int pref_musicinit_summ = 0x7f06002e;
	public final static int pref_musicinit_alert = 0x7f06002f;
	public final static int pref_musicinit_result = 0x7f060030;

	/* pref_share참조 */
	public final static int pref_share_title = 0x7f060031;
	public final static int pref_share_summ = 0x7f060032;

	/* pref_version 참조 */
	public final static int pref_version_title = 0x7f06003c;

	/**
	 * pref_version_summ belongs with pref_version_title above; the comment that follows this line
	 * opens the pref_folder group.
	 */
	public final static int pref_version_summ = 0x7f06003d;
	/* pref_folder 참조 */
	public final static int pref_folder_title = 0x7f06003f;

	/**
	 * More pref_folder_ ids are elsewhere: save and cancel next to pref_waiting above, and dialog,
	 * close, info and infomsg in the name-ordered block.
	 */
	public final static int pref_folder_summ = 0x7f060040;

	/* pref_playpop 참조 */
	public final static int pref_playpop_title = 0x7f060048;
	public final static int pref_playpop_summ = 0x7f060049;

	/* pref_category 참조 */
	public final static int pref_cat1 = 0x7f060028;
	/**
	 * pref_cat_new is a separate id in the name-ordered block, not part of this numbered run.
	 */
	public final static int pref_cat2 = 0x7f06003e;
	public final static int pref_cat3 = 0x7f06004d;
	public final static int pref_cat4 = 0x7f060054;
	
	/**
	 * The other sleep ids, including sleep_remindsong, sleep_timeformat, set_sleeptime and the
	 * pref_sleep entries, are declared in the name-ordered block.
	 */
	public final static int sleep_default = 0x7f0600cd;

	/**
	 * From here to the end the fields are ordered by name in character-code order, not by value,
	 * so a new entry belongs at its alphabetical place.
	 */
	public static final int ad_album_warn = 0x7f060077;
	public static final int ad_artist_warn = 0x7f060078;
	public static final int ad_playlist_choice = 0x7f06007c;
	public static final int ad_valid = 0x7f06007d;
	public static final int ad_valid_dup = 0x7f06007e;
	public static final int ad_valid_unknown = 0x7f06007f;
	public static final int add_playlist_fail = 0x7f06008c;
	public static final int albumplay = 0x7f0600bd;
	public static final int albums = 0x7f0600e6;
	public static final int arrage_modifydates = 0x7f0600ea;
	public static final int arrage_modifydates_dialog_cancel = 0x7f0600ed;
	public static final int arrage_modifydates_dialog_msg = 0x7f0600eb;
	public static final int arrage_modifydates_dialog_ok = 0x7f0600ec;
	public static final int artistplay = 0x7f0600be;
	public static final int durationformatlong = 0x7f060114;
	public static final int durationformatshort = 0x7f060113;
	public static final int error_media_format = 0x7f060067;
	public static final int error_media_format_msg = 0x7f060068;
	public static final int exit_app = 0x7f0600e0;
	public static final int exit_cancel = 0x7f0600e1;
	public static final int exit_chkplaystop = 0x7f0600de;
	public static final int exit_msg = 0x7f0600dd;
	public static final int exit_playstop = 0x7f0600df;
	public static final int exit_title = 0x7f0600dc;
	public static final int first_msg = 0x7f060025;
	public static final int first_show = 0x7f060026;
	public static final int first_title = 0x7f060024;
	public static final int folderplay = 0x7f0600c0;
	/**
	 * In character-code order, h02_ comes before h0_ and h10_vol before h1_abrepeat, so the digits
	 * in these names do not follow the file order.
	 */
	public static final int h01_help = 0x7f0600fb;
	public static final int h01_share = 0x7f0600f9;
	public static final int h01_title = 0x7f0600f8;
	public static final int h01_up = 0x7f0600fa;
	public static final int h02_summ = 0x7f0600fd;
	public static final int h02_title = 0x7f0600fc;
	public static final int h0_play = 0x7f0600f6;
	public static final int h0_stop = 0x7f0600f7;
	public static final int h0_title = 0x7f0600f5;
	public static final int h10_vol = 0x7f060103;
	public static final int h1_abrepeat = 0x7f060102;
	public static final int h1_playcontrol = 0x7f0600ff;
	public static final int h1_repeat = 0x7f060100;
	public static final int h1_sleep = 0x7f060101;
	public static final int h1_title = 0x7f0600fe;
	public static final int h2_layer = 0x7f060107;
	public static final int h2_sort = 0x7f060106;
	public static final int h2_summ = 0x7f060105;
	public static final int h2_title = 0x7f060104;
	public static final int h3_expand = 0x7f06010a;
	public static final int h3_summ = 0x7f060109;
	public static final int h3_title = 0x7f060108;
	public static final int h5_del = 0x7f06010d;
	public static final int h5_summ = 0x7f06010c;
	public static final int h5_title = 0x7f06010b;
	public static final int h6_summ = 0x7f06010f;
	public static final int h6_title = 0x7f06010e;
	public static final int h7_summ = 0x7f060111;
	public static final int h7_title = 0x7f060110;
	public static final int help = 0x7f0600ab;
	public static final int listtab = 0x7f0600bb;
	public static final int lyrics = 0x7f0600a1;
	/**
	 * The lyrics strings use several prefixes, among them main_lyrics_, not_lyrics, lyrics,
	 * search_lyrics and pref_lyricinit_, so a search on one prefix alone misses the others.
	 */
	public static final int main_lyrics_delete = 0x7f0600d7;
	public static final int main_lyrics_insert = 0x7f0600d6;
	public static final int main_lyrics_insert_no = 0x7f0600d8;
	public static final int main_lyrics_modify = 0x7f0600d9;
	public static final int main_lyrics_saved = 0x7f0600da;
	public static final int main_lyrics_search = 0x7f0600d4;
	public static final int main_lyrics_search_no = 0x7f0600db;
	public static final int main_search = 0x7f0600d5;
	public static final int menu_addplaylist_artist = 0x7f060070;
	public static final int menu_addplaylist_artistalbum = 0x7f060071;
	public static final int menu_addplaylist_grp = 0x7f06006f;
	public static final int menu_delete_artist = 0x7f06006c;
	public static final int menu_delete_artistalbum = 0x7f06006d;
	public static final int menu_delete_playlist = 0x7f06006b;
	public static final int menu_edit_fail = 0x7f060081;
	public static final int menu_edit_ok = 0x7f060080;
	public static final int multi_select = 0x7f0600ee;
	public static final int multi_select_cancel = 0x7f0600ef;
	public static final int multi_select_play = 0x7f0600f0;
	public static final int no_off_screen = 0x7f0600f3;
	/**
	 * not_lyrics_search sorts after not_lyrics4 because the underscore has a higher character code
	 * than any digit.
	 */
	public static final int not_lyrics = 0x7f0600ce;
	public static final int not_lyrics2 = 0x7f0600d0;
	public static final int not_lyrics2_hint = 0x7f0600d3;
	public static final int not_lyrics3 = 0x7f0600d1;
	public static final int not_lyrics4 = 0x7f0600d2;
	public static final int not_lyrics_search = 0x7f0600cf;
	public static final int nowlist = 0x7f0600ac;
	public static final int playing = 0x7f0600b8;
	public static final int playlist = 0x7f0600bf;
	public static final int playlist_all_delete = 0x7f0600c2;
	public static final int playlist_del_msg = 0x7f0600c5;
	public static final int playlist_del_title = 0x7f0600c4;
	/**
	 * The remaining pref_ ids continue here by name; Java rejects duplicate field names, so each
	 * pref_ name appears only once across this block and the groups above.
	 */
	public static final int pref_askexit_title = 0x7f060058;
	public static final int pref_bootnoti_summ = 0x7f060056;
	public static final int pref_bootnoti_title = 0x7f060055;
	public static final int pref_cat_new = 0x7f060093;
	public static final int pref_changesort_info = 0x7f060091;
	public static final int pref_changesort_infomsg = 0x7f060092;
	public static final int pref_folder_close = 0x7f060045;
	public static final int pref_folder_dialog = 0x7f060042;
	public static final int pref_folder_info = 0x7f060046;
	public static final int pref_folder_infomsg = 0x7f060047;
	public static final int pref_help_summ = 0x7f060036;
	public static final int pref_help_title = 0x7f060035;
	public static final int pref_helpvideo_summ = 0x7f060038;
	public static final int pref_helpvideo_title = 0x7f060037;
	public static final int pref_history_summ = 0x7f06003b;
	public static final int pref_history_title = 0x7f060039;
	public static final int pref_mediascan_title = 0x7f06008b;
	public static final int pref_namesort_summ = 0x7f06008e;
	public static final int pref_namesort_title = 0x7f06008d;
	public static final int pref_new2_summ = 0x7f060097;
	public static final int pref_new2_title = 0x7f060096;
	public static final int pref_new3_summ = 0x7f060099;
	public static final int pref_new3_title = 0x7f060098;
	public static final int pref_new_summ = 0x7f060095;
	public static final int pref_new_title = 0x7f060094;
	public static final int pref_recent_title = 0x7f06003a;
	/**
	 * pref_repeat_no_sleep and pref_sleep_no_repeat are two different ids with mirrored names;
	 * check which one a caller uses before editing either string.
	 */
	public static final int pref_repeat_no_sleep = 0x7f06004c;
	public static final int pref_shownoti_summ = 0x7f06005a;
	public static final int pref_shownoti_title = 0x7f060057;
	public static final int pref_sleep_message = 0x7f06004a;
	public static final int pref_sleep_no_repeat = 0x7f06004b;
	public static final int pref_sleephelp_summ = 0x7f06004f;
	public static final int pref_sleephelp_title = 0x7f06004e;
	public static final int pref_sleepsongs_summ = 0x7f060053;
	public static final int pref_sleepsongs_title = 0x7f060052;
	public static final int pref_sleeptime_summ = 0x7f060051;
	public static final int pref_sleeptime_title = 0x7f060050;
	public static final int pref_ticker_summ = 0x7f06005c;
	public static final int pref_ticker_title = 0x7f06005b;
	public static final int pref_titlelayer_summ = 0x7f060090;
	public static final int pref_titlelayer_title = 0x7f06008f;
	public static final int pref_unplugstop_title = 0x7f060059;
	public static final int pref_upgrade_summ = 0x7f060034;
	public static final int pref_upgrade_title = 0x7f060033;
	public static final int quick_search = 0x7f0600f1;
	/**
	 * quick_search sorts before quickplay because the underscore has a lower character code than
	 * the letter p.
	 */
	public static final int quickplay = 0x7f0600b9;
	public static final int quickplay_title = 0x7f0600ba;
	public static final int repeat_end = 0x7f0600a5;
	public static final int repeat_hide = 0x7f0600a3;
	public static final int repeat_show = 0x7f0600a2;
	public static final int repeat_start = 0x7f0600a4;
	public static final int search_lyrics = 0x7f0600f2;
	public static final int set_sleepsong = 0x7f0600b0;
	public static final int set_sleeptime = 0x7f0600af;
	public static final int share = 0x7f060027;
	public static final int sleep_remindsong = 0x7f0600ae;
	public static final int sleep_timeformat = 0x7f0600ad;
	public static final int slide_handle_sleep = 0x7f0600cc;
	public static final int songs = 0x7f0600e4;
	public static final int songs_in_artist = 0x7f0600e5;
	public static final int sort_name_off = 0x7f0600a7;
	public static final int sort_name_on = 0x7f0600a6;
	public static final int speed10 = 0x7f0600e2;
	public static final int speed40 = 0x7f0600e3;
	public static final int subject_layer_off = 0x7f0600a9;
	public static final int subject_layer_on = 0x7f0600a8;
	public static final int toast_disconnect_bluetooth = 0x7f0600cb;
	/**
	 * update_history ends the name-ordered block; pref_history_title and pref_history_summ are
	 * distinct ids above.
	 */
	public static final int update_history = 0x7f0600aa;
}
