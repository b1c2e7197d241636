/*
 * Fills a DingyueActivity's scrollToClassId field from the "scrollToClassId" string extra of the
 * intent that started it; ARouter's inject call runs this, so the field stays null when no such
 * extra was sent.
 */
package cn.com.elrotor.mobile.xhnnews.dingyue;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class DingyueActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    DingyueActivity substitute = (DingyueActivity)target;
    substitute.scrollToClassId = substitute.getIntent().getStringExtra("scrollToClassId");
  }
}
