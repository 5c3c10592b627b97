// Stand-in for the NewPipe extractor library's ExtractionException: not the real library.
package org.schabi.newpipe.extractor.exceptions;

public class ExtractionException extends Exception {
    public ExtractionException(String message) {
        super(message);
    }
}
