/*
 * Response bean that carries one News_detail as its data payload; its other state comes from the
 * BaseBean handed to the constructor, which passes it on to the superclass.
 */
package cn.com.elrotor.mobile.xhnnews.detail.bean;

import cn.com.elrotor.mobile.base.util.NotProguard;
import cn.com.elrotor.mobile.network.BaseBean;
import cn.com.elrotor.mobile.xhnnews.detail.db.News_detail;

@NotProguard
public class DetailTextBean extends BaseBean {

    private News_detail data;

    public DetailTextBean(BaseBean bean) {
        super(bean);
    }

    public News_detail getData() {
        return data;
    }

    public void setData(News_detail data) {
        this.data = data;
    }
}
