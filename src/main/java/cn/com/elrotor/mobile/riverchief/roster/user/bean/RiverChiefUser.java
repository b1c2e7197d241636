/*
 * One row of the roster list as parsed from the server's answer; the fields keep the answer's key
 * names, so renaming one stops it from being filled.
 */
package cn.com.elrotor.mobile.riverchief.roster.user.bean;

import cn.com.elrotor.mobile.base.util.NotProguard;

import java.io.Serializable;

/**
 * One river chief: name, area, level (1 province, 2 city, 3 county, 4 township), duty, telephone
 * and the river sections in charge (RiverNames).
 */
@NotProguard
public class RiverChiefUser implements Serializable {
    public String UserName = "";
    public String CityName = "";
    public int UserDistrictLevel;
    public String UserDuty = "";
    public String UserTel = "";
    public String RiverNames = "";
}
