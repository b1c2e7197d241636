/*
 * Copies the "type" int extra from the launching intent into SearchActivity.type when ARouter
 * injects the activity, and keeps the field's current value if the extra is absent.
 */
package cn.com.elrotor.mobile.xhnsearch.search;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class SearchActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    SearchActivity substitute = (SearchActivity)target;
    substitute.type = substitute.getIntent().getIntExtra("type", substitute.type);
  }
}
