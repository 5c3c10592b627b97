/*
 * Stand-in of a device API (CameraX, with the legacy androidx.camera.core.VideoCapture): not the real
 * library. Only the members ActivityPlay calls. There is no camera here: binding always succeeds, the
 * preview shows no frames, and a recording writes a small .mp4 file and reports it saved.
 */
package androidx.camera.core;

/** Chooses the lens: front or back. */
public final class CameraSelector {
    public static final int LENS_FACING_FRONT = 0;
    public static final int LENS_FACING_BACK = 1;

    private final int lensFacing;

    CameraSelector(int lensFacing) {
        this.lensFacing = lensFacing;
    }

    public static final class Builder {
        private int lensFacing = LENS_FACING_BACK;

        public Builder requireLensFacing(int lensFacing) {
            this.lensFacing = lensFacing;
            return this;
        }

        public CameraSelector build() {
            return new CameraSelector(lensFacing);
        }
    }
}
