/*
 * Wraps the short-code request and reduces every outcome to one callback. Only a response with
 * statecode 1 and non-null data reaches onSuccess. Empty input, any other response and exceptions
 * all reach onFailure.
 */
package cn.com.elrotor.mobile.wxhn.main.xhncode.model;

import android.text.TextUtils;

import cn.com.elrotor.mobile.base.model.BaseCallbackInterface;
import cn.com.elrotor.mobile.base.model.BaseModel;
import cn.com.elrotor.mobile.network.BaseBean;
import cn.com.elrotor.mobile.network.NetworkObserver;
import cn.com.elrotor.mobile.wxhn.main.xhncode.api.XhnCodeApi;
import cn.com.elrotor.mobile.wxhn.main.xhncode.bean.XhnCodeBean;

public class XhnCodeModel extends BaseModel {

  /**
   * 短码解码
   */
  public void requestXhnCode(String xhnCode, BaseCallbackInterface callback) {
    // An empty code fails at once with the same BaseBean that is used for an exception below,
    // without any network call.
    if (TextUtils.isEmpty(xhnCode)) {
      callback.onFailure(new BaseBean(0, 0, "没有新湖南短码"));
      return;
    }
    try {
      XhnCodeApi.requestCode(xhnCode, new NetworkObserver<XhnCodeBean>(this) {
        @Override
        public void onResult(XhnCodeBean bean) {
          // Example: statecode 0, or statecode 1 with null data, goes to onFailure with the bean
          // itself, which may be null.
          if (bean != null && bean.statecode == 1 && bean.data != null) {
            callback.onSuccess(bean.data);
          } else {
            callback.onFailure(bean);
          }
        }

        @Override
        public void onBeanResult(BaseBean baseBean) {
          callback.onFailure(baseBean);
        }
      });
    } catch (Exception e) {
      e.printStackTrace();
      // Covers exceptions thrown while building or sending the request, such as encryption errors
      // in XhnCodeApi.
      callback.onFailure(new BaseBean(0, 0, "没有新湖南短码"));
    }
  }

}
