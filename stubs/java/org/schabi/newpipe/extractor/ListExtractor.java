// Stand-in for the NewPipe extractor library's ListExtractor: not the real library.
// Every page is fetched with a GET through NewPipe's Downloader. The stand-in server answers
// 200 with a plain-text page: the first line is the next page's address (empty on the last page),
// each further line is "url<TAB>name<TAB>thumbnail url" (empty: no thumbnail, as for a private
// video). Any other status is a failure whose body is the message.
package org.schabi.newpipe.extractor;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.schabi.newpipe.extractor.downloader.Request;
import org.schabi.newpipe.extractor.downloader.Response;
import org.schabi.newpipe.extractor.exceptions.ExtractionException;

public class ListExtractor {
    private final String url;
    private InfoItemsPage initialPage;

    ListExtractor(String url) {
        this.url = url;
    }

    /** Fetches the first page; getInitialPage returns it afterwards. */
    public void fetchPage() throws IOException, ExtractionException {
        initialPage = getPage(new Page(url));
    }

    public InfoItemsPage getInitialPage() {
        return initialPage;
    }

    public InfoItemsPage getPage(Page page) throws IOException, ExtractionException {
        if (!Page.isValid(page)) {
            throw new ExtractionException("No page to fetch");
        }
        Response response = NewPipe.getDownloader().execute(new Request("GET", page.getUrl(),
                Collections.<String, List<String>>emptyMap(), null));
        String body = response.responseBody() == null ? "" : response.responseBody();
        if (response.responseCode() != 200) {
            throw new ExtractionException(body.isEmpty()
                    ? "HTTP " + response.responseCode() + " " + response.responseMessage() : body);
        }
        String[] lines = body.split("\n");
        List<InfoItem> items = new ArrayList<>();
        for (int i = 1; i < lines.length; i++) {
            if (lines[i].isEmpty()) continue;
            String[] f = lines[i].split("\t", -1);
            if (f.length != 3) {
                throw new ExtractionException("Unreadable list row: " + lines[i]);
            }
            items.add(new InfoItem(f[0], f[1], f[2].isEmpty()
                    ? Collections.<Image>emptyList() : Collections.singletonList(new Image(f[2]))));
        }
        return new InfoItemsPage(items, lines[0].isEmpty() ? null : new Page(lines[0]));
    }

    public static class InfoItemsPage {
        private final List<InfoItem> items;
        private final Page nextPage;

        public InfoItemsPage(List<InfoItem> items, Page nextPage) {
            this.items = items;
            this.nextPage = nextPage;
        }

        public List<InfoItem> getItems() {
            return items;
        }

        /** null on the last page. */
        public Page getNextPage() {
            return nextPage;
        }
    }
}
