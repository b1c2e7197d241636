/*
 * Copies the uid, screen_name, profile_image_url and logintype extras from the launch intent of a
 * BandlePhone into its matching public fields. ARouter runs this when BandlePhone.onCreate calls
 * inject(this).
 */
package cn.com.elrotor.loginutil.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class BandlePhone$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    // target must be a BandlePhone, otherwise the cast throws.
    BandlePhone substitute = (BandlePhone)target;
    // An extra missing from the intent leaves its field null.
    substitute.userId = substitute.getIntent().getStringExtra("uid");
    substitute.screenName = substitute.getIntent().getStringExtra("screen_name");
    substitute.profileImageUrl = substitute.getIntent().getStringExtra("profile_image_url");
    substitute.loginType = substitute.getIntent().getStringExtra("logintype");
  }
}
