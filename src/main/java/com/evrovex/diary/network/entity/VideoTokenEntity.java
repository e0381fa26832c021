/*
 * Adds no fields to BaseEntity; it exists only as its own reply type.
 */
package com.evrovex.diary.network.entity;

public class VideoTokenEntity extends BaseEntity {
}
