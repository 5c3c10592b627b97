// Stand-in for the NewPipe extractor library's Image: not the real library.
// The app reads the address both as getUrl() and as the field url.
package org.schabi.newpipe.extractor;

public class Image {
    public final String url;

    public Image(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
