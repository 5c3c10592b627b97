/*
 * Checks the rules the lists rest on. The first test covers CommonUtility's isVerified, filterName
 * and fixSlashName on sample titles. The second calls ExtractorWrapper directly against the stub
 * server, with one listener that puts items and error messages into a single list.
 */
package com.galvevik.socialdance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.galvevik.socialdance.extractor.ExtractorListener;
import com.galvevik.socialdance.extractor.ExtractorWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.schabi.newpipe.extractor.InfoItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The rules the lists rest on: the verified and name filters, and ExtractorWrapper's paging and failures. */
@RunWith(RobolectricTestRunner.class)
public class ListsRulesTest {

    @Test
    public void verifiedAndNameFilters() {
        // Titles with the TJ or 은성 markers count as verified.
        assertTrue(CommonUtility.isVerified("[TJ노래방 / 아이유] 좋은날 / TJ Karaoke"));
        assertTrue(CommonUtility.isVerified("[TJ노래방] 임영웅 - 이제 나만 믿어요"));
        assertTrue(CommonUtility.isVerified("[은성 반주기] 찐이야 - 영탁"));
        // the exclusions win over the markers they contain
        assertFalse(CommonUtility.isVerified("[TJ노래방라운지] 아이유 - 밤편지 (라이브)"));
        assertFalse(CommonUtility.isVerified("[TJ노래방 / QWER] 고민중독 노래방레전드 커버"));
        assertFalse(CommonUtility.isVerified("[KY 금영노래방] 임영웅 - 사랑은 늘 도망가 / KY Karaoke"));
        assertFalse(CommonUtility.isVerified("[MR/노래방] 제니 - Mantra"));

        // filterName drops the marker and the " / TJ Karaoke" suffix but keeps the singer in
        // brackets.
        assertEquals("[아이유] 좋은날", CommonUtility.filterName("[TJ노래방 / 아이유] 좋은날 / TJ Karaoke"));
        assertEquals("임영웅 - 이제 나만 믿어요", CommonUtility.filterName("[TJ노래방] 임영웅 - 이제 나만 믿어요"));
        assertEquals("찐이야 - 영탁", CommonUtility.filterName("[은성 반주기] 찐이야 - 영탁"));
        // A title with no marker comes back unchanged.
        assertEquals("Queen - Bohemian Rhapsody", CommonUtility.filterName("Queen - Bohemian Rhapsody"));
        // fixSlashName adds the spaces around slashes that filterName expects, so this form gives
        // the same name as above.
        assertEquals("[아이유] 좋은날", CommonUtility.filterName(CommonUtility.fixSlashName("[TJ노래방/아이유] 좋은날 /TJ Karaoke")));
    }

    @Test
    public void wrapperEndsAtTheLastPageAndReportsFailures() throws Exception {
        AppHost.startServer();
        final List<Object> got = new ArrayList<>();
        // Items and error strings go into one list, so a single equality check shows an error
        // arrived with no items.
        ExtractorListener listener = new ExtractorListener() {
            @Override
            public void onResponse(List<InfoItem> list) {
                got.addAll(list);
            }

            @Override
            public void onFail(String errorMsg) {
                got.add(errorMsg);
            }
        };
        // 메들리 2: three songs on one page, so no next page
        ExtractorWrapper playlist = new ExtractorWrapper(ExtractorWrapper.TYPE.PLAYLIST_ID);
        playlist.fetchPage("https://www.youtube.com/watch?v=mF-xxNE8cKE&list=PLcGh1-iiT2oavKheut6v5lHlgUIoR2r1J", listener);
        // The assertions right after fetchPage rely on the listener having been called by the time
        // fetchPage returns.
        assertEquals(3, got.size());
        assertFalse(playlist.hasNextPage());
        // failures reach onFail with the site's message and leave no next page
        got.clear();
        ExtractorWrapper missing = new ExtractorWrapper(ExtractorWrapper.TYPE.PLAYLIST_ID);
        // A playlist id the stub server does not know.
        missing.fetchPage("https://www.youtube.com/watch?v=x&list=PLnone", listener);
        assertEquals(Collections.singletonList("존재하지 않는 재생목록입니다."), got);
        assertFalse(missing.hasNextPage());
    }
}
