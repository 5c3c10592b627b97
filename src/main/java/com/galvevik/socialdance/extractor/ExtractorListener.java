/*
 * Callback pair that a list fetch uses to deliver either its items or an error message.
 */
package com.galvevik.socialdance.extractor;

import java.util.List;

import org.schabi.newpipe.extractor.InfoItem;

public interface ExtractorListener
{
    void onResponse( List<InfoItem> list );

    void onFail( String errorMsg );
}
