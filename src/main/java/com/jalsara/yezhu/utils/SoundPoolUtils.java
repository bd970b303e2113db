/*
 * Holds one SoundPool created on first init; later calls keep it.
 */
package com.jalsara.yezhu.utils;

import android.media.AudioManager;
import android.media.SoundPool;

/**
 * 全局的 SoundPool，应用启动时创建
 */
public class SoundPoolUtils {
    private static SoundPool soundPool;

    public static void init() {
        if (soundPool == null) {
            // Plays up to 5 sounds at once on the music stream.
            soundPool = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);
        }
    }
}
