/*
 * Checks the area sync into the local database: AreaTreeModel fetches the nested tree and stores
 * it so that rows can be found by parent id or by title. AreaModel returns cached top areas and
 * refreshes them from the server. Each fetch is asynchronous, so every check follows a main-looper
 * idle. failOnError turns any server refusal into a test failure.
 */
package cn.com.elrotor.mobile.zhengwu.widget.addressPicker.model;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import cn.com.elrotor.mobile.base.application.BaseApplication;
import cn.com.elrotor.mobile.base.model.BaseCallbackInterface;
import cn.com.elrotor.mobile.testsupport.PublicAffairsServer;
import cn.com.elrotor.mobile.zhengwu.widget.addressPicker.db.Area;
import cn.com.elrotor.mobile.zhengwu.widget.addressPicker.db.AreaTree;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import server.Store;

/** The area data the app syncs at start into zhengwu.db: the tree (area/getArea) and the top areas (area/getAreaId). */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class AreaTreeModelTest {
    private PublicAffairsServer server;

    @Before
    public void setUp() throws Exception {
        server = PublicAffairsServer.start();
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    /**
     * The callback is generic, so one helper serves both models' callback types. Its onFailure
     * throws inside the delivered callback, so the AssertionError surfaces from the looper idle
     * that runs it.
     */
    private static <T> BaseCallbackInterface<T> failOnError() {
        return new BaseCallbackInterface<T>() {
            public void onSuccess(T p) {
            }

            public void onFailure(T p) {
                throw new AssertionError("the server refused the request");
            }

            public void onFinish() {
            }
        };
    }

    /**
     * Titles keep the list's order, so comparing the toString output also checks the order.
     */
    private static List<String> titles(List<AreaTree> areas) {
        List<String> out = new ArrayList<>();
        for (AreaTree a : areas) {
            out.add(a.getTitle());
        }
        return out;
    }

    @Test
    public void theNestedTreeIsStoredFlatAndFollowsRenames() {
        new AreaTreeModel(server.app).fetchAreaTree(AreaTreeModelTest.failOnError());
        shadowOf(Looper.getMainLooper()).idle();

        // findByPid reads stored rows, so these checks prove the nested reply was flattened into
        // rows that carry their parent id.
        assertEquals(3, AreaTreeModel.findByPid(server.app, 1436).size());
        List<AreaTree> counties = AreaTreeModel.findByPid(server.app, 1430);
        assertEquals("[开福区]", titles(counties).toString());
        // Level comes back as a String, so it is compared with "1" and not with the number 1.
        assertEquals("1", counties.get(0).getLevel());
        assertEquals(1437, AreaTreeModel.findByTitle(server.app, "定王台街道").getPid());

        // The next sync rewrites a renamed area in place.
        Store.first(server.server.getStore().records("areas"), "id", "1439").addProperty("title", "开福区（新）");
        new AreaTreeModel(server.app).fetchAreaTree(AreaTreeModelTest.failOnError());
        shadowOf(Looper.getMainLooper()).idle();
        // One county with the new title, not two, shows the second sync updated the existing row
        // instead of adding a duplicate.
        assertEquals("[开福区（新）]", titles(AreaTreeModel.findByPid(server.app, 1430)).toString());
    }

    @Test
    public void theTopAreasAreCachedInTheirOrder() {
        AreaModel model = new AreaModel(server.app);
        // The first call returns the cache at once, which is empty in a fresh database, while the
        // request goes out. Only after idling does the second call return the stored areas.
        assertEquals(0, model.getAreas(server.app, AreaTreeModelTest.failOnError()).size());
        shadowOf(Looper.getMainLooper()).idle();

        List<String> cached = new ArrayList<>();
        for (Area a : model.getAreas(server.app, AreaTreeModelTest.failOnError())) {
            cached.add(a.getTitle() + "#" + a.getArea_id());
        }
        // Titles are paired with their ids, so a wrong area under the same name would also fail.
        // The order must match the order the server sent.
        assertEquals("[长沙市#1430, 芙蓉区#1437, 岳麓区#1438]", cached.toString());
    }
}
