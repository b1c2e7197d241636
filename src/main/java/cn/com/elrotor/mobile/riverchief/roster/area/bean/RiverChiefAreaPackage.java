/*
 * Carries the parsed answer of the area query and, on the failure path, a flat list that the model
 * fills from the local cache. The constructor builds a failed package from a BaseBean and leaves
 * data null.
 */
package cn.com.elrotor.mobile.riverchief.roster.area.bean;

import cn.com.elrotor.mobile.base.util.NotProguard;
import cn.com.elrotor.mobile.network.BaseBean;
import cn.com.elrotor.mobile.riverchief.roster.area.table.RiverChiefArea;

import java.util.List;

/**
 * Answer of query_area_list: the root area, with the whole tree under its Children, as "data".
 */
@NotProguard
public class RiverChiefAreaPackage extends BaseBean {
    /**
     * Copies the status code, error ID and message of a failed answer; data stays null.
     */
    public RiverChiefAreaPackage(BaseBean baseBean) {
        super(baseBean);
    }

    /**
     * Root of the tree; readers walk Children from here.
     */
    public RiverChiefArea data;

    /**
     * Not sent by the server: on failure the model puts every cached area here, flat.
     */
    public transient List<RiverChiefArea> allList;
}
