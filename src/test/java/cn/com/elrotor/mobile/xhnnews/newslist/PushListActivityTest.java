/*
 * Tests the 24-hour push list page, which is reached by routing to /xhnnews/pushlist and then
 * built from the intent that the route queued. The page asks the server for the news pushed to the
 * device token stored in preferences. It shows them through an embedded NewsListFragment whose
 * presenter items are checked for order and headline. setUp starts the default content server and
 * ARouter, and tearDown stops both.
 */
package cn.com.elrotor.mobile.xhnnews.newslist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import cn.com.elrotor.mobile.base.application.BaseApplication;
import cn.com.elrotor.mobile.base.customview.BaseViewModel;
import cn.com.elrotor.mobile.base.preferencefile.SharedPreferencesTools;
import cn.com.elrotor.mobile.testsupport.ArouterTestSupport;
import cn.com.elrotor.mobile.testsupport.ScreenTexts;
import cn.com.elrotor.mobile.xhnnews.NewsTestSupport;
import cn.com.elrotor.mobile.xhnnews.R;
import cn.com.elrotor.mobile.xhnnews.newslist.presenter.NewsListPresenter;

import com.alibaba.android.arouter.launcher.ARouter;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The 24-hour push list (/xhnnews/pushlist): the news pushed to this device, last pushed first. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class PushListActivityTest {

    @Before
    public void setUp() throws Exception {
        NewsTestSupport.start();
        ArouterTestSupport.init(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() throws Exception {
        ArouterTestSupport.reset();
        NewsTestSupport.stop();
    }

    @Test
    public void showsThePushedNewsOfThisDeviceLastPushedFirst() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The push SDK stores the device token when it registers.
        SharedPreferencesTools.setPushDeviceToken("device-1");
        // Passing the application as context makes ARouter start the activity from it. The started
        // intent is then picked up from the shadow application.
        ARouter.getInstance().build("/xhnnews/pushlist").navigation(app);
        Intent intent = NewsTestSupport.nextStarted();
        assertEquals(PushListActivity.class.getName(), intent.getComponent().getClassName());

        // setup() runs the activity through its first lifecycle steps, and the following idle lets
        // the push list request complete.
        PushListActivity activity = Robolectric.buildActivity(PushListActivity.class, intent).setup().get();
        NewsTestSupport.idle(200);

        assertEquals("24小时要闻", ((TextView) activity.findViewById(R.id.common_center)).getText().toString());
        // The list is a fragment declared in the page's layout, so it is looked up by that id
        // rather than created here.
        NewsListFragment list = (NewsListFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.news_list_fragment_id);
        List<BaseViewModel> items = ((NewsListPresenter) list.presenter).getItems();
        // Only the two news pushed to device-1 are listed, with 50003 before 50001, the later push
        // first.
        assertEquals(2, items.size());
        assertEquals("50003", items.get(0).router.newsId);
        assertEquals("50001", items.get(1).router.newsId);
        // The push's own headline replaces the article's.
        assertTrue(ScreenTexts.of(list).contains("【推送】全省春耕备耕有序推进"));
    }
}
