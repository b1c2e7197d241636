/*
 * Covers the in-app browser opened for an item of type 6, and the methods its page can call on the
 * object bound as "vmobile". setUp routes a BaseRouter item through IntentUtil and builds
 * WebPageActivity from the resulting intent. It then takes the platform WebView out of the
 * X5WebView wrapper to get its Robolectric shadow and the bound JSObject. Cases call JSObject
 * methods directly, as page script would. They check the activities started, the javascript: URLs
 * loaded back into the view, or the dialogs shown.
 */
package cn.com.elrotor.mobile.xhnnews.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.webkit.GeolocationPermissions;

import cn.com.elrotor.loginutil.activity.LoginActivity;
import cn.com.elrotor.mobile.base.application.BaseApplication;
import cn.com.elrotor.mobile.base.preferencefile.SharedPreferencesTools;
import cn.com.elrotor.mobile.base.router.BaseRouter;
import cn.com.elrotor.mobile.base.router.IntentUtil;
import cn.com.elrotor.mobile.tbswebview.X5WebView;
import cn.com.elrotor.mobile.testsupport.ArouterTestSupport;
import cn.com.elrotor.mobile.xhnnews.R;
import cn.com.elrotor.mobile.xhnnews.web.javascript.JSObject;
import cn.com.elrotor.mobile.testsupport.Views;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

/** The in-app browser opened for a web page item, and the calls its page makes through "vmobile". */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class WebPageActivityTest {

    /**
     * Given as the item's url, and expected back as the last URL the view loaded.
     */
    private static final String PAGE = "https://m.newsapp.example/special/9101.html";

    private Application app;
    private WebPageActivity activity;
    /**
     * Shadow of the platform view inside the wrapper; it records loaded URLs, the chrome client
     * and bound script interfaces.
     */
    private ShadowWebView web;
    private JSObject page;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        ArouterTestSupport.init(app);
        BaseRouter item = new BaseRouter();
        // Type 6 is the value that routing sends to WebPageActivity, as the class-name check below
        // confirms.
        item.isAtlas = 6;
        item.url = PAGE;
        item.title = "春耕进行时";
        IntentUtil.startIntent(app, item);
        // The shadow application captures the intent IntentUtil started instead of launching
        // anything, so it can be built by hand.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(WebPageActivity.class.getName(), intent.getComponent().getClassName());
        activity = Robolectric.buildActivity(WebPageActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The first X5WebView found under the webView container is used; its getView() supplies
        // the platform WebView whose shadow is read.
        X5WebView x5 = Views.ofKind(activity.findViewById(R.id.webView), X5WebView.class).get(0);
        web = shadowOf((android.webkit.WebView) x5.getView());
        // Whatever is bound under the name vmobile; every case below calls into it as page script
        // would.
        page = (JSObject) web.getJavascriptInterface("vmobile");
    }

    @After
    public void tearDown() {
        ArouterTestSupport.reset();
    }

    @Test
    public void loadsThePageItIsGiven() {
        assertEquals(PAGE, web.getLastLoadedUrl());
    }

    @Test
    public void pageShareReachesTheShareSheet() {
        // The page offers its own share content; the share button then shares it.
        page.setShare("{\"share_title\":\"春耕\",\"share_des\":\"全省春耕\",\"share_url\":\"https://m.newsapp.example/s/1.html\","
                + "\"share_img\":\"https://img.newsapp.example/news/50001.jpg\"}");
        // setShare only stores the content; the click then opens a chooser whose wrapped
        // EXTRA_INTENT carries text ending with the share URL.
        activity.findViewById(R.id.web_page_share_iv).performClick();
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("https://m.newsapp.example/s/1.html"));

        // Or shares at once.
        page.beginShare("{\"share_title\":\"夜景\",\"share_des\":\"湘江\",\"share_url\":\"https://m.newsapp.example/s/2.html\","
                + "\"share_img\":\"\"}");
        // beginShare shares at once through posted work, so the looper is idled before reading;
        // the text is title, description and URL joined by newlines.
        shadowOf(Looper.getMainLooper()).idle();
        send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("夜景\n湘江\nhttps://m.newsapp.example/s/2.html", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void userInfoAsksALoggedOutUserToLogIn() {
        page.getUserInfo();

        // With no one logged in, getUserInfo starts LoginActivity for result with request code
        // 1001 and isCallBack set to true.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(1001, started.requestCode);
        assertTrue(started.intent.getBooleanExtra("isCallBack", false));
    }

    @Test
    public void locationIsHandedBackToThePage() {
        // The values getLocationInfo hands back come from this saved location; the check expects
        // cityname 长沙市, latitude 28.19 and longitude 112.97 from these arguments.
        SharedPreferencesTools.setLocation(app, "中国", "28.19", "112.97", "湖南省", "长沙市", "长沙市", "岳麓区", "麓山路");

        page.getLocationInfo();
        shadowOf(Looper.getMainLooper()).idle();

        // The answer reaches the page as a javascript: URL calling setLocationInfo with a JSON
        // object, so it shows as the last loaded URL.
        String call = web.getLastLoadedUrl();
        assertTrue(call, call.startsWith("javascript:setLocationInfo({"));
        assertTrue(call, call.contains("\"cityname\":\"长沙市\"") && call.contains("\"latitude\":\"28.19\"")
                && call.contains("\"longitude\":\"112.97\""));
    }

    @Test
    public void aPageGetsTheLocationOnlyWhenTheUserAllowsIt() {
        // Each answer is recorded as origin, allow and retain joined by spaces, so order and
        // values can be compared as strings.
        final List<String> answers = new ArrayList<>();
        GeolocationPermissions.Callback callback = new GeolocationPermissions.Callback() {
            @Override
            public void invoke(String origin, boolean allow, boolean retain) {
                answers.add(origin + " " + allow + " " + retain);
            }
        };

        // Invokes the chrome client's prompt as the view would when a page asks for location;
        // nothing is answered until a dialog button is clicked.
        web.getWebChromeClient().onGeolocationPermissionsShowPrompt("https://m.newsapp.example", callback);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(answers.isEmpty());
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        // Cancel answers false and does not retain the choice.
        ask.findViewById(cn.com.elrotor.mobile.base.R.id.cancel_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Collections.singletonList("https://m.newsapp.example false false"), answers);

        web.getWebChromeClient().onGeolocationPermissionsShowPrompt("https://m.newsapp.example", callback);
        shadowOf(Looper.getMainLooper()).idle();
        // A second prompt raises a fresh dialog; confirm answers true, again not retained, as the
        // second recorded entry.
        ShadowDialog.getLatestDialog().findViewById(cn.com.elrotor.mobile.base.R.id.confirm_button).performClick();
        assertEquals("https://m.newsapp.example true false", answers.get(1));
    }

    @Test
    public void openUrlCallPhoneAndClosePageReachTheApp() {
        // openUrl opens another WebPageActivity with the link under "url"; callPhone only opens
        // the dialer on a tel: URI; closePage finishes this activity.
        page.openUrl("下一页", "https://m.newsapp.example/next.html");
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebPageActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("https://m.newsapp.example/next.html", next.getStringExtra("url"));

        page.callPhone("073112345");
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:073112345", dial.getDataString());

        page.closePage();
        assertTrue(activity.isFinishing());
    }
}
