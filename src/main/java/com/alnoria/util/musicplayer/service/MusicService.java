package com.alnoria.util.musicplayer.service;

/**
 * Adds nothing, so all behaviour comes from smartmp_clib.service.MusicService.
 */
public class MusicService extends com.alnoria.util.smartmp_clib.service.MusicService {
}
