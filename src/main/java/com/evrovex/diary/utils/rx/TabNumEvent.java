/*
 * Holds a map from string keys to integer counts, together with an int source for which two
 * constants are defined.
 */
package com.evrovex.diary.utils.rx;

import java.util.HashMap;

public class TabNumEvent {

    /**
     * Known source values; neither the constructor nor setSource checks that source is one of
     * these.
     */
    public static final int SOURCE_USER_FRAGMENT = 100;
    public static final int SOURCE_USER_FRAGMENT_OTHERS = 101;

    public HashMap<String, Integer> map;
    public int source;

    public TabNumEvent(int source, HashMap<String, Integer> map) {
        this.source = source;
        this.map = map;
    }

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }


}
