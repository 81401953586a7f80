/*
 * Scrapes music web pages by searching their text for marker strings. fetchPage performs an HTTP
 * GET and returns the body, or "" on any failure. getLyrics looks up a track id on a lyric search,
 * falls back to a track search, then cuts the lyric block out of the track page.
 * downloadAlbumImage gets an image URL from getAlbumImageUrl, which follows links from a search
 * page to an album page and then to a photo page, and decodes the downloaded bytes into a Bitmap.
 * Failures are caught and logged, and the lookup methods then give null.
 */
package com.alnoria.util.smartmp_clib.web;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.alnoria.util.smartmp_clib.AppLog;

import java.io.BufferedInputStream;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public class WebMusicSearch {
	public static String getLyrics(Context context,String artistTitle){
		String lyric = null;
		try {
				// A page without a number after the marker makes parseInt throw here, which the
				// catch below turns into a null result.
				int trackId = findNaverTrackId(artistTitle);
				if(trackId == -1){
					trackId = findTrackIdByTitle(artistTitle);
				}
				if(trackId!=-1){
					String url = "http://m.music.naver.com/track/index.nhn?trackId=" + trackId;
					String page = fetchPage(url);
					String lyricStartText = "<div class=\"mu_lyric\">";
					String lyricEndText = "</div>";
					// Without the start marker, start is -1 and substring throws, so lyric stays
					// null; otherwise the result keeps the HTML, from the opening div through its
					// first closing "</div>".
					int start = page.indexOf(lyricStartText);
					int end = page.indexOf(lyricEndText, start) + lyricEndText.length();
					lyric = page.substring(start, end);
				}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return lyric;
	}
	public static String fetchPage(String url){
		String page = "";
		try {
			DefaultHttpClient httpClient = new DefaultHttpClient();
			HttpGet httpget = new HttpGet(url);
			HttpParams params = httpClient.getParams();
			// Both timeouts are 10000 ms, one for connecting and one for waiting on data.
			HttpConnectionParams.setConnectionTimeout(params, 10000);
			HttpConnectionParams.setSoTimeout(params, 10000);
			HttpResponse response = httpClient.execute(httpget);
			HttpEntity entity = response.getEntity();
			if (entity != null) {
				page = EntityUtils.toString(entity);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return page;
	}
	/**
	 * Searches by albumTitle first and by fullAlbumTitle only when that page has no album link;
	 * any missing marker makes a substring call throw, and the method returns null.
	 */
	static String getAlbumImageUrl(String albumTitle,String fullAlbumTitle){
		String imageUrl = null;
		try {
			String searchUrl = "http://music.daum.net/search/album/list?type=album&query="+java.net.URLEncoder.encode(albumTitle, "utf-8");
			
			String page = fetchPage(searchUrl);
			
				String startText = "/album/main?album_id=";
				String lastText = "\"";
				int idx1 = page.indexOf(startText);
				if(idx1==-1){
					searchUrl = "http://music.daum.net/search/album/list?type=album&query="+java.net.URLEncoder.encode(fullAlbumTitle, "utf-8");
					page = fetchPage(searchUrl);
					idx1 = page.indexOf(startText);
					
				}
				int idx2 = page.indexOf(lastText,idx1);
				AppLog.log("idx1:"+idx1+",idx2:"+idx2);
				// Takes the relative album path from the marker up to the next quote and puts the
				// site host in front of it.
				String nextUrl = page.substring(idx1, idx2);
				nextUrl = "http://music.daum.net" + nextUrl;
				AppLog.log("nextUrl:"+nextUrl);
				page = fetchPage(nextUrl);
			
			startText = "/artist/photo/detail";
			int idx3 = page.indexOf(startText);
			// An artist photo link is preferred, and an album photo link is used only when no
			// artist link is found.
			if(idx3==-1){
				startText = "/album/photo/detail";
				idx3 = page.indexOf(startText);
			}
			int idx4 = page.indexOf(lastText,idx3);
			AppLog.log("idx1:"+idx3+",idx2:"+idx4);
			nextUrl = page.substring(idx3, idx4);
			nextUrl = "http://music.daum.net" + nextUrl;
			AppLog.log("nextUrl:"+nextUrl);
			startText = "image_id=";
			int idx5 = nextUrl.indexOf(startText);
			int idx6 = nextUrl.length();
			// The image id is everything after "image_id=" up to the end of the link; for example,
			// a link ending in "image_id=123" gives "123".
			String imageId = nextUrl.substring(idx5+startText.length(), idx6);
			AppLog.log("imageId:"+imageId);
			page = fetchPage(nextUrl);
			
			// Finds the anchor whose href is exactly that image id, and the next two searches
			// start from it.
			startText = "href=\""+imageId+"\">";
			idx1 = page.indexOf(startText);
			
			startText = "/cfile";
			lastText = "/";
			idx2 = page.indexOf(startText,idx1);
			idx3 = page.indexOf(lastText,idx2+startText.length());
			AppLog.log("idx2:"+idx2+",idx3:"+idx3);
			
			// The slice skips the leading slash, so a page containing "/cfile27/" gives "cfile27",
			// which becomes the host prefix of the final URL.
			String fileLink = page.substring(idx2+1, idx3);
			AppLog.log("fileLink:"+fileLink);
			
			startText = "/S95x95/";
			lastText = "\"";
			idx1 = page.indexOf(startText,idx1);
			idx2 = page.indexOf(lastText,idx1);
			
			// The path after "/S95x95/" up to the next quote is joined to the host built from
			// fileLink, without that segment.
			String imageLink = page.substring(idx1+startText.length(), idx2);
			AppLog.log("imageLink:"+imageLink);
			imageUrl = "http://"+fileLink+".uf.daum.net/image/"+imageLink;
			
			
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return imageUrl;
	}
	/**
	 * Returns the number between the first marker found and the next comma, so
	 * "openLyricPopup(12345," gives 12345; it returns -1 when neither marker appears, and parseInt
	 * throws on text that is not a number.
	 */
	static int findNaverTrackId(String artistTitle) throws UnsupportedEncodingException {
		String searchUrl = "http://music.naver.com/search/search.nhn?query="+java.net.URLEncoder.encode(artistTitle, "utf-8")+"&target=lyric";
		
		String page = fetchPage(searchUrl);
		
		String startText = "nhn.music.openLyricPopup(";
		String endText = ",";
		int idx = page.indexOf(startText);
		if(idx==-1){
			startText = "music.goTrack(";
			idx = page.indexOf(startText);
			if(idx==-1){
				return -1;
			}
		}
		int idx2 = page.indexOf(endText,idx);
		
		int trackId = Integer.parseInt(page.substring(idx+startText.length(), idx2));
		return trackId;
	}
	/**
	 * Reads the text between the first two single quotes after "artistdata" as the id, and returns
	 * -1 when the marker is absent.
	 */
	static int findTrackIdByTitle(String artistTitle) throws UnsupportedEncodingException {
		String searchUrl = "http://music.naver.com/search/search.nhn?query="+java.net.URLEncoder.encode(artistTitle, "utf-8")+"&target=track";
		int trackId = -1;
		String page = fetchPage(searchUrl);
		String startText = "artistdata";
		String endText = "'";
		int idx = page.indexOf(startText);
		if(idx>-1){
			idx = page.indexOf(endText,idx);
			trackId = Integer.parseInt(page.substring(idx+1, page.indexOf(endText,idx+1)));
		}
		
		return trackId;
	}
	public static Bitmap downloadAlbumImage(String albumTitle,String fullAlbumTitle){
		Bitmap image = null;
		// A null album title skips all network work and returns null.
		if(albumTitle!=null){
			try {
				// When no URL is found, the null request makes the URL constructor throw, and the
				// catch leaves image null.
				String request = getAlbumImageUrl(albumTitle,fullAlbumTitle);
				URLConnection urlConn = new URL(request).openConnection();
				urlConn.setConnectTimeout(20000);
				urlConn.setReadTimeout(20000);
				urlConn.connect();
				int len = urlConn.getContentLength();
				// The buffer is sized to the reported content length, or 8192 bytes when the
				// server reports none.
				BufferedInputStream buffer = new BufferedInputStream(urlConn.getInputStream(), len > 0 ? len : 8192);
				image = BitmapFactory.decodeStream(buffer);
				buffer.close();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		return image;
	}
	
}
