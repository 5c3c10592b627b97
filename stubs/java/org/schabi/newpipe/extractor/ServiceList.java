// Stand-in for the NewPipe extractor library's ServiceList: not the real library.
package org.schabi.newpipe.extractor;

public final class ServiceList {
    /** The video site, answered by the stand-in server (stubserver.StubServer). */
    public static final StreamingService YouTube = new StreamingService();

    private ServiceList() {
    }
}
