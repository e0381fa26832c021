package com.evrovex.diary.network.entity;

/**
 * 标签详情
 */

public class TasteDetailDiarynEntity extends BaseEntity {
}
