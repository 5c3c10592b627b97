/*
 * Stand-in of a device API (CameraX, with the legacy androidx.camera.core.VideoCapture): not the real
 * library. Only the members ActivityPlay calls. There is no camera here: binding always succeeds, the
 * preview shows no frames, and a recording writes a small .mp4 file and reports it saved.
 */
package androidx.camera.core;

/** A use case (preview, video capture) that ProcessCameraProvider binds to a lifecycle. */
public abstract class UseCase {
}
