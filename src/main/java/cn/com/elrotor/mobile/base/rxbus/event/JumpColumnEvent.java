/*
 * Mutable holder: the poster sets classId after construction; an unset event reports 0.
 */
package cn.com.elrotor.mobile.base.rxbus.event;

/**
 * Asks the news tabs to show the column with classId.
 */
public class JumpColumnEvent {
    int classId;

    public int getClassId() {
        return classId;
    }

    public void setClassId(int classId) {
        this.classId = classId;
    }
}
