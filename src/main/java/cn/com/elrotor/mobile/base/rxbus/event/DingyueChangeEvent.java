/*
 * Built empty and filled by the setter; without setClassId, getClassId returns 0.
 */
package cn.com.elrotor.mobile.base.rxbus.event;

/**
 * The subscribed columns changed. classId, when set (not 0), is the column to show.
 */
public class DingyueChangeEvent {
    int classId;

    public int getClassId() {
        return classId;
    }

    public void setClassId(int classId) {
        this.classId = classId;
    }
}
