/*
 * Status-only reply; the constructor turns a generic BaseBean into this type by copying its three
 * status fields.
 */
package cn.com.elrotor.mobile.zhengwu.bean.wenzheng;

import cn.com.elrotor.mobile.base.util.NotProguard;
import cn.com.elrotor.mobile.network.BaseBean;

/**
 * Answer of wen/addPost: only the status part (statecode, ErrorID, message) is read.
 */
@NotProguard
public class WenzhengPostCommentPackage extends BaseBean {
    public WenzhengPostCommentPackage(BaseBean baseBean) {
        super(baseBean.statecode, baseBean.ErrorID, baseBean.message);
    }
}
