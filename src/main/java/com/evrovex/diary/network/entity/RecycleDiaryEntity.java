/*
 * Adds no fields to BaseEntity; it only gives this reply its own type.
 */
package com.evrovex.diary.network.entity;

public class RecycleDiaryEntity extends BaseEntity {
}
