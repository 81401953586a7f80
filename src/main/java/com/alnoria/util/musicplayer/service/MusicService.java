package com.alnoria.util.musicplayer.service;

import com.alnoria.util.smartmp_clib.service.MusicService2;

/**
 * Adds nothing, so all behaviour comes from MusicService2.
 */
public class MusicService extends MusicService2 {
}
