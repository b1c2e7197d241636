/*
 * Builds a LocalFeaturesServer environment, adds one post by user 1 to its xiangwen data and logs
 * that reader in. The test then walks the app as a user would: it saves post 1002 from its detail
 * page, opens "My 湘问" from the post list and reads the three tab fragments. The posts tab must
 * show the added post, the comments tab the reader's comment from the sample data, and the saved
 * tab the post just saved, each with its label and text. Location and phone-state permission
 * prompts are answered through env.allowThroughDexter so the flow can continue.
 */
package cn.com.elrotor.mobile.xhnnews.xiangwen;

import static cn.com.elrotor.mobile.testsupport.LocalFeaturesServer.idle;
import static cn.com.elrotor.mobile.testsupport.LocalFeaturesServer.layout;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import cn.com.elrotor.loginutil.bean.UserLoginPackage;
import cn.com.elrotor.loginutil.model.UserLoginModel;
import cn.com.elrotor.mobile.base.application.BaseApplication;
import cn.com.elrotor.mobile.base.model.BaseCallbackInterface;
import cn.com.elrotor.mobile.testsupport.LocalFeaturesServer;
import cn.com.elrotor.mobile.xhnnews.R;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** "My 湘问": the user's own posts and comments from the server, and the posts saved on the device. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class MyXiangWenTest {

    /**
     * Holds the application, the server and the started-activity queue used below; it is closed
     * after each test.
     */
    private LocalFeaturesServer env;

    @Before
    public void setUp() throws Exception {
        // The post is added before anything starts, so the first fetch of the reader's posts
        // already includes it.
        env = new LocalFeaturesServer();
        // A post this reader (uid 1) sent earlier; the sample already holds a comment of theirs.
        env.server.getStore().object("xiangwen").getAsJsonArray("posts").add(JsonParser.parseString(
                "{\"id\": \"1003\", \"title\": \"公交站台缺少遮雨棚\", \"content\": \"雨天候车很不方便。\", \"category\": \"3\","
                        + " \"area\": \"1\", \"user\": \"1\", \"time\": 1718004000, \"location\": \"长沙市岳麓区\"}"));
        // Logged in as the login screen does.
        new UserLoginModel(env.app).login("13800000001", "secret123", new BaseCallbackInterface<UserLoginPackage>() {
            @Override
            public void onSuccess(UserLoginPackage o) {
            }

            @Override
            public void onFailure(UserLoginPackage o) {
                throw new AssertionError(o.message);
            }

            @Override
            public void onFinish() {
            }
        });
        // Runs the login request to completion before the test begins, so every screen sees a
        // logged-in user.
        idle();
    }

    @After
    public void tearDown() throws Exception {
        env.close();
    }

    /**
     * Reads a child row by index, which works only after the list has been laid out; that is why
     * the test calls layout first.
     */
    private static String rowText(Fragment page, int row, int id) {
        RecyclerView list = page.getView().findViewById(R.id.xiangwen_list_recyclerview);
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    /**
     * Counts items from the adapter, which does not depend on layout.
     */
    private static int rows(Fragment page) {
        return ((RecyclerView) page.getView().findViewById(R.id.xiangwen_list_recyclerview)).getAdapter().getItemCount();
    }

    @Test
    public void myPostsCommentsAndSavedPostsAreListed() throws Exception {
        // The reader saves a post from its page.
        ARouter.getInstance().build("/xiangwen/detail").withString("id", "1002").withString("isNews", "0").navigation(env.app);
        XiangWenDetailActivity detail = Robolectric.buildActivity(XiangWenDetailActivity.class, env.nextStarted()).setup().get();
        // Grants the location permission the detail page asks for, after setup and before the save
        // button is tapped.
        env.allowThroughDexter(Manifest.permission.ACCESS_COARSE_LOCATION);
        detail.findViewById(R.id.btn_hx_shoucang).performClick();
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());

        // "My 湘问" opens from the avatar of the post list.
        XiangWenListActivity list = Robolectric.buildActivity(XiangWenListActivity.class).setup().get();
        // The right header button of the list opens the user's own page; the phone-state
        // permission it asks for is granted next.
        list.findViewById(R.id.common_right).performClick();
        env.allowThroughDexter(Manifest.permission.READ_PHONE_STATE);
        XiangWenMyActivity my = Robolectric.buildActivity(XiangWenMyActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        // Lays out the activity so the RecyclerViews inside the fragments create their rows.
        layout(my);
        Fragment posts = null, comments = null, saved = null;
        // The tabs are told apart by fragment class rather than by position.
        for (Fragment f : my.getSupportFragmentManager().getFragments()) {
            if (f instanceof ThemeFragment) posts = f;
            if (f instanceof ReplyFragment) comments = f;
            if (f instanceof CollectFragment) saved = f;
        }

        assertEquals(1, rows(posts));
        assertEquals("公交站台缺少遮雨棚", rowText(posts, 0, R.id.fragment_theme_item_title));
        // The post's category code is shown as this label.
        assertEquals("建议", rowText(posts, 0, R.id.fragment_theme_item_type));
        assertEquals("长沙市岳麓区", rowText(posts, 0, R.id.fragment_theme_item_location));

        assertEquals(1, rows(comments));
        assertEquals("我们小区也一样。", rowText(comments, 0, R.id.lv_Item_Content));
        assertEquals("老旧小区加装电梯进展如何？", rowText(comments, 0, R.id.item_comment_title));
        assertEquals("湘江读者", rowText(comments, 0, R.id.lv_Item_UserName));

        assertEquals(1, rows(saved));
        assertEquals("路口红绿灯时间太短", rowText(saved, 0, R.id.fragment_fav_item_title));
        assertEquals("咨询", rowText(saved, 0, R.id.fragment_fav_item_type));
        // Only the beginning of the description is checked.
        assertTrue(rowText(saved, 0, R.id.fragment_fav_item_desc).startsWith("行人过街时间不够"));
    }
}
