/*
 * Builds a VideoPlayer in a plain activity's content and binds a VideoPackage that has only a
 * title, with share and favourite listeners. It then reads the title view and the switch button's
 * visibility. It clicks share and favourite and records which listeners ran. The other bindVideo
 * arguments stay null.
 */
package cn.com.elrotor.mobile.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.com.elrotor.mobile.video.bean.VideoPackage;
import cn.com.elrotor.mobile.video.listener.OnClickShoucangListener;
import cn.com.elrotor.mobile.video.listener.OnClickVideoShareListener;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The inline player's control bar: title, share and favourite reach their listeners. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VideoPlayerTest {

    @Test
    public void controlBarShowsTheVideoAndHandsOnItsButtons() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout parent = new FrameLayout(activity);
        // The parent becomes the content view, so the player added below is attached to a window.
        // The player also gets its parent in the constructor.
        activity.setContentView(parent);
        VideoPlayer player = new VideoPlayer(activity, parent);
        parent.addView(player);

        // Final so the anonymous listeners can add to it.
        final List<String> clicks = new ArrayList<>();
        VideoPackage video = new VideoPackage();
        video.title = "湘江夜景";
        player.bindVideo(video, new OnClickVideoShareListener() {
            @Override
            public void share() {
                clicks.add("share");
            }
        }, null, null, new OnClickShoucangListener() {
            @Override
            public void shoucang() {
                clicks.add("fav");
            }
        }, null);

        assertEquals("湘江夜景", ((TextView) player.findViewById(R.id.tv_title)).getText().toString());
        // With these arguments the switch button stays hidden.
        assertEquals(View.GONE, player.findViewById(R.id.btn_switch).getVisibility());
        player.findViewById(R.id.btn_share).performClick();
        player.findViewById(R.id.btn_fav).performClick();
        // Only membership is checked, so call order and count are not.
        assertTrue(clicks.contains("share") && clicks.contains("fav"));
    }
}
