// Stand-in for the NewPipe extractor library's Downloader: not the real library.
// The app's DownloaderImpl extends it; the stand-in fetches every page through it.
package org.schabi.newpipe.extractor.downloader;

import java.io.IOException;

public abstract class Downloader {
    public abstract Response execute(Request request) throws IOException;
}
