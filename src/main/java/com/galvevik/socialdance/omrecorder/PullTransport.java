package com.galvevik.socialdance.omrecorder;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Pulls chunks from a source on its own thread between start and stop, writes their PCM to a
 * stream and hands each chunk to the listener (on that thread).
 */
public interface PullTransport {
    /**
     * Samples per chunk: 2048 at 44100 Hz is about 46 ms.
     */
    int CHUNK_SAMPLES = 2048;

    AudioRecordConfig config();

    void start(OutputStream out);

    /**
     * Ends pulling and waits for the thread, so no chunk arrives after it returns.
     */
    void stop();

    interface OnAudioChunkPulledListener {
        void onAudioChunkPulled(AudioChunk audioChunk);
    }

    class Default implements PullTransport {
        private final PullableSource source;
        private final OnAudioChunkPulledListener listener;
        private volatile boolean pulling;
        private Thread thread;

        public Default(PullableSource source, OnAudioChunkPulledListener listener) {
            this.source = source;
            this.listener = listener;
        }

        @Override
        public AudioRecordConfig config() {
            return source.config();
        }

        @Override
        public void start(final OutputStream out) {
            if (thread != null) {
                return;
            }
            source.start();
            pulling = true;
            thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        while (pulling) {
                            short[] buffer = new short[CHUNK_SAMPLES];
                            int read = source.pull(buffer);
                            if (read < 0) {
                                break;
                            }
                            if (read > 0) {
                                AudioChunk chunk = new AudioChunk(buffer, read);
                                out.write(chunk.toBytes());
                                if (listener != null) {
                                    listener.onAudioChunkPulled(chunk);
                                }
                            }
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }, "omrecorder");
            thread.start();
        }

        @Override
        public void stop() {
            if (thread == null) {
                return;
            }
            pulling = false;
            try {
                thread.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            thread = null;
            source.stop();
        }
    }
}
