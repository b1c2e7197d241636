/*
 * Starts a sample content server and initialises Network as the application does. It then builds
 * the news-list service from Network.createXhnService and makes one blocking call. The request
 * carries XhnAPI's base parameters plus an action, a channel id, a page and a limit. The reply
 * must parse into a NewsListBean with state code 1 and two items whose fields match the sample
 * data. The server is started and stopped for each test.
 */
package cn.com.elrotor.mobile.network;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import cn.com.elrotor.mobile.base.R;
import cn.com.elrotor.mobile.base.application.BaseApplication;
import cn.com.elrotor.mobile.base.util.Tools;
import cn.com.elrotor.mobile.network.xhn.XhnAPI;
import cn.com.elrotor.mobile.xhnnews.api.XhnNewsListApiInterface;
import cn.com.elrotor.mobile.xhnnews.api.beans.NewsListBean;
import cn.com.elrotor.mobile.testsupport.SampleServer;

import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import server.ContentServer;

/** The service factory: services it creates reach the server that the xhn.server setting names and parse into the app's beans. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class NetworkTest {

    private ContentServer server;

    @Before
    public void setUp() throws Exception {
        server = SampleServer.start();
        // As XApplication.onCreate does.
        Application app = RuntimeEnvironment.getApplication();
        // The UA key and app id come from string resources, and false is passed as the second
        // argument.
        Network.init(app, false, app.getString(R.string.app_ua_key), app.getString(R.string.appid));
        Tools.context = app;
    }

    @After
    public void tearDown() {
        SampleServer.stop(server);
    }

    @Test
    public void xhnServiceLoadsAChannelsNewsListFromTheNamedServer() {
        // Adds the request fields to the base parameter map: the first page (0) of up to 20 items
        // of channel 1001.
        Map<String, String> params = XhnAPI.getBaseParams();
        params.put("action", "get_news_list");
        params.put("classid", "1001");
        params.put("page", "0");
        params.put("limit", "20");

        // blockingFirst waits for the observable's first item, so no scheduler handling is needed;
        // a failed request throws here.
        NewsListBean bean = Network.createXhnService(XhnNewsListApiInterface.class)
                .getNewsPushList(params).blockingFirst();

        assertEquals(1, bean.statecode);
        assertEquals(2, bean.data.value.size());
        assertEquals("全省春耕备耕有序推进", bean.data.value.get(0).title);
        // classID echoes the channel the request asked for.
        assertEquals("1001", bean.data.value.get(0).classID);
        assertEquals("图集：湘江两岸夜景", bean.data.value.get(1).title);
        // isAtlas is held as a string, "1" on the second sample item.
        assertEquals("1", bean.data.value.get(1).isAtlas);
    }
}
