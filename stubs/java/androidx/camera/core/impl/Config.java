/*
 * Stand-in of a device API (CameraX, with the legacy androidx.camera.core.VideoCapture): not the real
 * library. Only the members ActivityPlay calls. There is no camera here: binding always succeeds, the
 * preview shows no frames, and a recording writes a small .mp4 file and reports it saved.
 */
package androidx.camera.core.impl;

/** Use case configuration; an Option names one value of it. */
public interface Config {
    final class Option<T> {
        private final String id;

        Option(String id) {
            this.id = id;
        }

        @Override
        public String toString() {
            return id;
        }
    }
}
