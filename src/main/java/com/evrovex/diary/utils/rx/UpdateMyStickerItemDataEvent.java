/*
 * Holds either a sticker item or a sticker cache, plus a type string. Each constructor sets one of
 * the two and leaves the other null.
 */
package com.evrovex.diary.utils.rx;

import com.evrovex.diary.adapter.DiaryStickerItem;
import com.evrovex.diary.db.cache.common.DiaryStickerCache;

public class UpdateMyStickerItemDataEvent {

    public DiaryStickerCache diaryStickerCache;
    public DiaryStickerItem diaryStickerItem;
    public String type;

    /**
     * diaryStickerCache stays null here, so a receiver must check which of the two fields is set.
     */
    public UpdateMyStickerItemDataEvent(DiaryStickerItem diaryStickerItem, String type) {
        this.diaryStickerItem = diaryStickerItem;
        this.type = type;
    }

    public UpdateMyStickerItemDataEvent(DiaryStickerCache diaryStickerCache, String type) {
        this.diaryStickerCache = diaryStickerCache;
        this.type = type;
    }
}
