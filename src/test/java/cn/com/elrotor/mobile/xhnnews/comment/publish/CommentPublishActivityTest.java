/*
 * Drives posting a comment with a photo and a place and checks that the comment list page behind
 * it shows the post. The list page is opened first and kept. The publishing page then gets a photo
 * through the picker and a place through the map page, whose result is handed back by hand. setUp
 * prepares what these screens read: a one-photo media store holding a real JPEG file, a last known
 * network location, and a shadow geocoder that always returns one fixed place.
 */
package cn.com.elrotor.mobile.xhnnews.comment.publish;

import static cn.com.elrotor.mobile.testsupport.LoggedInServer.assertShown;
import static cn.com.elrotor.mobile.testsupport.ScreenTexts.find;
import static cn.com.elrotor.mobile.testsupport.LocalFeaturesServer.idle;
import static cn.com.elrotor.mobile.testsupport.LocalFeaturesServer.layout;
import static cn.com.elrotor.mobile.testsupport.LocalFeaturesServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.elrotor.mobile.baidumap.BaiduLocationActivity;
import cn.com.elrotor.mobile.base.application.BaseApplication;
import cn.com.elrotor.mobile.testsupport.LoggedInServer;
import cn.com.elrotor.mobile.xhnnews.R;
import cn.com.elrotor.mobile.xhnnews.comment.CommentActivity;
import cn.com.elrotor.mobile.testsupport.OnePhotoMediaStore;
import cn.com.elrotor.mobile.testsupport.Views;
import cn.finalteam.galleryfinal.PhotoSelectActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.baidu.mapapi.SDKInitializer;
import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.Store;

/** Posting with photos and a place (/comment/publish): photos from the picker, the place from the map, then the post is listed. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class, qualifiers = "w480dp-h2000dp", shadows = CommentPublishActivityTest.ShadowPlaces.class)
public class CommentPublishActivityTest {
    /**
     * Passed to the publishing page as its "url" extra.
     */
    private static final String TOPIC_URL = "https://m.newsapp.example/topic/80001.html";

    /** The device's geocoder: one place near any point. */
    @Implements(Geocoder.class)
    public static class ShadowPlaces {
        /**
         * Ignores maxResults and always returns one address that carries the queried coordinates.
         * So any location the map page looks up resolves to the same place.
         */
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address place = new Address(Locale.CHINA);
            place.setAdminArea("湖南省");
            place.setLocality("长沙市");
            place.setFeatureName("五一广场");
            place.setAddressLine(0, "湖南省长沙市芙蓉区五一大道");
            place.setLatitude(latitude);
            place.setLongitude(longitude);
            List<Address> out = new ArrayList<>();
            out.add(place);
            return out;
        }
    }

    /**
     * The photo file is created here and removed after each test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private LoggedInServer s;

    @Before
    public void setUp() throws Exception {
        // Location permissions are granted along with phone state so the map page can read the
        // device location.
        s = new LoggedInServer().login("13800000001", "secret123");
        shadowOf(s.app).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        // As InitializeService does at start.
        SDKInitializer.initialize(s.app);

        // Writes a 64×48 JPEG so the picker and the upload have a real, decodable file. The same
        // size is registered with the media store.
        File photo = tmp.newFile("night.jpg");
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", photo);
        OnePhotoMediaStore.holding(photo.getPath(), 64, 48);

        // The network provider's last known fix is what the map page can start from. Any point
        // gives the geocoder's one place.
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(28.1960);
        fix.setLongitude(112.9770);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) s.app.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix);
    }

    @After
    public void tearDown() {
        s.close();
    }
    /**
     * Builds the activity through resume and lays it out, so its lists have attached rows before
     * they are searched.
     */
    private static Activity open(Class<? extends Activity> cls, Intent intent) {
        Activity a = Robolectric.buildActivity(cls, intent).setup().get();
        layout(a);
        return a;
    }

    @Test
    public void postsPhotosAndAPlacePickedOnTheMapAndTheOpenListShowsThePost() throws Exception {
        // The topic's comment list, open behind the publishing page.
        ARouter.getInstance().build("/comment/act").withString("news_id", "80001").navigation(s.app);
        Activity listPage = open(CommentActivity.class, shadowOf(s.app).getNextStartedActivity());
        assertShown(listPage.findViewById(R.id.comment_recyclerview), "夜经济要兼顾安静的居住环境。");

        ARouter.getInstance().build("/comment/publish").withString("topicid", "80001")
                .withString("url", TOPIC_URL).withString("hint", "你怎么看城市夜经济？").navigation(s.app);
        Activity publish = open(CommentPublishActivity.class, shadowOf(s.app).getNextStartedActivity());
        EditText content = publish.findViewById(R.id.publish_content_et);
        // The "hint" extra becomes the input's hint.
        assertEquals("你怎么看城市夜经济？", content.getHint().toString());

        // A photo through the picker.
        GridView photos = publish.findViewById(R.id.publish_gridview);
        // One cell before picking and two after, so each picked photo adds one cell.
        assertEquals(1, photos.getAdapter().getCount());
        // Tapping the first cell opens a choice dialog. The shadow's populateItems attaches its
        // rows so that item 0 can be clicked.
        photos.performItemClick(null, 0, 0);
        ListView choices = ShadowDialog.getLatestDialog().findViewById(cn.com.elrotor.mobile.base.R.id.custom_dialog_list);
        shadowOf(choices).populateItems();
        shadowOf(choices).performItemClick(0);
        // Runs main-looper work posted up to 100 ms ahead, which lets the picker start be
        // recorded.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Intent pick = shadowOf(s.app).getNextStartedActivity();
        assertEquals(PhotoSelectActivity.class.getName(), pick.getComponent().getClassName());
        Activity picker = open(PhotoSelectActivity.class, pick);
        Views.ofKind(picker.getWindow().getDecorView(), GridView.class).get(0).performItemClick(null, 1, 1);
        // The done button's label shows one photo chosen out of a limit of 9.
        find(picker.getWindow().getDecorView(), "完成(1/9)").performClick();
        idle();
        assertEquals(2, photos.getAdapter().getCount());

        // The place through the map.
        publish.findViewById(R.id.location_vf).performClick();
        idle();
        // The map page is started for a result, so the request is read from the publishing
        // activity's shadow.
        ShadowActivity.IntentForResult mapRequest = shadowOf(publish).getNextStartedActivityForResult();
        assertEquals(BaiduLocationActivity.class.getName(), mapRequest.intent.getComponent().getClassName());
        Activity map = open(BaiduLocationActivity.class, mapRequest.intent);
        final RecyclerView places = map.findViewById(cn.com.elrotor.mobile.baidumap.R.id.locationRecyclerView);
        // Three rows are expected: the "no address" choice, the city, and the geocoder's place.
        waitFor(() -> places.getAdapter().getItemCount() == 3);
        layout(map);
        assertShown(places, "不选择地址");
        assertShown(places, "湖南省长沙市");
        // findContainingItemView turns the matched text view into its row, which is what takes the
        // click.
        places.findContainingItemView(find(places, "五一广场")).performClick();
        idle();
        map.findViewById(cn.com.elrotor.mobile.baidumap.R.id.common_right).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(map).getResultCode());
        // Robolectric does not deliver activity results on its own, so the map page's result is
        // handed to the publishing page here.
        shadowOf(publish).receiveResult(mapRequest.intent, Activity.RESULT_OK, shadowOf(map).getResultIntent());
        assertEquals("五一广场", ((TextView) publish.findViewById(R.id.location_name)).getText().toString());
        assertEquals("湖南省长沙市芙蓉区五一大道", ((TextView) publish.findViewById(R.id.location_address)).getText().toString());

        content.setText("夜市很热闹，也要控制噪音");
        publish.findViewById(R.id.publish_ok).performClick();
        // The page finishes only after the post has been sent.
        waitFor(publish::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(publish).getResultCode());
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());

        JsonObject posted = s.commentWithContent("夜市很热闹，也要控制噪音");
        assertEquals("80001", Store.str(posted, "news"));
        // The stored address is the feature name and the address line joined by a comma.
        assertEquals("五一广场,湖南省长沙市芙蓉区五一大道", Store.str(posted, "address"));
        assertEquals(1, posted.getAsJsonArray("images").size());
        // The one photo was uploaded and stored as "1.jpeg".
        assertTrue(s.server.getStore().state("uploads").containsKey("1.jpeg"));

        // Lays out the kept list page again, so its refreshed rows are attached. The new row shows
        // the place, and its image grid is visible.
        layout(listPage);
        RecyclerView list = listPage.findViewById(R.id.comment_recyclerview);
        View item = list.findContainingItemView(find(list, "夜市很热闹，也要控制噪音"));
        assertShown(item, "五一广场,湖南省长沙市芙蓉区五一大道");
        assertEquals(View.VISIBLE, item.findViewById(R.id.mNineGridLayout).getVisibility());
    }
}
