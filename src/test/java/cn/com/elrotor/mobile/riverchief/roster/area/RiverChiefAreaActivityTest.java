/*
 * Opens the area screen the way the app does, through IntentUtil and a BaseRouter, then walks the
 * tree from the root area down to a district. It opens that district's chiefs in
 * RiverChiefDetailActivity and checks the sections dialog and the dial intent. PublicAffairsServer
 * supplies the data and the application, and routing is initialised on it and reset after. Every
 * step that loads data is followed by idle(), which runs the main looper for 100 ms so responses
 * arrive before views are read.
 */
package cn.com.elrotor.mobile.riverchief.roster.area;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.com.elrotor.mobile.base.application.BaseApplication;
import cn.com.elrotor.mobile.base.router.BaseRouter;
import cn.com.elrotor.mobile.base.router.IntentUtil;
import cn.com.elrotor.mobile.riverchief.R;
import cn.com.elrotor.mobile.riverchief.db.RiverChiefDBHelper;
import cn.com.elrotor.mobile.riverchief.roster.area.table.RiverChiefArea;
import cn.com.elrotor.mobile.riverchief.roster.user.RiverChiefDetailActivity;
import cn.com.elrotor.mobile.testsupport.ArouterTestSupport;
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
import org.robolectric.shadows.ShadowDialog;

/** River chiefs by area (/riverchief/area): the area tree, an area's chiefs, a chief's river sections, calling a chief. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class RiverChiefAreaActivityTest {
    private PublicAffairsServer server;

    @Before
    public void setUp() throws Exception {
        server = PublicAffairsServer.start();
        ArouterTestSupport.init(server.app);
    }

    @After
    public void tearDown() throws Exception {
        ArouterTestSupport.reset();
        server.stop();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    @Test
    public void anAreasChiefsShowTheirSectionsAndCanBeCalled() {
        // isAtlas 18 routes to the area screen. Started activities are only recorded, so the
        // intent is taken and used to build the activity.
        BaseRouter item = new BaseRouter();
        item.isAtlas = 18;
        IntentUtil.startIntent(server.app, item);
        Intent opened = shadowOf(server.app).getNextStartedActivity();
        RiverChiefAreaActivity areas = Robolectric.buildActivity(RiverChiefAreaActivity.class, opened).setup().get();
        idle();

        // First start: the root area; the tree is stored in revierchief.db.
        RecyclerView list = areas.findViewById(R.id.area_recyclerview);
        assertEquals(1, list.getAdapter().getItemCount());
        assertTrue(Views.rowText(list, 0).contains("长沙市"));
        // The whole tree of three areas is stored on first start, though only the root row is
        // shown.
        assertEquals(3, RiverChiefDBHelper.getInstance(server.app).getDBDao(RiverChiefArea.class).countOf());

        // Tapping the root replaces the list with its two children and adds the root to the
        // navigation bar, which then reads "长沙市|".
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        idle();
        assertEquals(2, list.getAdapter().getItemCount());
        assertTrue(Views.rowText(list, 0).contains("芙蓉区"));
        assertEquals("长沙市|", Views.texts(areas.findViewById(R.id.ll_navigation)));

        // tv_detail opens the chiefs of that area and passes its code as areaCode.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_detail).performClick();
        Intent chiefs = shadowOf(areas).getNextStartedActivity();
        assertEquals("430102", chiefs.getStringExtra("areaCode"));
        RiverChiefDetailActivity detail = Robolectric.buildActivity(RiverChiefDetailActivity.class, chiefs).setup().get();
        idle();

        assertEquals("芙蓉区", ((TextView) detail.findViewById(R.id.common_center)).getText().toString());
        RecyclerView users = detail.findViewById(R.id.riverRecycleerView);
        String row = Views.rowText(users, 0);
        // The row must hold the chief's name, level and title together. The row text is the
        // failure message, so a failure shows what was there.
        assertTrue(row, row.contains("赵六") && row.contains("·县级") && row.contains("区级河长"));

        View chief = users.findViewHolderForAdapterPosition(0).itemView;
        // heduan opens a dialog listing the chief's sections, joined by commas.
        chief.findViewById(R.id.heduan).performClick();
        Dialog sections = ShadowDialog.getLatestDialog();
        assertEquals("浏阳河芙蓉段,圭塘河", ((TextView) sections.findViewById(R.id.tv_content)).getText().toString());
        sections.dismiss();

        // ivCall starts ACTION_DIAL with a tel: URI, which opens the dialer without placing the
        // call.
        chief.findViewById(R.id.ivCall).performClick();
        Intent dial = shadowOf(server.app).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13900000003", dial.getDataString());
    }
}
