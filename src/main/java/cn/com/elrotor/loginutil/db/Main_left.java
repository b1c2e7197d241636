/*
 * ORMLite entity for one row of the Main_left table that LoginDBHelper creates, with a generated
 * id and six content columns plus accessors. Strings default to empty and type defaults to -1, so
 * a new instance holds no null text; isSameAs relies on that when it compares content.
 */
package cn.com.elrotor.loginutil.db;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

public class Main_left  implements Serializable {
	private static final long serialVersionUID = -8691285895663829638L;
	/**
	 * generatedId lets the database assign id on insert, so leave it unset for new rows.
	 */
	@DatabaseField(generatedId = true)
	public int id;//本地数据库自动生成的ID
    @DatabaseField()
    public String name="";
    @DatabaseField()
    public int type=-1;
    @DatabaseField()
    public String icon="";
    @DatabaseField()
    public String url="";
    @DatabaseField()
    public String desc="";
    @DatabaseField()
    public boolean isTop=false;


    public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public boolean isTop() {
        return isTop;
    }

    public void setTop(boolean top) {
        isTop = top;
    }

    /**
     * Compares every column except id, so a new object matches a stored row with equal content. c
     * must be non-null, and a string field of this object that was set to null throws
     * NullPointerException.
     */
    public boolean isSameAs(Main_left c){
        return (this.name.equals(c.name))
                && (this.type == c.type )
                && (this.icon.equals(c.icon))
                && (this.url.equals(c.url))
                && (this.desc.equals(c.desc))
                && (this.isTop == c.isTop);
    }
}
