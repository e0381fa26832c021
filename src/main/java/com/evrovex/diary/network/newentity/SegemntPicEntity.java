package com.evrovex.diary.network.newentity;

import com.evrovex.diary.network.entity.BaseEntity;

/**
 * Result of cutting a person out of a picture: the name of the result image.
 */
public class SegemntPicEntity extends BaseEntity {
    private String imageUrl;

    public String getImageUrl() {
        return imageUrl;
    }
}
