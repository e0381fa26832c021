package com.evrovex.diary.network.entity;

/**
 * The answer to a task's reward: a status at two levels, as ResponseEntity holds it.
 */
public class TaskScoreEntity extends ResponseEntity {
}
