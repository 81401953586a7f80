package com.alnoria.util.smartmp_clib.playback;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;

import com.alnoria.util.smartmp_clib.AppLog;
import com.alnoria.util.smartmp_clib.player.ActionDispatcher;
import com.alnoria.util.smartmp_clib.model.MusicCube;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

/**
 * Extends PlaybackService with random ordering, sleep timer and A-B repeat, all driven through
 * handler messages 1 and 2.
 */
public class PlaybackController extends PlaybackService {

    /**
     * 슬립모드(1)와 반복구간(2) 메시지를 처리하는 핸들러
     */
    protected Handler handler = new PlaybackHandler(this);

    int repeatStart = -1;
    int repeatEnd = -1;

    /**
     * 랜덤채생에 사용할 난수 생성
     */
    @Override
    public int pickRandomIndex(boolean isNext) {
        AppLog.log("start - randomSeed:" + randomSeed + ",randomPos:"
                + randomPos);
        // An id below -1 means the shuffle state must be rebuilt from preferences. -3 always
        // forces a fresh seed, even if one was saved.
        if (randomSeed < -1) {
            long temp = randomSeed;
            SharedPreferences prefs = getSharedPreferences(
                    "SmartMusic", Context.MODE_PRIVATE);
            randomSeed = prefs.getLong("randomSeed", -1);
            randomPos = prefs.getInt("randomPos", 0);
            AppLog.log("middle - randomSeed:" + randomSeed + ",randomPos:"
                    + randomPos);
            if (randomSeed == -1 || temp == -3) {
                randomSeed = System.currentTimeMillis();
            }
            randomOrder = new ArrayList<Integer>();
            for (int i = 0; i < cursor.getCount(); i++) {
                randomOrder.add(i);
            }
            // A seeded Random means the same seed and cursor size always give the same order, so a
            // saved seed plus position restores the shuffle.
            Collections.shuffle(randomOrder, new Random(randomSeed));// 셔플
        }
        if (isNext) {
            randomPos++;
        } else {
            randomPos--;
            if (randomPos < 0)
                randomPos = randomOrder.size() - 1;
        }
        // 음악을 다 돌렸을 경우 처음으로 갑시다.
        if (randomPos >= cursor.getCount()) {
            randomSeed = System.currentTimeMillis();
            Collections.shuffle(randomOrder, new Random(randomSeed));
            randomPos = 0;
        }
        int returnIndex = 0;
        if (randomOrder.size() == 0) {
            // An empty queue returns -1. A position still out of range returns 0.
            returnIndex = -1;
        } else if (randomOrder.size() - 1 >= randomPos) {
            returnIndex = randomOrder.get(randomPos);
        }
        AppLog.log("end - randomPos:" + randomPos + ",resRandom:"
                + returnIndex);
        return returnIndex;
    }

    /**
     * 음악의 정보 초기화
     */
    @Override
    public void onStopPlayback() {
        playMode = -1;
        viewInfo = new MusicCube();

        // -1 marks the shuffle as not yet started. Note that the rebuild check above needs a value
        // below -1.
        randomPos = -1;
        randomSeed = -1;
    }

    /**
     * Background에서 재생중인 음악인지 체크
     * 
     * @param pos
     * @param artist
     * @return
     */
    public boolean isCurrentArtist(int pos, String artist) {
        if (player != null && cursor != null && viewInfo != null
                && viewInfo.currentPath != null) {
            // In playMode 2 the match is by artist cursor position; in other modes it is by artist
            // name. A null artist in viewInfo throws.
            if (this.playMode == 2) {
                if (viewInfo.artistCursorPos == pos) {
                    return true;
                }
            } else {
                if (viewInfo.artist.equals(artist)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 동일음악이 재생중인지 체크
     * 
     * @param id
     * @return
     */
    public boolean isCurrentMusic(long id) {
        if (player != null && cursor != null
                && viewInfo != null
                && viewInfo.musicId == id) {
            return true;
        }
        return false;
    }

    /**
     * 디렉토리 경로가 포함된 경로인지 확인
     * 
     * @param path
     * @return
     */
    public boolean isCurrentPathContains(String path) {
        if (player != null && cursor != null && viewInfo != null
                && viewInfo.currentPath != null) {
            // Whole path segments only: "/a" matches "/a" and "/a/c", not "/ab/c".
            return (viewInfo.currentPath + "/").contains(path + "/");
        }
        return false;
    }

    /**
     * 슬립모드 시작
     */
    public void startSleepTimer() {
        // 핸들러 메시지가 남아있다면 삭제하고 다시생성
        handler.removeMessages(1);
        if (2 == sleepMode) {// 분 단위 슬립
            // sleepMinutes is in minutes and is converted to seconds, because each tick is 1
            // second (5 gives 300).
            sleepInterval = sleepMinutes * 60;
            playedCount = 0;
            handler.sendEmptyMessageDelayed(1, 1000);
        } else if (1 == sleepMode) {
            // In mode 1 no tick is scheduled here.
            sleepInterval = sleepSongs;
            playedCount = 0;
        }
        AppLog.log("startSleeping-mpSleepType:" + sleepMode
                + ",mpSleepInt:" + sleepInterval);
    }

    /**
     * 플레이리스트 특정위치의 음악이 재생중인지 체크
     * 
     * @param pos
     * @return
     */
    public boolean isCurrentPlaylistPos(long pos) {
        if (player != null && cursor != null
                && viewInfo != null
                && viewInfo.playlistPos == pos) {
            return true;
        }
        return false;
    }

    /**
     * 경로와 현재 재생중인 경로가 같은지 체크
     * 
     * @param path
     * @return
     */
    public boolean isCurrentPath(String path) {
        if (player != null && cursor != null && viewInfo != null
                && viewInfo.currentPath != null) {
            return viewInfo.currentPath.equals(path);
        }
        return false;
    }

    /**
     * 슬립모드 중단
     */
    public void stopSleepTimer() {
        sleepMode = 0;
        sleepMinutes = 0;
        sleepSongs = 0;
        sleepInterval = 0;
        playedCount = 0;
        // Removing message 1 stops the self-rescheduling chain in PlaybackHandler.
        handler.removeMessages(1);
    }

    /**
     * 전달한 플레이리스트가 재생중인지 체크
     * 
     * @param id
     * @return
     */
    public boolean isCurrentPlaylist(long id) {
        if (player != null && cursor != null
                && viewInfo != null
                && viewInfo.playlistId == id) {
            return true;
        }
        return false;
    }

    /**
     * 전달한 앨범이 재생중인지 체크
     * 
     * @param id
     * @return
     */
    public boolean isCurrentAlbum(long id) {
        if (player != null && cursor != null
                && viewInfo != null && viewInfo.albumId == id) {
            return true;
        }
        return false;
    }

    /**
     * 반복재생 구간 A position
     * @return
     */
    public int getRepeatStart() {
        return repeatStart;
    }

    /**
     * 반복재생 구간 B position
     * @return
     */
    public int getRepeatEnd() {
        return repeatEnd;
    }

    /**
     * 반복구간 초기화
     */
    @Override
    public void clearRepeat() {
        // Repeat is cleared unless it is already empty (state 1). It is run both before play and
        // on the third press.
        if (getRepeatState() != 1) {
            AppLog.log("clearRepeat");
            repeatStart = -1;
            repeatEnd = -1;
            handler.removeMessages(2);
            ActionDispatcher.broadcastNowMethod(this, "clearRepeat");
        }
    }

    /**
     * 반복구간 갱신
     */
    public void updateRepeat() {

        // Each call moves A-B repeat forward one step: it sets A, then sets B or moves A back,
        // then clears.
        if (hasTrack && player != null) {
            int position = player.getCurrentPosition();
            if (getRepeatState() == 1) {// nothing a를 찍음
                repeatStart = position;
            } else if (getRepeatState() == 2) {// only A
                if (position <= repeatStart) {// 이전것을 버림
                    repeatStart = position;
                } else {// b를 찍음
                    repeatEnd = position;

                    // Removing message 2 first stops duplicate 1-second loop chains.
                    handler.removeMessages(2);
                    handler.sendEmptyMessageDelayed(2, 1000);
                }
            } else {// A, B 모두 지정된 경우 초기화
                clearRepeat();
            }
        }
    }

    /**
     * 반복상태 체크
     * @return
     */
    public int getRepeatState() {
        // 1 means none set, 2 means only A set (position 0 included), 3 means anything else.
        return (repeatStart == -1 && repeatEnd == -1) ? 1 : (repeatStart > -1 && repeatEnd == -1) ? 2 : 3;
    }
}
