/*
 * Stand-in of a device API (CameraX, with the legacy androidx.camera.core.VideoCapture): not the real
 * library. Only the members ActivityPlay calls. There is no camera here: binding always succeeds, the
 * preview shows no frames, and a recording writes a small .mp4 file and reports it saved.
 */
package androidx.camera.core.impl;

/** Options of VideoCapture. */
public final class VideoCaptureConfig {
    /** Recording frame rate (frames per second). */
    public static final Config.Option<Integer> OPTION_VIDEO_FRAME_RATE = new Config.Option<>("videoCapture.frameRate");

    private VideoCaptureConfig() {
    }
}
