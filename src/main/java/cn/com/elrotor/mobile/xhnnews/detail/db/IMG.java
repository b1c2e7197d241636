/*
 * ORMLite row for one body image of an article: forID links it to the article and ref marks its
 * place in the body text.
 */
package cn.com.elrotor.mobile.xhnnews.detail.db;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

/**
 * Image of an article body, stored per article (forID). ref is the placeholder the body text
 * carries where the image goes. ID is generated locally, so equals compares only the content
 * fields.
 */
public class IMG implements Serializable {
    private static final long serialVersionUID = -6003417455815301246L;
    /**
     * generatedId lets the database assign the id when the row is inserted.
     */
    @DatabaseField(generatedId = true)
    public int ID;
    @DatabaseField
    public int IMGID;
    @DatabaseField
    public int width;
    @DatabaseField
    public int height;
    @DatabaseField
    public int size;
    @DatabaseField
    public String url = "";
    @DatabaseField
    public String type = "";
    @DatabaseField
    public String ref = "";
    @DatabaseField
    public String forID = "";

    /**
     * Compares every stored field except the local ID, so the same image stored twice counts as
     * equal. It throws if img is null, or if one of this object's strings was set to null.
     */
    public boolean equals(IMG img) {
        return this.IMGID == img.IMGID &&
                this.width == img.width &&
                this.height == img.height &&
                this.size == img.size &&
                this.url.equals(img.url) &&
                this.type.equals(img.type) &&
                this.ref.equals(img.ref) &&
                this.forID.equals(img.forID);
    }
}
