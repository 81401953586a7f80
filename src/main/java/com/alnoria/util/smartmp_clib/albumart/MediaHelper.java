/*
 * Formats track durations and sets a media-store song as the default ringtone. formatDuration
 * fills one shared buffer, formatter and argument array on every call, so calls must not overlap.
 */
package com.alnoria.util.smartmp_clib.albumart;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.media.RingtoneManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.Toast;

import com.alnoria.util.smartmp_clib.ResourceStrings;
import com.alnoria.util.smartmp_clib.ui.CustomToast;

import java.util.Formatter;
import java.util.Locale;

public class MediaHelper 
{
	private static StringBuilder sb = new StringBuilder();
	private static Formatter formatter = new Formatter(sb, Locale.getDefault());
	private static final Object[] formatArgs = new Object[5];
	
	public static int formatMode = 1;
	public static String formatDuration(final Context c, final long duration) 
	{
		// The duration is in seconds; under 3600 the short format is used.
		String durationformat = c.getString(duration < 3600 ? ResourceStrings.durationformatshort : ResourceStrings.durationformatlong);
		sb.setLength(0);
		// Every format gets all five values and picks the ones it needs. For example, 3725 gives
		// hours 1, total minutes 62, minutes 2, total seconds 3725 and seconds 5, with the long
		// format.
		formatArgs[0] = duration / 3600;
		formatArgs[1] = duration / 60;
		formatArgs[2] = (duration / 60) % 60;
		formatArgs[3] = duration;
		formatArgs[4] = duration % 60;
		return formatter.format(durationformat, formatArgs).toString();
	}
	
    public static void setAsRingtone(Context c, long id) 
    {
        try
        {
        	// Flags the row as a ringtone, then makes its content URI the system default. Any
        	// failure shows the fail toast and skips the success one.
        	Uri uri = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, id);
            ContentValues values = new ContentValues();
            values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
            c.getContentResolver().update(uri, values, MediaStore.MediaColumns._ID + "=" + id, null);
            RingtoneManager.setActualDefaultRingtoneUri(c, RingtoneManager.TYPE_RINGTONE, uri);
        }
        catch (Exception ex)
        {
        	ex.printStackTrace();
        	CustomToast.makeText(c, ResourceStrings.ringtone_fail, Toast.LENGTH_SHORT).show();
        	return;
        }
        CustomToast.makeText(c, ResourceStrings.ringtone_ok, Toast.LENGTH_SHORT).show();
    }
}
