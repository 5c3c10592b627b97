// Stand-in for the NewPipe extractor library's StreamingService: not the real library.
// Each extractor reads its pages from the stand-in server at
// "http://" + System.getProperty("stubserver.address", "127.0.0.1:18765").
package org.schabi.newpipe.extractor;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.schabi.newpipe.extractor.exceptions.ExtractionException;

public class StreamingService {
    private static final Pattern LIST_ID = Pattern.compile("[?&]list=([^&#]+)");

    /** contentFilter names the kinds of result (videos, channels, playlists); the server has one sort order. */
    public ListExtractor getSearchExtractor(String query, List<String> contentFilter, String sortFilter)
            throws ExtractionException {
        StringBuilder kinds = new StringBuilder();
        for (String kind : contentFilter) {
            if (kinds.length() > 0) kinds.append(',');
            kinds.append(kind);
        }
        return new ListExtractor(baseUrl() + "/search?q=" + encode(query) + "&kind=" + encode(kinds.toString()));
    }

    /** tab is "videos" or "playlists". */
    public ListExtractor getChannelTabExtractorFromId(String id, String tab) throws ExtractionException {
        return new ListExtractor(baseUrl() + "/channel?id=" + encode(id) + "&tab=" + encode(tab));
    }

    /** url is any address with a list= parameter, e.g. a watch or playlist URL. */
    public ListExtractor getPlaylistExtractor(String url) throws ExtractionException {
        Matcher m = url == null ? null : LIST_ID.matcher(url);
        if (m == null || !m.find()) {
            throw new ExtractionException("Not a playlist URL: " + url);
        }
        return new ListExtractor(baseUrl() + "/playlist?list=" + m.group(1));
    }

    private static String baseUrl() {
        return "http://" + System.getProperty("stubserver.address", "127.0.0.1:18765");
    }

    private static String encode(String s) throws ExtractionException {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new ExtractionException(e.toString());
        }
    }
}
