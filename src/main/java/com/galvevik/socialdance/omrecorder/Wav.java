/*
 * Records a WAV file in three steps. It first writes a 44-byte header with zero sizes, then lets
 * PullTransport stream PCM onto the same buffered stream from its thread. On stop it reopens the
 * file and overwrites the header with sizes taken from the file length. startRecording must be
 * called before pause, resume or stop, since those use out.
 */
package com.galvevik.socialdance.omrecorder;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;

/**
 * WAV 녹음기: 44바이트 헤더와 PCM 데이터를 파일에 쓰고, 정지할 때 헤더의 크기를 채운다.
 * Pause keeps the file open; resume appends to it.
 */
public class Wav {
    private final PullTransport pullTransport;
    private final File file;
    private OutputStream out;

    public Wav(PullTransport pullTransport, File file) {
        this.pullTransport = pullTransport;
        this.file = file;
    }

    public void startRecording() {
        try {
            out = new BufferedOutputStream(new FileOutputStream(file));
            // This placeholder header has zero sizes; stopRecording overwrites it once the data
            // length is known.
            out.write(header(0));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        pullTransport.start(out);
    }

    public void pauseRecording() {
        // Stopping the transport joins its thread but leaves out open, so resumeRecording appends
        // to the same data.
        pullTransport.stop();
    }

    public void resumeRecording() {
        pullTransport.start(out);
    }

    public void stopRecording() {
        pullTransport.stop();
        try {
            // Closing flushes the buffered bytes, so raf.length() sees all of the data.
            out.close();
            RandomAccessFile raf = new RandomAccessFile(file, "rw");
            try {
                // A new RandomAccessFile starts at position 0, so this overwrites the header. For
                // one mono second at 44100 Hz the file is 88244 bytes, giving a data size of
                // 88200.
                raf.write(header(raf.length() - 44));
            } finally {
                raf.close();
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private byte[] header(long dataSize) {
        AudioRecordConfig config = pullTransport.config();
        int channels = config.channels();
        int bits = 16;                        // AudioChunk holds 16-bit samples
        // For example, 44100 Hz × 1 channel × 16 / 8 gives 88200 bytes per second.
        int byteRate = config.sampleRate * channels * bits / 8;
        byte[] h = new byte[44];
        put(h, 0, "RIFF");
        // The RIFF size counts everything after its first 8 bytes: 36 header bytes plus the data,
        // so 88236 for 88200 data bytes.
        putInt(h, 4, (int) (36 + dataSize));
        put(h, 8, "WAVE");
        put(h, 12, "fmt ");
        putInt(h, 16, 16);                    // fmt chunk size
        putShort(h, 20, 1);                   // PCM
        putShort(h, 22, channels);
        putInt(h, 24, config.sampleRate);
        putInt(h, 28, byteRate);
        putShort(h, 32, channels * bits / 8); // block align
        putShort(h, 34, bits);
        put(h, 36, "data");
        putInt(h, 40, (int) dataSize);
        return h;
    }

    private static void put(byte[] b, int at, String s) {
        for (int i = 0; i < 4; i++) {
            // Each char is cut to one byte, and only the first four characters are written.
            b[at + i] = (byte) s.charAt(i);
        }
    }

    private static void putInt(byte[] b, int at, int v) {
        // The low 16 bits go first, then the high 16 bits, which makes the value little-endian.
        putShort(b, at, v);
        putShort(b, at + 2, v >> 16);
    }

    private static void putShort(byte[] b, int at, int v) {
        // The byte cast keeps only the low 8 bits, and the shifted value supplies the next 8.
        b[at] = (byte) v;
        b[at + 1] = (byte) (v >> 8);
    }
}
