/*
 * Calls WenZhengListModel's loader twice with the same filter arguments. The first call returns
 * the stored rows at once, empty in a fresh database, and delivers the server's page through the
 * callback after the looper idles. The second call must return that page from storage straight
 * away. The callback collects each success and turns a failure into a test error carrying the
 * server's message.
 */
package model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import cn.com.elrotor.mobile.base.application.BaseApplication;
import cn.com.elrotor.mobile.base.model.BaseCallbackInterface;
import cn.com.elrotor.mobile.testsupport.PublicAffairsServer;
import cn.com.elrotor.mobile.zhengwu.bean.wenzheng.WenZhengListPackage;
import cn.com.elrotor.mobile.zhengwu.db.table.Wenzheng_item;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The 问政 list loader: a filtered page from wen/getlist, kept in zhengwu.db for the next start. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class WenZhengListModelTest {
    private PublicAffairsServer server;

    @Before
    public void setUp() throws Exception {
        server = PublicAffairsServer.start();
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    @Test
    public void loadsTheQuestionsOfADepartmentTypeAndAreaAndCachesThePage() {
        WenZhengListModel model = new WenZhengListModel(server.app);
        final List<WenZhengListPackage> answers = new ArrayList<>();
        // Successes are kept in a list so the test can count how many replies arrived, not only
        // read their content.
        BaseCallbackInterface<WenZhengListPackage> callback = new BaseCallbackInterface<WenZhengListPackage>() {
            @Override
            public void onSuccess(WenZhengListPackage p) {
                answers.add(p);
            }

            @Override
            public void onFailure(WenZhengListPackage p) {
                throw new AssertionError(p.message);
            }

            @Override
            public void onFinish() {
            }
        };

        // The call returns stored rows synchronously and reports the fresh page later through the
        // callback.
        List<Wenzheng_item> cached = model.loadWenZhengList("11", "2", "1437", "", "0", callback);
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(cached.isEmpty());
        // A single success shows that the one request produced exactly one reply.
        assertEquals(1, answers.size());
        List<Wenzheng_item> rows = answers.get(0).data.datas;
        // The filters must narrow the page to a single question, the one with wid 501.
        assertEquals(1, rows.size());
        assertEquals("小区门口公交站牌缺失", rows.get(0).getTitle());
        assertEquals("501", rows.get(0).getWid());

        // The next start shows the stored page before the server answers.
        cached = model.loadWenZhengList("11", "2", "1437", "", "0", callback);
        assertEquals(1, cached.size());
        assertEquals("小区门口公交站牌缺失", cached.get(0).getTitle());
    }
}
