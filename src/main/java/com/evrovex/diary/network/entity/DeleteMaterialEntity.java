/*
 * Answer to a delete request, holding only what BaseEntity parses.
 */
package com.evrovex.diary.network.entity;

public class DeleteMaterialEntity extends BaseEntity {
}
