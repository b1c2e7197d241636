/*
 * Gson model of the department list reply, built on BaseBean's status fields. Failed requests are
 * turned into this type through the copy constructor, so callers always receive this type.
 */
package cn.com.elrotor.mobile.xhnnews.yongxing.bean;

import cn.com.elrotor.mobile.base.util.NotProguard;
import cn.com.elrotor.mobile.network.BaseBean;

import java.util.List;

/**
 * Answer of gov/getGovList: the departments under "data". Also carries the error of a failed
 * department news request.
 */
@NotProguard
public class YongXingDeptPackage extends BaseBean {

    /**
     * Null when the answer was a failure built by the constructor or carried no data, so it must
     * be checked before iterating.
     */
    private List<DataBean> data;

    /**
     * Copies the status code, error ID and message of a failed answer; data stays null.
     */
    public YongXingDeptPackage(BaseBean baseBean) {
        super(baseBean);
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One department: its id, name and picture.
     */
    @NotProguard
    public static class DataBean {
        private int gov_id;
        private String gov_name;
        private String gov_pic;

        public int getGov_id() {
            return gov_id;
        }

        public void setGov_id(int gov_id) {
            this.gov_id = gov_id;
        }

        public String getGov_name() {
            return gov_name;
        }

        public void setGov_name(String gov_name) {
            this.gov_name = gov_name;
        }

        public String getGov_pic() {
            return gov_pic;
        }

        public void setGov_pic(String gov_pic) {
            this.gov_pic = gov_pic;
        }
    }
}
