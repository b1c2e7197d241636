/*
 * Opens a 问政 column item through IntentUtil, checks that the routed intent names
 * ZhengwuWenzhengActivity, then builds that activity from the captured intent against a local
 * PublicAffairsServer. It checks the title, the single question and the logged-out 提问 path. The
 * server must be started before ArouterTestSupport.init, because init takes the server's
 * application. Teardown undoes the two steps in the reverse order.
 */
package cn.com.elrotor.mobile.zhengwu.minshengpingtai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import cn.com.elrotor.loginutil.activity.LoginActivity;
import cn.com.elrotor.mobile.base.application.BaseApplication;
import cn.com.elrotor.mobile.base.router.BaseRouter;
import cn.com.elrotor.mobile.base.router.IntentUtil;
import cn.com.elrotor.mobile.testsupport.ArouterTestSupport;
import cn.com.elrotor.mobile.testsupport.PublicAffairsServer;
import cn.com.elrotor.mobile.testsupport.Views;
import cn.com.elrotor.mobile.zhengwu.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The complaint list (/zhengwu/wenzhenglist) opened from a 问政 column item: that column's questions. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class ZhengwuWenzhengActivityTest {
    /**
     * A fresh server is started for each test. Its app field serves as the context for routing and
     * for reading started activities.
     */
    private PublicAffairsServer server;

    @Before
    public void setUp() throws Exception {
        server = PublicAffairsServer.start();
        ArouterTestSupport.init(server.app);
    }

    @After
    public void tearDown() throws Exception {
        // Routing is reset before the server stops, so no routing setup outlives this test.
        ArouterTestSupport.reset();
        server.stop();
    }

    @Test
    public void aColumnItemOpensTheListOfItsQuestionsAndAskingNeedsLogin() {
        BaseRouter column = new BaseRouter();
        // isAtlas, title and columnId are the router fields this item carries. The assertion below
        // checks which activity they lead to, and the title must come back as the screen's
        // heading.
        column.isAtlas = 16;
        column.title = "社区问政";
        column.columnId = 3001;
        IntentUtil.startIntent(server.app, column);
        // Robolectric records started activities instead of running them. Popping the intent here
        // and building the activity from it means the extras set by IntentUtil reach the activity
        // unchanged.
        Intent opened = shadowOf(server.app).getNextStartedActivity();
        assertEquals(ZhengwuWenzhengActivity.class.getName(), opened.getComponent().getClassName());

        ZhengwuWenzhengActivity activity = Robolectric.buildActivity(ZhengwuWenzhengActivity.class, opened).setup().get();
        // The server's reply is delivered on the main looper. Without idling, the list would still
        // be empty when checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("社区问政", ((TextView) activity.findViewById(R.id.common_center)).getText().toString());
        RecyclerView list = activity.findViewById(R.id.fragment_zhengwu_wenzheng_rv);
        // Exactly one row means the list holds only the questions the server returns for column
        // 3001.
        assertEquals(1, list.getAdapter().getItemCount());
        assertTrue(Views.texts(list), Views.texts(list).contains("建议增设社区健身设施"));

        // Logged out, 提问 leads to the login screen.
        activity.findViewById(R.id.fragment_wenzheng_tiwen).performClick();
        // Both checks are needed: the toast shows the reason, and the next started activity proves
        // the click went to LoginActivity rather than to an ask form.
        assertEquals("您还未登录,请先登录", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), shadowOf(server.app).getNextStartedActivity().getComponent().getClassName());
    }
}
