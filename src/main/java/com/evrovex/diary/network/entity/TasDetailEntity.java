/*
 * Adds no fields to BaseEntity; it serves only as a separate type for this reply.
 */
package com.evrovex.diary.network.entity;

public class TasDetailEntity extends BaseEntity {
}
