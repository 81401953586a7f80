package com.alnoria.util.smartmp_clib.model;

/**
 * Holds the state of one track as the player tracks it; every field is public and starts at its
 * Java default (0 or null), so a fresh instance means no track is selected.
 */
public class MusicCube {
    public long musicId;        //음악Id
    public long albumId;        //앨범Id
    public String album;        //앨범명
    public String albumArt;     //앨범Art Path
    public String title;        //음악제목
    public String realTitle;    //음악의 실제 이름
    public String artist;       //가수
    public long artistId;       //가수Id
    public int cursorPos;       //Cursor에서의 위치
    public int albumCursorPos;  //앨범Cursor에서의 위치
    public int artistCursorPos; //가수Cursor에서의 위치
    public long playlistId;     //Playlist ID
    public int playlistCursorPos; //Playlist Cursor 정보
    /**
     * Kept as a long, unlike the int cursor positions, so that
     * PlaybackController.isCurrentPlaylistPos can compare it with a long argument.
     */
    public long playlistPos;    //현재 Playlist에서의 위치
    public String currentPath;  //현재 폴더경로
    public String tempCurrentPath;  //이전에 폴더경로

    @Override
    public String toString() {
        return "MusicCube [id=" + musicId + ", albumId=" + albumId + ", album=" + album + ", albumArt=" + albumArt
                + ", title=" + title + ", realTitle=" + realTitle + ", artist=" + artist + ", artistId=" + artistId
                + ", cursorPos=" + cursorPos + ", albumCursorPos=" + albumCursorPos + ", artistCursorPos="
                + artistCursorPos + ", playlistId=" + playlistId + ", playlistCursorPos=" + playlistCursorPos
                + ", playlistPos=" + playlistPos + ", currentPath=" + currentPath + ", tempCurrentPath="
                + tempCurrentPath + "]";
    }
}
