/*
 * Extends BaseEntity with top-level url and shareUrl strings alongside the inherited status
 * fields.
 */
package com.evrovex.diary.network.entity;

/**
 * 好课推荐
 */
public class CourseEntity extends BaseEntity {

    /**
     * url : 1
     * shareUrl : 1
     */

    public String shareUrl;
    public String url;

}
