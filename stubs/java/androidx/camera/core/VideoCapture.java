/*
 * Stand-in of a device API (CameraX, with the legacy androidx.camera.core.VideoCapture): not the real
 * library. Only the members ActivityPlay calls. There is no camera here: binding always succeeds, the
 * preview shows no frames, and a recording writes a small .mp4 file and reports it saved.
 */
package androidx.camera.core;

import android.net.Uri;

import androidx.camera.core.impl.MutableConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.Executor;

/**
 * Legacy video capture use case. startRecording creates the output file at once (an MP4 'ftyp' box,
 * the stand-in records no frames); stopRecording reports it saved through the callback's executor.
 * A second startRecording before stopRecording reports an error.
 */
public final class VideoCapture extends UseCase {
    private static final int ERROR_FILE_IO = 4;
    private static final int ERROR_RECORDING_IN_PROGRESS = 3;
    // MP4 file type box: size 24, "ftyp", brand "isom", minor version 0x200, compatible "isom", "mp41"
    private static final byte[] FTYP = {0, 0, 0, 24, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0,
            'i', 's', 'o', 'm', 'm', 'p', '4', '1'};

    private final MutableConfig config;
    private File recordingFile;
    private Executor executor;
    private OnVideoSavedCallback callback;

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
        try {
            FileOutputStream out = new FileOutputStream(outputFileOptions.file);
            try {
                out.write(FTYP);
            } finally {
                out.close();
            }
        } catch (final IOException e) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    callback.onError(ERROR_FILE_IO, String.valueOf(e.getMessage()), e);
                }
            });
            return;
        }
        recordingFile = outputFileOptions.file;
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
        recordingFile = null;
        executor = null;
        callback = null;
        savedExecutor.execute(new Runnable() {
            @Override
            public void run() {
                savedCallback.onVideoSaved(results);
            }
        });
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
