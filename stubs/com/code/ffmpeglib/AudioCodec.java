/* Stand-in for the intercom device library's com.code.ffmpeglib.AudioCodec (not served by any
 * registry): the GSM decoder for the door station's audio. It does no media work: while open,
 * each decoded frame is 320 bytes of silence (160 samples of 16-bit PCM, 20 ms at 8000 Hz). */
package com.code.ffmpeglib;

import java.util.Arrays;

public class AudioCodec {
    private static final int FRAME_BYTES = 320;

    private boolean mOpen;

    public int open() {
        mOpen = true;
        return 0;
    }

    public int close() {
        mOpen = false;
        return 0;
    }

    /**
     * Decodes frameCount GSM frames from in into out and returns the number of bytes written.
     */
    public int gsmDecode(byte[] in, byte[] out, int frameCount) {
        if (!mOpen) {
            return -1;
        }
        int len = Math.min(out.length, FRAME_BYTES * frameCount);
        Arrays.fill(out, 0, len, (byte) 0);
        return len;
    }
}
