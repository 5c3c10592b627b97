// Stand-in for the NewPipe extractor library's MediaFormat: not the real library.
// Only the constants ListHelper names.
package org.schabi.newpipe.extractor;

public enum MediaFormat {
    MPEG_4, v3GPP, WEBM, M4A, WEBMA, MP3
}
