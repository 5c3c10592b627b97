package com.galvevik.socialdance.omrecorder;

/**
 * One pulled block of 16-bit PCM samples.
 */
public class AudioChunk {
    final short[] samples;
    final int length;

    AudioChunk(short[] samples, int length) {
        this.samples = samples;
        this.length = length;
    }

    /**
     * Peak level of the block in decibels, 20 * log10(peak sample): 0 for silence, about 90.3 at
     * full scale. ActivityPlay scores the changes of this level between neighbouring blocks.
     */
    public double maxAmplitude() {
        int peak = 0;
        for (int i = 0; i < length; i++) {
            peak = Math.max(peak, Math.abs(samples[i]));
        }
        return peak == 0 ? 0 : 20 * Math.log10(peak);
    }

    /**
     * The samples as little-endian bytes, the WAV data layout.
     */
    byte[] toBytes() {
        byte[] bytes = new byte[length * 2];
        for (int i = 0; i < length; i++) {
            bytes[i * 2] = (byte) samples[i];
            bytes[i * 2 + 1] = (byte) (samples[i] >> 8);
        }
        return bytes;
    }
}
