/*
 * Event object wrapping a single GradeEntity.Grade reference, stored as given in a public field.
 */
package com.evrovex.diary.utils.rx;

import com.evrovex.diary.network.newentity.GradeEntity;

/***
 * 成就内容
 */
public class AchievementEvent {
    public GradeEntity.Grade mGrade;

    public AchievementEvent(GradeEntity.Grade grade) {
        this.mGrade = grade;
    }
}
