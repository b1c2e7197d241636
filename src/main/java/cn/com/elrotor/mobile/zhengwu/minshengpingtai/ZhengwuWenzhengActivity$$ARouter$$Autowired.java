/*
 * Injects the route extras "title" and "classid" into a ZhengwuWenzhengActivity when
 * ARouter.inject is called on it; the extras are copied straight into the activity's fields.
 */
package cn.com.elrotor.mobile.zhengwu.minshengpingtai;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class ZhengwuWenzhengActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    ZhengwuWenzhengActivity substitute = (ZhengwuWenzhengActivity)target;
    // getStringExtra returns null when the extra is absent, so these assignments can replace the
    // fields' "" defaults with null.
    substitute.title = substitute.getIntent().getStringExtra("title");
    substitute.classId = substitute.getIntent().getStringExtra("classid");
  }
}
