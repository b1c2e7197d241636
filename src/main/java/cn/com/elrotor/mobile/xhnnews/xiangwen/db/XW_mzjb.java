/*
 * Adds no fields; the subclass gives OrmLite a table of its own with XW_list's columns.
 */
package cn.com.elrotor.mobile.xhnnews.xiangwen.db;

/**
 * A row of the home page's weekly briefs (每周简报), cached in its own table. It has the columns of a list row (OrmLite reads the fields of
 * the superclass), so it binds like one.
 */
public class XW_mzjb extends XW_list {
    private static final long serialVersionUID = 1L;
}
