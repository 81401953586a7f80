/*
 * Lists a folder's contents from a flat list of ListItem entries: sub-folders, a parent entry
 * shown as "..", and songs. getItemViewType returns each entry's type, so rows are only recycled
 * between entries of the same kind. getView inflates the layout for that type on first use and
 * fills it on every call. Song rows read the activity's multiSelectMode and selectedItems, which
 * FolderCheckListener also changes. Folder and song rows are highlighted according to what
 * PlayerServiceHelper.musicService reports about the current track.
 */
package com.alnoria.util.musicplayer.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnoria.util.musicplayer.R;
import com.alnoria.util.musicplayer.menu.list.FolderPlay;
import com.alnoria.util.smartmp_clib.albumart.MediaHelper;
import com.alnoria.util.smartmp_clib.imageloader.ImageLoader;
import com.alnoria.util.smartmp_clib.imageloader.TitleCleaner;
import com.alnoria.util.smartmp_clib.player.PlayerServiceHelper;

import java.util.ArrayList;

public class FolderAdapter extends BaseAdapter {

    FolderPlay activity;
    LayoutInflater inflater;
    /**
     * A raw list whose elements are cast to ListItem on every read.
     */
    ArrayList items;
    SharedPreferences prefs;

    public FolderAdapter(FolderPlay context, ArrayList items) {
        this.activity = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.items = items;
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public ListItem getEntry(int pos) {
        return (ListItem) items.get(pos);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return getEntry(position);
    }

    /**
     * Ids are list positions, so a row's id changes when entries are inserted or removed before
     * it.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * One row kind per ListItem type constant. getItemViewType must return a value below this
     * count, which holds while type is 0, 1 or 2.
     */
    @Override
    public int getViewTypeCount() {
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        return ((ListItem) items.get(position)).type;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView = convertView;
        ListItem data;
        FolderHolder holder = null;

        try {
            data = (ListItem) items.get(position);

            // A new row is inflated only when there is no view to reuse. A reused view arrives
            // with the holder built here for the same type, because view types keep the kinds
            // apart.
            if (rowView == null) {
                switch (data.type) {
                    case ListItem.TYPE_FOLDER:
                        rowView = inflater.inflate(R.layout.list_folder, parent, false);

                        holder = new FolderHolder((ImageView) rowView.findViewById(R.id.list_folder_img), (TextView) rowView.findViewById(R.id.foldername));
                        holder.iconView.setBackgroundResource(R.drawable.ic_action_folder_closed);
                        break;

                    // Parent entries reuse the folder layout, but the open-folder icon is set once
                    // here instead of on each bind.
                    case ListItem.TYPE_PARENT:
                        rowView = inflater.inflate(R.layout.list_folder, parent, false);

                        holder = new FolderHolder((ImageView) rowView.findViewById(R.id.list_folder_img), (TextView) rowView.findViewById(R.id.foldername));
                        holder.iconView.setBackgroundResource(R.drawable.ic_action_folder_open);
                        break;

                    case ListItem.TYPE_SONG:
                        // Song rows use their own layout. Their holder comes from the five-view
                        // constructor, so nameView stays null for them.
                        rowView = inflater.inflate(R.layout.list_media_folder, parent, false);
                        rowView.findViewById(R.id.img_under).setVisibility(View.VISIBLE);

                        holder = new FolderHolder((CheckBox) rowView.findViewById(R.id.chk_list), (ImageView) rowView.findViewById(R.id.list_media_img),
                                (TextView) rowView.findViewById(R.id.media_text_title),
                                (TextView) rowView.findViewById(R.id.media_text_duralbum),
                                (TextView) rowView.findViewById(R.id.media_text_artist));

                        ImageLoader.setPlaceholderBackground(activity, holder.iconView);
                        break;
                }
                rowView.setTag(holder);
            } else {
                holder = (FolderHolder) rowView.getTag();
            }

            // This second switch runs for new and reused rows alike, and it overwrites every field
            // that varies between entries.
            switch (data.type) {
                case ListItem.TYPE_FOLDER:
                    // The background depends on whether musicService.isCurrentPathContains accepts
                    // this folder's path. The folder's albumId picks the image, with the
                    // closed-folder icon as the fallback.
                    if (PlayerServiceHelper.musicService.hasTrack && PlayerServiceHelper.musicService.isCurrentPathContains(data.path)) {
                        rowView.setBackgroundResource(R.drawable.list_grp_play_selector);
                    } else {
                        rowView.setBackgroundResource(R.drawable.list_grp_selector);
                    }
                    ImageLoader.getInstance(activity).loadAlbumIntoSized(holder.iconView, data.albumId, R.drawable.ic_action_folder_closed);
                    holder.nameView.setText(data.name);
                    holder.path = data.path;
                    // holder.tag holds a different type for each kind: the folder name here, the
                    // Integer type for the parent row, and the Long song id for songs.
                    holder.tag = data.name;
                    break;

                case ListItem.TYPE_PARENT:
                    rowView.setBackgroundResource(R.drawable.list_grp_selector);
                    holder.nameView.setText("..");
                    holder.tag = data.type;
                    break;

                case ListItem.TYPE_SONG:
                    String durationStr = "";
                    // Milliseconds become whole seconds, so 183999 ms formats as 183 seconds. A
                    // zero or negative duration leaves the label empty.
                    if (data.duration > 0) {
                        long seconds = data.duration / 1000;
                        durationStr = MediaHelper.formatDuration(activity, seconds);
                    }
                    holder.titleView.setText(prefs.getBoolean("chk_title_filename", false) ? data.displayName : data.title);
                    holder.durationView.setText(TitleCleaner.createBoldSpan(durationStr + " ", TitleCleaner.getDisplayArtist(data.artist)));
                    // artistView shows the album, passed through the same display helper used for
                    // the artist.
                    holder.artistView.setText(TitleCleaner.getDisplayArtist(data.album));

                    if (PlayerServiceHelper.musicService.hasTrack && PlayerServiceHelper.musicService.isCurrentMusic(data.id)) {
                        rowView.setBackgroundResource(R.drawable.list_child_play_selector);
                    } else {
                        rowView.setBackgroundResource(R.drawable.list_child_selector);
                    }

                    ImageLoader.getInstance(activity).loadAlbumInto(holder.iconView, data.albumId);

                    // A fresh listener holding this row's ListItem is set on each bind, so a
                    // reused checkbox acts on the entry now shown.
                    if (activity.multiSelectMode) {
                        holder.checkBox.setVisibility(View.VISIBLE);
                        holder.checkBox.setChecked(activity.selectedItems.contains(data.id));
                        holder.checkBox.setOnClickListener(new FolderCheckListener(this, data));
                    } else {
                        holder.checkBox.setVisibility(View.GONE);
                    }

                    holder.tag = data.id;
                    holder.position = position;
                    holder.item = data;
                    break;
            }
        } catch (Exception ex) {
            // Errors are printed and not rethrown, and whatever rowView holds at that point is
            // still returned.
            ex.printStackTrace();
        }
        return rowView;
    }
}
