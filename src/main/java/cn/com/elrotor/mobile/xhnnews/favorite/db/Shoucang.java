/*
 * Favorite entry that reuses every News_list column, typed as a MultiItemEntity for the adapter
 * and Serializable so it can travel in extras.
 */
package cn.com.elrotor.mobile.xhnnews.favorite.db;

import cn.com.elrotor.mobile.xhnnews.newslist.db.News_list;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

public class Shoucang extends News_list implements MultiItemEntity, Serializable {


    private static final long serialVersionUID = -1313494212201795653L;

    /**
     * An overload, not an override of Object.equals, so it is picked only when the argument's
     * static type is Shoucang, as in ShoucangAddParser.
     */
    public boolean equals(Shoucang o) {

        if (super.equals(o))
            return true;
        else
            return false;
    }


}
