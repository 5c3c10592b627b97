package com.galvevik.socialdance.omrecorder;

import android.annotation.SuppressLint;
import android.media.AudioRecord;

/**
 * An audio input that samples are pulled from between start and stop.
 */
public interface PullableSource {
    AudioRecordConfig config();

    void start();

    /**
     * Fills buffer with the next samples and returns how many were read (negative on an error).
     */
    int pull(short[] buffer);

    void stop();

    /**
     * Android's AudioRecord, made on start and released on stop.
     */
    class Default implements PullableSource {
        private final AudioRecordConfig config;
        private AudioRecord audioRecord;

        public Default(AudioRecordConfig config) {
            this.config = config;
        }

        @Override
        public AudioRecordConfig config() {
            return config;
        }

        @Override
        @SuppressLint("MissingPermission")
        public void start() {
            int minSize = AudioRecord.getMinBufferSize(config.sampleRate, config.channelMask, config.audioEncoding);
            audioRecord = new AudioRecord(config.audioSource, config.sampleRate, config.channelMask,
                    config.audioEncoding, Math.max(minSize, PullTransport.CHUNK_SAMPLES * 4));
            audioRecord.startRecording();
        }

        @Override
        public int pull(short[] buffer) {
            return audioRecord.read(buffer, 0, buffer.length);
        }

        @Override
        public void stop() {
            if (audioRecord != null) {
                audioRecord.stop();
                audioRecord.release();
                audioRecord = null;
            }
        }
    }
}
