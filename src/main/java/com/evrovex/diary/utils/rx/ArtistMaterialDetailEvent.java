package com.evrovex.diary.utils.rx;

/**
 * A material was committed again with a new title, price and description.
 */
public class ArtistMaterialDetailEvent {
    public String title;
    public String price;
    public String desc;

    public ArtistMaterialDetailEvent(String title, String price, String desc) {
        this.title = title;
        this.price = price;
        this.desc = desc;
    }
}
