/*
 * Fixed orderings of media formats and a set of resolution labels that other code can consult when
 * ranking or filtering streams.
 */
package com.galvevik.socialdance.extractor;

import java.util.Arrays;
import java.util.List;

import org.schabi.newpipe.extractor.MediaFormat;

public final class ListHelper
{
    /**
     * Lists from Arrays.asList have a fixed size, so add or remove on any of these throws
     * UnsupportedOperationException.
     */
    public static final List VIDEO_FORMAT_QUALITY_RANKING = Arrays.asList(
            MediaFormat.v3GPP, MediaFormat.WEBM, MediaFormat.MPEG_4);
    public static final List AUDIO_FORMAT_QUALITY_RANKING = Arrays.asList(
            MediaFormat.MP3, MediaFormat.WEBMA, MediaFormat.M4A);
    public static final List AUDIO_FORMAT_EFFICIENCY_RANKING = Arrays.asList(
            MediaFormat.WEBMA, MediaFormat.M4A, MediaFormat.MP3);
    public static final List HIGH_RESOLUTION_LIST = Arrays.asList("1440p", "2160p",
            "1440p60", "2160p60");
}
