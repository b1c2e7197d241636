/*
 * Drives the whole write-a-complaint flow through the real activities under Robolectric, against a
 * local server whose store the test reads back at the end. setUp fixes where the device is,
 * through both the geocoder shadow and the saved location, and places one generated JPEG in the
 * fake media store, so the map picker and the photo picker each have something to offer. The test
 * walks from the list to the type screen and then to the write screen. It checks that a post
 * without content is refused, adds a photo and a place, publishes, and checks the stored post
 * field by field. It then feeds the write result back through the type screen and refreshes the
 * list. Each screen is built from the intent its predecessor started, so a screen can only be
 * built after the click that queues its intent.
 */
package cn.com.elrotor.mobile.xhnnews.xiangwen;

import static cn.com.elrotor.mobile.testsupport.LocalFeaturesServer.idle;
import static cn.com.elrotor.mobile.testsupport.LocalFeaturesServer.layout;
import static cn.com.elrotor.mobile.testsupport.LocalFeaturesServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.elrotor.mobile.base.application.BaseApplication;
import cn.com.elrotor.mobile.base.preferencefile.SharedPreferencesTools;
import cn.com.elrotor.mobile.baidumap.BaiduLocationActivity;
import cn.com.elrotor.mobile.testsupport.LocalFeaturesServer;
import cn.com.elrotor.mobile.testsupport.PlacesGeocoder;
import cn.com.elrotor.mobile.xhnnews.R;
import cn.com.elrotor.mobile.testsupport.OnePhotoMediaStore;
import cn.com.elrotor.mobile.testsupport.Views;

import cn.finalteam.galleryfinal.PhotoSelectActivity;

import com.google.gson.JsonObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.Store;

/** Writing a 湘问 complaint: type, text, a photo from the picker, a place from the map; then it is listed. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class, shadows = PlacesGeocoder.class)
public class WritePostTest {

    /**
     * Created fresh in setUp and closed in tearDown, so no test sees another's server store; it
     * supplies the app context, the store and the helpers for started intents and permission
     * prompts.
     */
    private LocalFeaturesServer env;

    @Before
    public void setUp() throws Exception {
        env = new LocalFeaturesServer();
        // Runs before anything asks for places, so the map picker later lists places around the
        // same point that the saved location below describes.
        PlacesGeocoder.deviceInChangsha(env.app);
        // Where the app's background location put the device at start.
        SharedPreferencesTools.setLocation(env.app, "中国", "28.1941", "112.9823", "湖南", "长沙", "长沙", "芙蓉区", "湖南省长沙市芙蓉区五一大道");
        // The photo is written into the app's cache directory as a 640 by 480 ARGB bitmap
        // compressed to JPEG at quality 90; the same 640 and 480 are given to the media store so
        // the recorded size matches the file.
        File photo = new File(env.app.getCacheDir(), "street_light.jpg");
        // try-with-resources closes the stream before the path is registered, so the file is
        // complete by the time the picker reads it.
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The media store now holds exactly this one photo, which is why the picker's library grid
        // has it at position 1, after the camera cell.
        OnePhotoMediaStore.holding(photo.getPath(), 640, 480);
    }

    @After
    public void tearDown() throws Exception {
        env.close();
    }

    /**
     * Both publish attempts go through the click and then the READ_PHONE_STATE grant, so the
     * refusal at the first attempt and the send at the second take the same route.
     */
    private void publish(WriteActivity write) throws Exception {
        write.findViewById(R.id.publish_ok).performClick();
        env.allowThroughDexter(Manifest.permission.READ_PHONE_STATE);
    }

    @Test
    public void complaintWithPhotoAndPlaceIsSentAndListed() throws Exception {
        // setup() runs create, start and resume; layout then gives the views sizes so their
        // children exist and can be clicked.
        XiangWenListActivity list = Robolectric.buildActivity(XiangWenListActivity.class).setup().get();
        layout(list);
        list.findViewById(R.id.xiangwen_list_write).performClick();
        TypeSelectActivity types = Robolectric.buildActivity(TypeSelectActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        types.findViewById(R.id.select_tousu).performClick();
        // The type screen starts the write screen for a result; toWrite is kept because
        // receiveResult further down must be given this same intent.
        Intent toWrite = shadowOf(types).getNextStartedActivityForResult().intent;
        WriteActivity write = Robolectric.buildActivity(WriteActivity.class, toWrite).setup().get();
        // Choosing 投诉 on the type screen is what sets this heading on the write screen.
        assertEquals("发布投诉", ((TextView) write.findViewById(R.id.publish_type)).getText().toString());

        ((EditText) write.findViewById(R.id.publish_title_et)).setText("小区门口路灯坏了");
        ((EditText) write.findViewById(R.id.publish_who_et)).setText("芙蓉区城管局");
        ((EditText) write.findViewById(R.id.publish_name_et)).setText("王女士");
        ((EditText) write.findViewById(R.id.publish_tel_et)).setText("13800138000");
        // Every field except the content is filled, so this attempt must stop at the content toast
        // and send nothing.
        publish(write);
        assertEquals("请填写投诉内容！", ShadowToast.getTextOfLatestToast());

        // A photo: the add cell, "选择照片", then the picker over the photo library.
        GridView photos = write.findViewById(R.id.publish_gridview);
        // While no photo is chosen, position 0 of the grid is the add cell, and clicking it opens
        // the chooser dialog.
        photos.performItemClick(null, 0, 0);
        Dialog chooser = ShadowDialog.getLatestDialog();
        View sheet = chooser.getWindow().getDecorView();
        // The dialog's decor view is measured at exactly 1080 wide and at most 1920 high, then
        // laid out, so that its ListView creates child rows; without this getChildAt(0) would have
        // no row to read or click.
        sheet.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        sheet.layout(0, 0, sheet.getMeasuredWidth(), sheet.getMeasuredHeight());
        ListView choices = chooser.findViewById(R.id.custom_dialog_list);
        assertEquals("选择照片", Views.withText(choices.getChildAt(0), "").getText().toString());
        choices.performItemClick(choices.getChildAt(0), 0, 0);
        // idle(200) lets the delayed start of the picker run before its intent is taken.
        idle(200);
        PhotoSelectActivity picker = Robolectric.buildActivity(PhotoSelectActivity.class, env.nextStarted()).setup().get();
        GridView library = Views.ofKind(picker.getWindow().getDecorView(), GridView.class).get(0);
        // Position 1 is the single photo placed in the media store in setUp.
        library.performItemClick(null, 1, 1);   // cell 0 is the camera
        Views.withText(picker.getWindow().getDecorView(), "完成(").performClick();
        // One chosen photo plus the add cell gives a count of 2.
        assertEquals(2, photos.getAdapter().getCount());   // the photo and the add cell

        // A place: the map picker, the second place near the device.
        write.findViewById(R.id.location_vf).performClick();
        // The map picker is started for a result only after the coarse-location permission is
        // granted, so the intent is read after this line.
        env.allowThroughDexter(Manifest.permission.ACCESS_COARSE_LOCATION);
        ShadowActivity.IntentForResult toMap = shadowOf(write).getNextStartedActivityForResult();
        assertEquals(BaiduLocationActivity.class.getName(), toMap.intent.getComponent().getClassName());
        BaiduLocationActivity map = Robolectric.buildActivity(BaiduLocationActivity.class, toMap.intent).setup().get();
        RecyclerView places = map.findViewById(cn.com.elrotor.mobile.baidumap.R.id.locationRecyclerView);
        // The map screen fills its list asynchronously; waiting for four places avoids clicking
        // before the rows are bound, and layout then creates the child views.
        waitFor(() -> places.getAdapter().getItemCount() == 4);
        layout(map);
        // The child at index 2 is the place whose name and address are checked after the result
        // comes back.
        places.getChildAt(2).performClick();
        map.findViewById(cn.com.elrotor.mobile.baidumap.R.id.common_right).performClick();
        // The map screen was built on its own, so its result code and intent are handed to the
        // write screen by hand with the intent the write screen used to start it.
        shadowOf(write).receiveResult(toMap.intent, shadowOf(map).getResultCode(), shadowOf(map).getResultIntent());
        assertEquals("五一广场", ((TextView) write.findViewById(R.id.location_name)).getText().toString());
        assertEquals("湖南省长沙市芙蓉区五一大道", ((TextView) write.findViewById(R.id.location_address)).getText().toString());

        ((EditText) write.findViewById(R.id.publish_content_et)).setText("路灯坏了一个月，晚上出行不便。");
        // With the content now filled, the same publish path sends the post; the screen finishes
        // only after the server answers, which waitFor polls for.
        publish(write);
        waitFor(write::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        // This RESULT_OK is what the type screen receives further down.
        assertEquals(Activity.RESULT_OK, shadowOf(write).getResultCode());

        // Finds the sent post in the server store by its title, then checks each field as it was
        // stored.
        JsonObject sent = Store.first(env.server.getStore().object("xiangwen").getAsJsonArray("posts"), "title", "小区门口路灯坏了");
        assertEquals("路灯坏了一个月，晚上出行不便。", Store.str(sent, "content"));
        // Category and area arrive as codes rather than names: the 投诉 type is stored as "1", and
        // so is the area.
        assertEquals("1", Store.str(sent, "category"));
        assertEquals("1", Store.str(sent, "area"));
        assertEquals("芙蓉区城管局", Store.str(sent, "unit"));
        assertEquals("王女士", Store.str(sent, "author"));
        assertEquals("13800138000", Store.str(sent, "mobile"));
        // The stored location is the place name and the address joined by a comma.
        assertEquals("五一广场,湖南省长沙市芙蓉区五一大道", Store.str(sent, "location"));
        // The one picked photo became exactly one image entry.
        assertEquals(1, sent.getAsJsonArray("images").size());

        // The type screen hands over to "my 湘问"; the list, refreshed, shows the new post first.
        shadowOf(types).receiveResult(toWrite, shadowOf(write).getResultCode(), shadowOf(write).getResultIntent());
        assertEquals(XiangWenMyActivity.class.getName(), shadowOf(types).getNextStartedActivity().getComponent().getClassName());
        ((SmartRefreshLayout) list.findViewById(R.id.xiangwen_list_smartLayout)).autoRefresh();
        // The list is refreshed by hand so it reloads from the server, and layout binds the rows
        // before child 0 is read.
        layout(list);
        RecyclerView rows = list.findViewById(R.id.xiangwen_list_recyclerview);
        assertEquals("小区门口路灯坏了", ((TextView) rows.getChildAt(0).findViewById(R.id.xiangwen_list_item_title)).getText().toString());
        assertEquals("投诉", ((TextView) rows.getChildAt(0).findViewById(R.id.xiangwen_list_item_type)).getText().toString());
        // Only the start is compared, because the location line shows more than the place name.
        assertTrue(((TextView) rows.getChildAt(0).findViewById(R.id.xiangwen_list_item_location)).getText().toString().startsWith("五一广场"));
    }
}
