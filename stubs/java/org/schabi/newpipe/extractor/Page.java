// Stand-in for the NewPipe extractor library's Page: not the real library.
// A page is the address of the next part of a list; the server puts its next-page token in it.
package org.schabi.newpipe.extractor;

public class Page {
    private final String url;

    public Page(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public static boolean isValid(Page page) {
        return page != null && page.url != null && !page.url.isEmpty();
    }
}
