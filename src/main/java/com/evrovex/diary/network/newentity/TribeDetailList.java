/*
 * Adds no fields or methods, so it carries only what BaseEntity defines.
 */
package com.evrovex.diary.network.newentity;

import com.evrovex.diary.network.entity.BaseEntity;

public class TribeDetailList extends BaseEntity {

}
