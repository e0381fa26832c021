package com.evrovex.diary.utils.rx;

/**
 * A new artist income figure: key 1 is the total income, key 2 the total sales.
 */
public class UpdateArtistInComeEvent {
    private int key;
    private String value;

    public UpdateArtistInComeEvent(int key, String value) {
        this.key = key;
        this.value = value;
    }

    public int getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
