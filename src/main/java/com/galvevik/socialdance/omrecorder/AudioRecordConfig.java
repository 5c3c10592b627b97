/*
 * Holds the four parameters used to open an AudioRecord. PullableSource.Default opens the recorder
 * with them, and Wav reads sampleRate and channels() for its header.
 */
package com.galvevik.socialdance.omrecorder;

import android.media.AudioFormat;
import android.media.MediaRecorder;

/**
 * 녹음 설정: 입력 소스, 샘플레이트, 채널, 인코딩.
 */
public class AudioRecordConfig {
    public final int audioSource;
    public final int sampleRate;
    public final int channelMask;
    public final int audioEncoding;

    protected AudioRecordConfig(int audioSource, int sampleRate, int channelMask, int audioEncoding) {
        this.audioSource = audioSource;
        this.sampleRate = sampleRate;
        this.channelMask = channelMask;
        this.audioEncoding = audioEncoding;
    }

    public int channels() {
        // Any mask other than CHANNEL_IN_STEREO counts as one channel, so CHANNEL_IN_MONO gives 1.
        return channelMask == AudioFormat.CHANNEL_IN_STEREO ? 2 : 1;
    }

    /**
     * 마이크, 44100 Hz, 모노, 16비트 PCM.
     */
    public static class Default extends AudioRecordConfig {
        public Default() {
            super(MediaRecorder.AudioSource.MIC, 44100, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        }
    }
}
