/*
 * Adds no fields; being its own class gives these rows a table apart from XW_list.
 */
package cn.com.elrotor.mobile.xhnnews.xiangwen.db;

/**
 * A row of the xiangwen home page's latest posts, cached in its own table. It has the columns of a list row (OrmLite reads the fields of
 * the superclass), so it binds like one.
 */
public class XW_main extends XW_list {
    private static final long serialVersionUID = 1L;
}
