/*
 * Holds one area both as a node of the server's nested tree and as a flat database row: Children
 * links nodes after parsing, while parent and SonCount link rows after storage.
 */
package cn.com.elrotor.mobile.riverchief.roster.area.table;

import cn.com.elrotor.mobile.base.util.NotProguard;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One administrative area of the river chief roster. The server sends the tree nested through
 * Children; revierchief.db stores it flat, each row linked to its parent's AreaCode by parent,
 * with SonCount recording how many children it had.
 */
@NotProguard
public class RiverChiefArea implements Serializable {
    /**
     * Primary key, so there is one row per AreaCode.
     */
    @DatabaseField(id = true)
    public String AreaCode = "";
    @DatabaseField
    public String AreaName = "";
    /**
     * AreaCode of the parent area; RiverChiefAreaModel.ROOT_PARENT_CODE for the root.
     */
    @DatabaseField
    public String parent = "";
    /**
     * A count of 0 marks a leaf without looking for rows that name this area as parent.
     */
    @DatabaseField
    public int SonCount;
    /**
     * Only filled for areas parsed from the server; not stored.
     */
    public List<RiverChiefArea> Children = new ArrayList<>();
}
