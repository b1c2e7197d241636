/*
 * Uses the river chief search screen against PublicAffairsServer. An empty search shows a toast
 * and starts nothing. A river name, even with spaces around it, starts RiverChiefDetailActivity,
 * whose list must hold the two chiefs in charge of a section of that river. The recorded intent is
 * turned into a real activity by Robolectric, since starting only records it.
 */
package cn.com.elrotor.mobile.riverchief.roster.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import cn.com.elrotor.mobile.base.application.BaseApplication;
import cn.com.elrotor.mobile.riverchief.R;
import cn.com.elrotor.mobile.riverchief.roster.user.RiverChiefDetailActivity;
import cn.com.elrotor.mobile.testsupport.PublicAffairsServer;
import cn.com.elrotor.mobile.testsupport.Views;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The river chief search: a river name finds every chief in charge of a section of it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class RiverChiefSearchActivityTest {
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
    public void aRiverNameFindsItsChiefsAndNoTermIsRefused() {
        RiverChiefSearchActivity search = Robolectric.buildActivity(RiverChiefSearchActivity.class).setup().get();
        // With the name field empty the button refuses, so no intent is recorded.
        search.findViewById(R.id.river_search_button).performClick();
        assertEquals("请输入查询条件", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(search).getNextStartedActivity());

        ((EditText) search.findViewById(R.id.river_search_river_name)).setText(" 浏阳河 ");
        // The name was typed with spaces around it, and the search still finds its chiefs.
        search.findViewById(R.id.river_search_button).performClick();
        Intent results = shadowOf(search).getNextStartedActivity();
        RiverChiefDetailActivity detail = Robolectric.buildActivity(RiverChiefDetailActivity.class, results).setup().get();
        // Runs 100 ms of main looper time so the detail screen's request returns.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

        RecyclerView users = detail.findViewById(R.id.riverRecycleerView);
        assertEquals(2, users.getAdapter().getItemCount());
        // The two rows are joined before checking, so the test does not depend on their order.
        String shown = Views.rowText(users, 0) + Views.rowText(users, 1);
        assertTrue(shown, shown.contains("李四") && shown.contains("赵六"));
    }
}
