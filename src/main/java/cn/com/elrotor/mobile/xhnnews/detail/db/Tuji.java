/*
 * One image of a photo set, persisted with a database-generated ID and compared by its content
 * rather than by that ID.
 */
package cn.com.elrotor.mobile.xhnnews.detail.db;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

public class Tuji implements Serializable {
    private static final long serialVersionUID = -1295377746168317698L;
    @DatabaseField(generatedId = true)
    public int ID;
    @DatabaseField
    public String Title = "";
    @DatabaseField
    public String ImageUrl = "";
    @DatabaseField
    public String Content = "";
    @DatabaseField
    public String forID;
    @DatabaseField
    public String TujiID;

    /**
     * forID and TujiID have no default value, so both must be set on this object before calling,
     * or the comparison throws NullPointerException.
     */
    public boolean equals(Tuji tuji) {
        return this.Title.equals(tuji.Title) &&
                this.ImageUrl.equals(tuji.ImageUrl) &&
                this.Content.equals(tuji.Content) &&
                this.forID.equals(tuji.forID) &&
                this.TujiID.equals(tuji.TujiID);
    }
}
