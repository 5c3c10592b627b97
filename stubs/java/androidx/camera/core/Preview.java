/*
 * Stand-in of a device API (CameraX, with the legacy androidx.camera.core.VideoCapture): not the real
 * library. Only the members ActivityPlay calls. There is no camera here: binding always succeeds, the
 * preview shows no frames, and a recording writes a small .mp4 file and reports it saved.
 */
package androidx.camera.core;

/** Camera preview use case; it shows its frames on the SurfaceProvider given to it. */
public final class Preview extends UseCase {
    private SurfaceProvider surfaceProvider;

    Preview() {
    }

    public void setSurfaceProvider(SurfaceProvider surfaceProvider) {
        this.surfaceProvider = surfaceProvider;
    }

    /** Where preview frames go (PreviewView.getSurfaceProvider()). */
    public interface SurfaceProvider {
    }

    public static final class Builder {
        public Preview build() {
            return new Preview();
        }
    }
}
