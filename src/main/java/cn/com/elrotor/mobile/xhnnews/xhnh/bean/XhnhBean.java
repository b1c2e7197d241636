/*
 * Holds a network response whose payload is a DataBean carrying a page count, a total kept as a
 * string, and a list of ZMT_news_ items. The constructor hands an existing BaseBean to the
 * superclass, and data starts out null.
 */
package cn.com.elrotor.mobile.xhnnews.xhnh.bean;

import cn.com.elrotor.mobile.base.util.NotProguard;
import cn.com.elrotor.mobile.network.BaseBean;

import java.util.ArrayList;
import java.util.List;

@NotProguard
public class XhnhBean extends BaseBean {

    public XhnhBean(BaseBean baseBean) {
        super(baseBean);
    }

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    @NotProguard
    public static class DataBean {
        private int totalpages;
        private String total;
        /**
         * value starts as an empty list, not null, so getValue returns a usable list even when
         * nothing was assigned; setValue can still replace it with any list, null included.
         */
        private List<ZMT_news_> value = new ArrayList<>();

        public int getTotalpages() {
            return totalpages;
        }

        public void setTotalpages(int totalpages) {
            this.totalpages = totalpages;
        }

        public String getTotal() {
            return total;
        }

        public void setTotal(String total) {
            this.total = total;
        }

        public List<ZMT_news_> getValue() {
            return value;
        }

        public void setValue(List<ZMT_news_> value) {
            this.value = value;
        }
    }

}
