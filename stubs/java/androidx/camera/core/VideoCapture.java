/*
 * Stand-in of a device API (CameraX, with the legacy androidx.camera.core.VideoCapture): not the real
 * library. Only the members ActivityPlay calls. There is no camera here: binding always succeeds, the
 * preview shows no frames, and a recording writes a small well-formed .mp4 file (one silent audio
 * track as long as the recording, no picture) that a player plays, and reports it saved.
 */
package androidx.camera.core;

import android.net.Uri;
import android.os.SystemClock;

import androidx.camera.core.impl.MutableConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Executor;

/**
 * Legacy video capture use case. startRecording creates the output file at once (an MP4 'ftyp' box);
 * stopRecording writes the whole MP4: 'ftyp', 'moov' with one track of silent 16-bit mono PCM
 * ('sowt') lasting from start to stop, and 'mdat' with its samples, then reports it saved through
 * the callback's executor (or an error when the file cannot be written). A second startRecording
 * before stopRecording reports an error.
 */
public final class VideoCapture extends UseCase {
    private static final int ERROR_FILE_IO = 4;
    private static final int ERROR_RECORDING_IN_PROGRESS = 3;
    // MP4 file type box: size 24, "ftyp", brand "isom", minor version 0x200, compatible "isom", "mp41"
    private static final byte[] FTYP = {0, 0, 0, 24, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0,
            'i', 's', 'o', 'm', 'm', 'p', '4', '1'};
    private static final int RATE = 8000;
    private static final byte[] MATRIX = ints(0x10000, 0, 0, 0, 0x10000, 0, 0, 0, 0x40000000);

    private final MutableConfig config;
    private File recordingFile;
    private Executor executor;
    private OnVideoSavedCallback callback;
    private long startedAt;

    VideoCapture(MutableConfig config) {
        this.config = config;
    }

    public void startRecording(OutputFileOptions outputFileOptions, final Executor executor, final OnVideoSavedCallback callback) {
        if (recordingFile != null) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    callback.onError(ERROR_RECORDING_IN_PROGRESS, "Recording in progress", null);
                }
            });
            return;
        }
        if (!write(outputFileOptions.file, -1, executor, callback)) {
            return;
        }
        recordingFile = outputFileOptions.file;
        startedAt = SystemClock.elapsedRealtime();
        this.executor = executor;
        this.callback = callback;
    }

    public void stopRecording() {
        if (recordingFile == null) {
            return;
        }
        final OutputFileResults results = new OutputFileResults(Uri.fromFile(recordingFile));
        final OnVideoSavedCallback savedCallback = callback;
        Executor savedExecutor = executor;
        File file = recordingFile;
        recordingFile = null;
        executor = null;
        callback = null;
        if (!write(file, (int) ((SystemClock.elapsedRealtime() - startedAt) * RATE / 1000), savedExecutor, savedCallback)) {
            return;
        }
        savedExecutor.execute(new Runnable() {
            @Override
            public void run() {
                savedCallback.onVideoSaved(results);
            }
        });
    }

    /**
     * Writes the ftyp box alone (samples < 0), or the whole file: ftyp, moov describing one chunk of
     * silent PCM samples, then mdat holding them. A failure is reported through the callback.
     */
    private static boolean write(File file, int samples, Executor executor, final OnVideoSavedCallback callback) {
        try {
            FileOutputStream out = new FileOutputStream(file);
            try {
                out.write(FTYP);
                if (samples >= 0) writeMp4(out, samples);
            } finally {
                out.close();
            }
            return true;
        } catch (final IOException e) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    callback.onError(ERROR_FILE_IO, String.valueOf(e.getMessage()), e);
                }
            });
            return false;
        }
    }

    private static void writeMp4(FileOutputStream out, int samples) throws IOException {
        byte[] moov = moov(samples, 0);
        moov = moov(samples, FTYP.length + moov.length + 8);
        out.write(moov);
        out.write(ints(8 + samples * 2));
        out.write("mdat".getBytes(StandardCharsets.US_ASCII));
        out.write(new byte[samples * 2]);
    }

    private static byte[] moov(int samples, int dataOffset) {
        int ms = (int) (samples * 1000L / RATE);
        byte[] stbl = box("stbl",
                box("stsd", ints(0, 1), box("sowt", ints(0, 1, 0, 0, (1 << 16) | 16, 0, RATE << 16))),
                box("stts", ints(0, 1, samples, 1)),
                box("stsc", ints(0, 1, 1, samples, 1)),
                box("stsz", ints(0, 2, samples)),
                box("stco", ints(0, 1, dataOffset)));
        byte[] minf = box("minf", box("smhd", ints(0, 0)),
                box("dinf", box("dref", ints(0, 1), box("url ", ints(1)))), stbl);
        byte[] mdia = box("mdia", box("mdhd", ints(0, 0, 0, RATE, samples, 0x55C40000)),
                box("hdlr", ints(0, 0), "soun".getBytes(StandardCharsets.US_ASCII), ints(0, 0, 0), new byte[1]), minf);
        byte[] tkhd = box("tkhd", ints(7, 0, 0, 1, 0, ms, 0, 0, 0, 0x01000000), MATRIX, ints(0, 0));
        byte[] mvhd = box("mvhd", ints(0, 0, 0, 1000, ms, 0x10000, 0x01000000, 0, 0), MATRIX, ints(0, 0, 0, 0, 0, 0, 2));
        return box("moov", mvhd, box("trak", tkhd, mdia));
    }

    private static byte[] box(String type, byte[]... parts) {
        int size = 8;
        for (byte[] part : parts) size += part.length;
        ByteBuffer b = ByteBuffer.allocate(size).putInt(size).put(type.getBytes(StandardCharsets.US_ASCII));
        for (byte[] part : parts) b.put(part);
        return b.array();
    }

    private static byte[] ints(int... values) {
        ByteBuffer b = ByteBuffer.allocate(values.length * 4);
        for (int v : values) b.putInt(v);
        return b.array();
    }

    public static final class Builder {
        private final MutableConfig config = new MutableConfig();

        public MutableConfig getMutableConfig() {
            return config;
        }

        public VideoCapture build() {
            return new VideoCapture(config);
        }
    }

    public static final class OutputFileOptions {
        final File file;

        OutputFileOptions(File file) {
            this.file = file;
        }

        public static final class Builder {
            private final File file;

            public Builder(File file) {
                this.file = file;
            }

            public OutputFileOptions build() {
                return new OutputFileOptions(file);
            }
        }
    }

    public static final class OutputFileResults {
        private final Uri savedUri;

        OutputFileResults(Uri savedUri) {
            this.savedUri = savedUri;
        }

        public Uri getSavedUri() {
            return savedUri;
        }
    }

    public interface OnVideoSavedCallback {
        void onVideoSaved(OutputFileResults outputFileResults);

        void onError(int videoCaptureError, String message, Throwable cause);
    }
}
