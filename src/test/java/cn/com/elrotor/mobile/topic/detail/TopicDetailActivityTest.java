/*
 * Opens a topic page the way the app does and checks what the page shows and what its buttons
 * start, against a LoggedInServer that is created before each test and closed after it. The page's
 * intent comes from IntentUtil.startIntent and is taken back from the shadow application, then
 * built with Robolectric. layout forces measurement so assertShown can find texts inside the view
 * pager. Favouriting goes through HttpService, which the test must start by hand; sharing and
 * publishing are checked from the intents they start. The last test hosts HotCommentFragment on
 * its own and checks its empty state.
 */
package cn.com.elrotor.mobile.topic.detail;

import static cn.com.elrotor.mobile.testsupport.LoggedInServer.assertShown;
import static cn.com.elrotor.mobile.testsupport.ScreenTexts.find;
import static cn.com.elrotor.mobile.testsupport.LocalFeaturesServer.idle;
import static cn.com.elrotor.mobile.testsupport.LocalFeaturesServer.layout;
import static cn.com.elrotor.mobile.testsupport.LocalFeaturesServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.com.elrotor.mobile.base.application.BaseApplication;
import cn.com.elrotor.mobile.base.router.BaseRouter;
import cn.com.elrotor.mobile.base.router.IntentUtil;
import cn.com.elrotor.mobile.base.tips.TipsType;
import cn.com.elrotor.mobile.network.http.HttpService;
import cn.com.elrotor.mobile.testsupport.LoggedInServer;
import cn.com.elrotor.mobile.topic.R;
import cn.com.elrotor.mobile.topic.home.tabfragment.hotcomment.HotCommentFragment;
import cn.com.elrotor.mobile.xhnnews.NewsTestSupport;
import cn.com.elrotor.mobile.xhnnews.comment.publish.CommentPublishActivity;
import cn.com.elrotor.mobile.xhnnews.favorite.parser.ShoucangAddParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * A topic page (/xhntopic/detail) opened from a list item: its comments and news tabs, favourite, share, publish;
 * and the topic home's hot comments tab.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class, qualifiers = "w480dp-h2000dp")
public class TopicDetailActivityTest {
    /**
     * The topic's link, checked both in the shared text and in the publish intent.
     */
    private static final String TOPIC_URL = "https://m.newsapp.example/topic/80001.html";

    private LoggedInServer s;

    @Before
    public void setUp() throws Exception {
        // Logged in as 13800000001 before each test, so favourite and publish act for that user.
        s = new LoggedInServer().login("13800000001", "secret123");
    }

    @After
    public void tearDown() {
        // Shuts down the server this test started.
        s.close();
    }

    @Test
    public void showsTheTopicWithItsTabsAndFavouritesSharesAndPublishes() throws Exception {
        // As a list item of kind 20 (topic) opens it.
        BaseRouter item = new BaseRouter();
        item.newsId = "80001";
        item.url = TOPIC_URL;
        item.isAtlas = 20;
        // startIntent starts the activity on the application. Robolectric only records that start,
        // so the next line takes the intent back and the screen is built from it.
        IntentUtil.startIntent(s.app, item);
        Intent intent = shadowOf(s.app).getNextStartedActivity();
        final TopicDetailActivity activity = Robolectric.buildActivity(TopicDetailActivity.class, intent).setup().get();
        // Measures and lays out the page so the tabs' lists have children to search.
        layout(activity);

        assertEquals("你怎么看城市夜经济？", activity.binding.collapsingToolbar.getTitle().toString());
        assertEquals("夜市、夜游、夜读……说说你心中的城市夜生活。", activity.binding.topicDesc.getText().toString());
        assertEquals("互动", activity.binding.viewPager.getAdapter().getPageTitle(0).toString());
        assertEquals("相关文章", activity.binding.viewPager.getAdapter().getPageTitle(1).toString());
        // Comments tab: the topic's comments; news tab (loaded when first shown): the news the topic lists.
        assertShown(activity.binding.viewPager, "最新互动");
        assertShown(activity.binding.viewPager, "夜经济要兼顾安静的居住环境。");
        View tab = find(activity.binding.tabLayout, "相关文章");
        // The label is found by its text, but the click listener sits on an ancestor, so the loop
        // climbs parents until it reaches the view that has one.
        while (!tab.hasOnClickListeners()) {
            tab = (View) tab.getParent();
        }
        tab.performClick();
        // The news tab loads when it is first shown, so layout runs again after the switch.
        layout(activity);
        assertEquals(1, activity.binding.viewPager.getCurrentItem());
        assertShown(activity.binding.viewPager, "图集：湘江两岸夜景");
        assertShown(activity.binding.viewPager, "长沙地铁新线开通试运营");

        // Favourite: stored by the app's request service, icon and message follow.
        activity.binding.favoriteIcon.performClick();
        // The favourite click hands its request to HttpService as a started service, which
        // Robolectric records but does not run.
        Intent request = shadowOf(s.app).getNextStartedService();
        assertEquals(HttpService.class.getName(), request.getComponent().getClassName());
        // Creates the service and delivers the recorded intent with flags 0 and start id 1, which
        // runs the request.
        Robolectric.buildService(HttpService.class, request).create().startCommand(0, 1);
        // waitFor keeps polling until the success toast appears, since the reply does not arrive
        // within the click.
        waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, ShoucangAddParser.isFavorited(activity, "80001", "4064", "0", ""));
        // The icon switched to the favourited drawable, checked by the resource it was created
        // from.
        assertEquals(cn.com.elrotor.mobile.xhnnews.R.mipmap.btn_shoucang_ok,
                shadowOf(activity.binding.favoriteIcon.getDrawable()).getCreatedFromResId());

        // Share: the title and the topic's link go to the share sheet.
        activity.binding.shareButton.performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the send intent; that intent's text must start with the title and end
        // with the link.
        String shared = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(shared, shared.startsWith("你怎么看城市夜经济？"));
        assertTrue(shared, shared.endsWith(TOPIC_URL));

        // Publish: the publishing page for this topic, its title as the hint.
        activity.binding.bottomPublish.performClick();
        // Lets the publish click's posted work run before the started activity is read.
        idle();
        Intent publish = shadowOf(s.app).getNextStartedActivity();
        assertNotNull(publish);
        assertEquals(CommentPublishActivity.class.getName(), publish.getComponent().getClassName());
        assertEquals("80001", publish.getStringExtra("topicid"));
        assertEquals("你怎么看城市夜经济？", publish.getStringExtra("hint"));
        assertEquals(TOPIC_URL, publish.getStringExtra("url"));
    }

    @Test
    public void hotCommentsTabWithNoCommentsInThePeriodShowsTheEmptyState() {
        // The sample's comments are all older than the 24 hours of interval 0.
        Bundle args = new Bundle();
        args.putInt("interval", 0);
        HotCommentFragment tab = new HotCommentFragment();
        tab.setArguments(args);
        NewsTestSupport.host(tab);
        idle();

        // The loading tip is gone and the empty tip is shown, so the load finished with nothing to
        // list.
        assertNull(tab.getView().findViewWithTag(TipsType.LOADING));
        assertNotNull(tab.getView().findViewWithTag(TipsType.EMPTY));
    }
}
