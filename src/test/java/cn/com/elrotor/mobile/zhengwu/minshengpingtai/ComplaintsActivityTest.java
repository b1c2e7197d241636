/*
 * Files complaints through ComplaintsActivity under Robolectric against the public-affairs server,
 * then checks the record stored under wenzheng. The area tree is synced and the user logged in
 * before the activity is built, because the form starts with the login's name and the area picker
 * reads the synced tree. A type other than 全部类别 must be picked before submitting, or nothing is
 * sent. AsyncTasks run inline, and idle advances the main looper 200 ms so replies, dialogs and
 * posted work can arrive. The photo test also stocks a media store holding one image, which the
 * gallery picker lists.
 */
package cn.com.elrotor.mobile.zhengwu.minshengpingtai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.elrotor.mobile.base.application.BaseApplication;
import cn.com.elrotor.mobile.base.model.BaseCallbackInterface;
import cn.com.elrotor.mobile.base.preferencefile.SharedPreferencesTools;
import cn.com.elrotor.mobile.testsupport.PublicAffairsServer;
import cn.com.elrotor.mobile.testsupport.Views;
import cn.com.elrotor.mobile.zhengwu.R;
import cn.com.elrotor.mobile.zhengwu.widget.addressPicker.bean.AreaTreePackage;
import cn.com.elrotor.mobile.zhengwu.widget.addressPicker.model.AreaTreeModel;
import cn.com.elrotor.mobile.zhengwu.widget.nicespinner.NiceSpinner;
import cn.com.elrotor.mobile.testsupport.OnePhotoMediaStore;
import cn.com.elrotor.mobile.testsupport.PlacesGeocoder;
import cn.finalteam.galleryfinal.PhotoSelectActivity;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import server.Store;

/** Filing a complaint: type, text, area from the synced tree, a photo from the picker, sent with the upload. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class ComplaintsActivityTest {

    private PublicAffairsServer server;

    @Before
    public void setUp() throws Exception {
        server = PublicAffairsServer.start();
        // From here on, AsyncTasks run at once on the caller's thread instead of a background
        // executor, so their results are in place by the next idle.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    private static void idle() {
        // Advances 200 ms of main-looper time so delayed posts and replies run; idle alone would
        // run only the tasks already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    /** The area tree the app syncs at start. */
    private void syncAreaTree() {
        // Success is ignored. A failure fails the test with the package's message, so a broken
        // sync shows up here rather than as an empty picker later.
        new AreaTreeModel(server.app).fetchAreaTree(new BaseCallbackInterface<AreaTreePackage>() {
            public void onSuccess(AreaTreePackage p) { }
            public void onFailure(AreaTreePackage p) { throw new AssertionError(p.message); }
            public void onFinish() { }
        });
        // Idling lets the fetch's reply arrive before the caller goes on.
        idle();
    }

    private static void fillTitleContentAndTarget(ComplaintsActivity activity) {
        ((EditText) activity.findViewById(R.id.activity_write_question_title_et)).setText("开福区路灯不亮");
        ((EditText) activity.findViewById(R.id.activity_write_question_content_et)).setText("开福区某路段路灯已经连续一周不亮，夜间出行很不安全。");
        // Title, content and target are the fields every submit test fills; type and area are left
        // to each test.
        EditText target = activity.findViewById(R.id.activity_complaints_complaints_name);
        target.requestFocus();
        shadowOf(activity).setCurrentFocus(target); // what the typing user leaves focused
        target.setText("市城管局");
    }

    @Test
    public void aComplaintWithAreaAndPhotoReachesTheServer() throws Exception {
        // A 40 by 30 PNG written into the app's files directory gives the picker a real, decodable
        // file to send.
        File photo = new File(server.app.getFilesDir(), "street.png");
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", photo);
        OnePhotoMediaStore.holding(photo.getAbsolutePath(), 1, 1);
        // Both of these happen before the screen is built, since the name check and the area
        // picker below depend on them.
        syncAreaTree();
        server.login("1", "湘江读者", "13800000001");

        ComplaintsActivity activity = Robolectric.buildActivity(ComplaintsActivity.class).setup().get();
        idle();

        // The form starts with the user's name and phone and the types from the server.
        assertEquals("湘江读者", ((EditText) activity.findViewById(R.id.activity_submit_question_name_et)).getText().toString());
        NiceSpinner types = activity.findViewById(R.id.NiceSpinner0);
        // 全部类别 is the text shown before any type is picked.
        assertEquals("全部类别", types.getText().toString());
        types.performClick();
        // The spinner's choices open in a popup window, found through the app's shadow and
        // searched for its ListView.
        ListView typeList = Views.ofKind(shadowOf(server.app).getLatestPopupWindow().getContentView(), ListView.class).get(0);
        Views.clickItem(typeList, 1); // the list leaves out the shown 全部类别: 咨询, 投诉, 建议
        assertEquals("投诉", types.getText().toString());

        fillTitleContentAndTarget(activity);

        // Area: the picker over the synced tree, 湖南省 / 长沙市 / 开福区.
        activity.findViewById(R.id.activity_complainst_location_change).performClick();
        idle();
        Dialog picker = ShadowDialog.getLatestDialog();
        // 确定 is pressed without moving the wheels, so the picker's starting selection is accepted.
        Views.withText(picker.getWindow().getDecorView(), "确定").performClick();
        assertEquals("长沙市开福区", ((TextView) activity.findViewById(R.id.activity_complainst_location)).getText().toString());

        // Photo: "+" cell, 选择照片, one photo in the picker, 完成.
        GridView grid = activity.findViewById(R.id.activity_write_question_photo_gridview);
        // Cell 0 is the + cell while no photo is chosen, and clicking it opens a choice dialog.
        Views.clickItem(grid, 0);
        Dialog choice = ShadowDialog.getLatestDialog();
        idle();
        Views.clickItem(choice.findViewById(cn.com.elrotor.mobile.base.R.id.custom_dialog_list), 0);
        idle();
        // The gallery intent is read from the app's shadow, and the picker is built from it by
        // hand.
        Intent pick = shadowOf(server.app).getNextStartedActivity();
        assertEquals(PhotoSelectActivity.class.getName(), pick.getComponent().getClassName());
        PhotoSelectActivity gallery = Robolectric.buildActivity(PhotoSelectActivity.class, pick).setup().get();
        GridView photos = Views.ofKind(gallery.getWindow().getDecorView(), GridView.class).get(0);
        Views.clickItem(photos, 1); // cell 0 is the camera
        Views.withText(gallery.getWindow().getDecorView(), "完成").performClick();
        assertEquals(2, grid.getAdapter().getCount()); // the photo and "+"

        activity.findViewById(R.id.submit).performClick();
        idle();

        // Store.first finds the stored record by its title. A null result means the submit never
        // reached the server, and the latest toast then serves as the failure message.
        JsonObject sent = Store.first(server.server.getStore().records("wenzheng"), "title", "开福区路灯不亮");
        assertNotNull(ShadowToast.getTextOfLatestToast(), sent);
        // Entry 1 of the list, 投诉, is sent as type 2.
        assertEquals("2", Store.str(sent, "type"));
        // The picked 开福区 is sent as area 1439; the relocation test expects the same value.
        assertEquals("1439", Store.str(sent, "area"));
        assertEquals("市城管局", Store.str(sent, "toName"));
        // The phone comes from the login, not from any field the test filled in.
        assertEquals("13800000001", Store.str(sent, "mobile"));
        JsonArray pics = sent.getAsJsonArray("pics");
        assertEquals(1, pics.size());
        assertEquals("提交成功，请等待部门回复", ShadowToast.getTextOfLatestToast());
        // A successful submit shows a toast and closes the form.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aComplaintWithoutARealTypeIsRefusedAndNothingIsSent() {
        server.login("1", "湘江读者", "13800000001");
        ComplaintsActivity activity = Robolectric.buildActivity(ComplaintsActivity.class).setup().get();
        idle();
        // Counting the records before the submit lets the check below prove that nothing new was
        // stored.
        int before = server.server.getStore().records("wenzheng").size();

        fillTitleContentAndTarget(activity);
        activity.findViewById(R.id.submit).performClick(); // the type is still 全部类别
        idle();

        // Validation stops the submit with a toast and keeps the form open.
        assertEquals("请选择投诉类型", ShadowToast.getTextOfLatestToast());
        assertEquals(before, server.server.getStore().records("wenzheng").size());
        assertFalse(activity.isFinishing());
    }

    @Test
    @Config(shadows = PlacesGeocoder.class)
    public void relocatingFilesTheComplaintUnderTheAreaFoundNow() throws Exception {
        syncAreaTree();
        server.login("1", "湘江读者", "13800000001");
        // Located in 芙蓉区 at an earlier start; the device is in 开福区 now.
        SharedPreferencesTools.setLocation(server.app, "中国", "28.1941", "112.9823", "湖南省", "长沙市", "长沙市", "芙蓉区", "湖南省长沙市芙蓉区五一大道");
        PlacesGeocoder.deviceInChangsha(server.app);
        // The shadow geocoder answers lookups with the 开福寺 place, so relocating resolves to 开福区.
        PlacesGeocoder.answer(PlacesGeocoder.place("开福寺", "湖南省长沙市开福区开福寺路", "湖南省", "长沙市", "开福区", 28.2190, 112.9860));
        shadowOf(server.app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        ComplaintsActivity activity = Robolectric.buildActivity(ComplaintsActivity.class).setup().get();
        idle();
        TextView area = activity.findViewById(R.id.activity_complainst_location);
        // The starting area text joins the saved city and district: 长沙市 plus 芙蓉区.
        assertEquals("长沙市芙蓉区", area.getText().toString());

        activity.findViewById(R.id.activity_complainst_location_ll).performClick();
        // Polls up to 100 times with a 20 ms sleep each time, about two seconds in all. It idles
        // the looper every round so the lookup's posted result can land, and stops as soon as the
        // text changes.
        for (int i = 0; i < 100 && !area.getText().toString().equals("长沙市开福区"); i++) {
            Thread.sleep(20); // the address is looked up off the main thread
            idle();
        }
        assertEquals("长沙市开福区", area.getText().toString());

        NiceSpinner types = activity.findViewById(R.id.NiceSpinner0);
        types.performClick();
        // Entry 1 again picks 投诉, so the submit passes type validation.
        Views.clickItem(Views.ofKind(shadowOf(server.app).getLatestPopupWindow().getContentView(), ListView.class).get(0), 1);
        fillTitleContentAndTarget(activity);
        activity.findViewById(R.id.submit).performClick();
        idle();

        JsonObject sent = Store.first(server.server.getStore().records("wenzheng"), "title", "开福区路灯不亮");
        assertNotNull(ShadowToast.getTextOfLatestToast(), sent);
        // The relocated district is sent, as the same 1439 the picker gives for 开福区, not the
        // earlier 芙蓉区.
        assertEquals("1439", Store.str(sent, "area"));
    }
}
