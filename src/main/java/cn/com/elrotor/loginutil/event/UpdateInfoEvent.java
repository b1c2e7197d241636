/*
 * Carries one flag saying whether user info was updated; the no-argument constructor leaves it
 * false.
 */
package cn.com.elrotor.loginutil.event;

public class UpdateInfoEvent {

    private boolean updated;

    public UpdateInfoEvent() {

    }

    public UpdateInfoEvent(boolean updated) {
        this.updated = updated;
    }

    public boolean isUpdated() {
        return updated;
    }

    public void setUpdated(boolean updated) {
        this.updated = updated;
    }

}
