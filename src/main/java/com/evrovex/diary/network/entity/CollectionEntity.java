/*
 * Adds no fields and reuses BaseEntity's four status fields and getters as its whole response
 * shape.
 */
package com.evrovex.diary.network.entity;

public class CollectionEntity extends BaseEntity {

}
