/*
 * Callback pair for a lookup that yields one URL with its MIME type, or an error message.
 */
package com.galvevik.socialdance.extractor;

public interface ExtractorUrlListener
{
    void onResponse( String url, String mime );

    void onFail( String errorMsg );
}
