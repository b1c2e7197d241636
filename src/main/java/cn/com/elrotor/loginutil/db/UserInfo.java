/*
 * Persists one account row through ORMLite and is Serializable, so the same object can also be
 * passed whole between components; every field starts as "" rather than null.
 */
package cn.com.elrotor.loginutil.db;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

/**
 * The account as the server's ajax_userinfo.php answers it in "data"; qq, wechat and sina are "1"
 * when that social account is linked. UserInfoModel copies every field into USERINFO.
 */
public class UserInfo implements Serializable {
    /**
     * Fixed so serialized copies stay readable after the class changes.
     */
    private static final long serialVersionUID = 4105398233914417218L;
    /**
     * uid is the row's id, so two objects with the same uid stand for one row.
     */
    @DatabaseField(id = true)
    public String uid = "";
    @DatabaseField
    public String username = "";
    @DatabaseField
    public String uname = "";
    @DatabaseField
    public String mobile = "";
    @DatabaseField
    public String photo = "";
    @DatabaseField
    public String dateline = "";
    @DatabaseField
    public String qq = "";
    @DatabaseField
    public String wechat = "";
    @DatabaseField
    public String sina = "";
}
