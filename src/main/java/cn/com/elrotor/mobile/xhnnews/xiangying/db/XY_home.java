/*
 * OrmLite row with private fields and no accessors, so only the library's field access fills it.
 * The table key is the generated id; RealID is a plain column, so repeated RealID values are
 * allowed.
 */
package cn.com.elrotor.mobile.xhnnews.xiangying.db;

import com.j256.ormlite.field.DatabaseField;

/**
 * A row of the xiangying home list (the columns of XY_home_item) in the news database.
 */
public class XY_home {
    @DatabaseField(generatedId = true)
    private int id;
    @DatabaseField
    private String RealID = "";
    @DatabaseField
    private String Title = "";
    @DatabaseField
    private String PicUrl = "";
    @DatabaseField
    private String absContent = "";
    @DatabaseField
    private String Url = "";
    @DatabaseField
    private int type;
    @DatabaseField
    private String channel = "";
}
