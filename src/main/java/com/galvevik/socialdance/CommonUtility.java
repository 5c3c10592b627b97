package com.galvevik.socialdance;

import org.schabi.newpipe.extractor.InfoItem;

public class CommonUtility
{
    /**
     * The first thumbnail's address, or null for an item that comes with none, such as a private
     * or deleted video.
     */
    public static String thumbUrl(InfoItem item)
    {
        return item.getThumbnails().isEmpty() ? null : item.getThumbnails().get(0).getUrl();
    }

    /**
     * The exclusions are checked first because those titles may also contain an accepted marker.
     * songTitle must not be null.
     */
    public static boolean isVerified(String songTitle)
    {
        if (songTitle.contains("TJ노래방라운지") || songTitle.contains("노래방레전드"))
        {
            return false;
        }
        return songTitle.contains("[TJ노래방") || songTitle.contains("TJ Karaoke") || songTitle.contains("은성 반주기");
    }

    /**
     * Example: "[TJ노래방 / A] B / TJ Karaoke" becomes "[A] B". Titles without a known marker come
     * back unchanged.
     */
    public static String filterName(String originName)
    {
        String name = originName;

        if (name.contains("[TJ노래방") || name.contains("TJ Karaoke"))
        {
            name = name.replaceAll("\\[TJ노래방\\]", "");
            name = name.replaceAll("\\[TJ노래방 / ", "[");
            name = name.replaceAll("\\/ TJ Karaoke", "");
            name = name.trim();
        }
        else if (name.contains("은성 반주기"))
        {
            name = name.replaceAll("\\[은성 반주기\\]", "");
            name = name.trim();
        }

        return name;
    }

    /**
     * Evens out the spaces around every slash so the " / " markers of filterName match.
     * Example: "[TJ노래방/A] B /TJ Karaoke" becomes "[TJ노래방 / A] B / TJ Karaoke".
     */
    public static String fixSlashName(String name)
    {
        return name.replaceAll("\\s*/\\s*", " / ");
    }
}
