package com.alnoria.util.smartmp_clib.imageloader;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;

import com.alnoria.util.smartmp_clib.ResourceLookup;
import com.alnoria.util.smartmp_clib.ResourceStrings;

public class TitleCleaner {
	/**
	 * Each word is removed as a plain substring, last entry first, so "21st Century" loses "21st"
	 * before "1st" could match and becomes " Century".
	 */
	static String[] ordinalWords = new String[] { "1st","2nd","3rd","4th","5th","6th","7th","8th","9th","10th","11st","12nd","13rd","14th","15th","16th","17th","18th","19th","20th","21st","22nd","23rd","24th","25th","26th","27th","28th","29th","30th" };
	public static SpannableStringBuilder createBoldSpan(String normal, String bold) {
		int normalSize = normal.length();
		SpannableStringBuilder ssb = new SpannableStringBuilder();
		ssb.append(normal + bold);
		ssb.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), normalSize, (normal + bold).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return ssb;
	}
	public static String cleanAlbumTitle(String albumTitle) {
		if(albumTitle == null){
			return "";
		}
		String newTitle = albumTitle;
		
		// With no match, indexOf is -1 and substring(0) keeps the whole title. Otherwise
		// everything through the first match is dropped.
		newTitle = newTitle.substring(newTitle.indexOf("\uC9D1")+1); //'\uC9D1'(예: 1\uC9D1) 뒤의 부분만 사용

		// 0st/ 0rd / 0nd/ 0th \uC9D1 CD
		for (int i = ordinalWords.length - 1; i >= 0; i--) {
			newTitle = newTitle.replace(ordinalWords[i], "");
		}
		// "CD3" is removed only when it is the whole title. " CD3" is removed anywhere. Because
		// i=20 comes first, " CD10" is removed before " CD1" could match it.
		for (int i = 20; i >= 1; i--) {
			String cdNo = "CD" + i;
			if(cdNo.equals(newTitle)){
				newTitle = newTitle.replace(cdNo, "");
			}
			cdNo = " CD" + i;
			if(newTitle.indexOf(cdNo)>-1){
				newTitle = newTitle.replace(cdNo, "");
			}
			cdNo = "cd" + i;
			if(cdNo.equals(newTitle)){
				newTitle = newTitle.replace(cdNo, "");
			}
			cdNo = " cd" + i;
			if(newTitle.indexOf(cdNo)>-1){
				newTitle = newTitle.replace(cdNo, "");
			}
		}

		newTitle = stripSymbols(newTitle)
				.trim();
		// Cuts at the trailing "ost": "Lost Highway OST" becomes "Lost Highway ". A title that is
		// exactly "OST" is kept.
		if(newTitle.toLowerCase().endsWith("ost")){
			if(newTitle.length()>"ost".length()){
				newTitle = newTitle.substring(0,newTitle.toLowerCase().lastIndexOf("ost"));
			}
		}else if(newTitle.toLowerCase().endsWith("o.s.t")){
			if(newTitle.length()>"o.s.t".length()){
				newTitle = newTitle.substring(0,newTitle.toLowerCase().lastIndexOf("o.s.t"));
			}
		}
		return newTitle;
	}

	/**
	 * A null input gives "". Only the first match is handled. A leading "NN." loses its digits,
	 * the dot and the spaces after it, so "01. Song" becomes "Song". Otherwise every " NN." is
	 * removed for the first NN found.
	 */
	public static String stripTrackNumber(String songTitle) {
		String newTitle = stripSymbols(songTitle)
				.trim();
		
		if(songTitle!=null){
			for(int i=0;i<100;i++){
				String startZeroNo = String.format("%02d.", i);
				if (newTitle.startsWith(startZeroNo)) {
					newTitle = newTitle.substring(startZeroNo.length()).trim();
					break;
				}
				startZeroNo = String.format(" %02d.", i);
				if (newTitle.indexOf(startZeroNo) > -1) {
					newTitle = newTitle.replace(startZeroNo, "");
					break;
				}
			}
		}else{
			newTitle = "";
		}
		return newTitle;

	}
	
	/**
	 * Removes "<unknown>" and bracketed text, deletes the listed punctuation, and turns - = _ / :
	 * ~ + | into spaces.
	 */
	public static String stripSymbols(String anyText) {
		if(anyText == null){
			return "";
		}else{
			String removeStr = "<unknown>";
			anyText = anyText.replace(removeStr, "");
		}
		String newTitle = removeBracketedText(anyText);
		newTitle = newTitle.replaceAll("[[\\\\]\\[\\][;][\"][!][@][#][%][?][$][<][>]\\(\\)\\{\\}[*]\\^]", "");
		newTitle = newTitle.replaceAll("[[-][=][_][/][:][~][+][|]]", " ");
		return newTitle;
	}
	/**
	 * Removes each "(...)" and then each "[...]". An unclosed bracket removes through the end of
	 * the string. replace removes every copy of the found snippet.
	 */
	static String removeBracketedText(String trackName){
		int p1,p2;
		String str = trackName;
		try {
			while(true){
				p1 = str.indexOf("(");
				if(p1>-1){
					p2 = str.indexOf(")",p1);
					if(p2==-1){
						p2 = str.length()-1;
					}
					p2++;
					str = str.replace(str.substring(p1,p2), "");
				}else{
					break;
				}
			}
			while(true){
				p1 = str.indexOf("[");
				if(p1>-1){
					p2 = str.indexOf("]",p1);
					if(p2==-1){
						p2 = str.length()-1;
					}
					p2++;
					str = str.replace(str.substring(p1,p2), "");
				}else{
					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return str;
		
	}
	/**
	 * "<unknown>" becomes the localized string and null becomes "".
	 */
	public static String getDisplayArtist(String artistName) {
		String artist;
		if("<unknown>".equals(artistName)){
			artist = ResourceLookup.getString(ResourceStrings.unknown);
		}else if(artistName==null){
			artist="";
		}else{
			artist = artistName;
		}
		return artist;
	}
	public static String getEscapedArtist(String artistName) {
		String artist;
		if("<unknown>".equals(artistName)){
			// Angle brackets are escaped only in the localized unknown string. Other names are
			// returned as they are.
			artist = ResourceLookup.getString(ResourceStrings.unknown).replace("<", "&lt;").replace(">", "&gt;");
		}else if(artistName==null){
			artist="";
		}else{
			artist = artistName;
		}
		return artist;
	}
	
}
