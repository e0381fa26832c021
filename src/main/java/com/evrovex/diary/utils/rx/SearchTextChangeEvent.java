/*
 * Holds the search text as a public string, stored as given, including null.
 */
package com.evrovex.diary.utils.rx;

public class SearchTextChangeEvent {
    public String search;

    public SearchTextChangeEvent(String search) {
        this.search = search;
    }
}
