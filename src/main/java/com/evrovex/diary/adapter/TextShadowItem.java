/*
 * Holds one shadow option: a color, the drawable resource for its preview image, and whether it is
 * in use; being Serializable, it can travel in an Intent or Bundle.
 */
package com.evrovex.diary.adapter;

import java.io.Serializable;

public class TextShadowItem implements Serializable {
    public int color;
    public int imgRes;
    public boolean isUsed;
    public TextShadowItem(int color, int imgRes, boolean isUsed) {
        this.color = color;
        this.imgRes = imgRes;
        this.isUsed = isUsed;
    }
}
