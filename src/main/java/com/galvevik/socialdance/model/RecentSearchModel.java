package com.galvevik.socialdance.model;

/**
 * One stored search text (RECENT_QUERY.recent_query).
 */
public class RecentSearchModel {
    public String title;
}
