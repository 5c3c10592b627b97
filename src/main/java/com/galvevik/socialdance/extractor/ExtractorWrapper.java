/*
 * Wraps YouTube list extractors from the NewPipe extractor library behind one fetch-then-page
 * cycle, with the kind of list fixed by the type given at construction. fetchPage must run first:
 * it builds mExtractor for that type, loads the first page and records the next-page token.
 * fetchNextPage reuses that extractor and token. Both methods report items or failures to the
 * listener on the calling thread, and hasNextPage tells callers whether another fetch can be made.
 */
package com.galvevik.socialdance.extractor;

import java.util.Collections;

import org.schabi.newpipe.extractor.ListExtractor;
import org.schabi.newpipe.extractor.Page;
import org.schabi.newpipe.extractor.ServiceList;

public class ExtractorWrapper
{
    public enum TYPE
    {
        QUERY_VIDEO, QUERY_CHANNEL, QUERY_PLAYLIST,
        CHANNEL_ID, PLAYLIST_ID, CHANNEL_PLAYLIST;
    }

    /**
     * Null when there is no further page; hasNextPage reads only this field.
     */
    public Page       nextPage = null;
    public ListExtractor mExtractor;
    public final TYPE CTYPE;

    public ExtractorWrapper( TYPE type ) {CTYPE = type;}

    public final void fetchPage( String param, ExtractorListener listener )
    {
        try
        {
            switch( CTYPE )
            {
                case QUERY_VIDEO:
                    mExtractor = ServiceList.YouTube.getSearchExtractor( param,
                            Collections.singletonList( "videos" ), "" );
                    break;

                case QUERY_CHANNEL:
                    mExtractor = ServiceList.YouTube.getSearchExtractor( param,
                            Collections.singletonList( "channels" ), "" );
                    break;

                case QUERY_PLAYLIST:
                    mExtractor = ServiceList.YouTube.getSearchExtractor( param,
                            Collections.singletonList( "playlists" ), "" );
                    break;

                case CHANNEL_ID:
                    mExtractor = ServiceList.YouTube.getChannelTabExtractorFromId( param, "videos" );
                    break;

                case PLAYLIST_ID:
                    mExtractor = ServiceList.YouTube.getPlaylistExtractor( param );
                    break;

                case CHANNEL_PLAYLIST:
                    mExtractor = ServiceList.YouTube.getChannelTabExtractorFromId(
                            param.replace( "https://www.youtube.com/channel/", "" ), "playlists" );
                    break;
            }
            mExtractor.fetchPage();
            ListExtractor.InfoItemsPage tmpPage =
                    mExtractor.getInitialPage();

            // An invalid next-page token is stored as null, so hasNextPage turns false and paging
            // stops.
            nextPage = Page.isValid( tmpPage.getNextPage() ) ? tmpPage.getNextPage() : null;
            listener.onResponse( tmpPage.getItems() );

        } catch( Exception e )
        {
            // Any exception thrown while building or fetching goes to onFail with its message,
            // which may be null.
            e.printStackTrace();
            listener.onFail( e.getMessage() );
        }
    }

    public final void fetchNextPage( ExtractorListener listener )
    {
        try
        {
            // Relies on the extractor and token left by the previous fetch; if fetchPage has not
            // run, mExtractor is null and the exception is reported through onFail.
            ListExtractor.InfoItemsPage tmpPage =
                    mExtractor.getPage( nextPage );

            nextPage = Page.isValid( tmpPage.getNextPage() ) ? tmpPage.getNextPage() : null;
            listener.onResponse( tmpPage.getItems() );
        } catch( Exception e )
        {
            listener.onFail( e.getMessage() );
        }
    }

    public final boolean hasNextPage() {return nextPage != null;}
}
