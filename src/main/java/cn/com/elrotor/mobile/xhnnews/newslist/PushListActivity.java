/*
 * Shows one NewsListFragment under a header whose title comes from the intent's "title" extra,
 * with a default heading when that extra is empty or missing. The header views are looked up in
 * setTitle, which setupContent calls before wiring the back button. Resume and pause open and
 * close a Monitor page event, and the back button logs an event and finishes with a slide
 * animation.
 */
package cn.com.elrotor.mobile.xhnnews.newslist;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import cn.com.elrotor.mobile.base.activity.BaseSlideBackActivity;
import cn.com.elrotor.mobile.base.umeng.Monitor;
import cn.com.elrotor.mobile.base.util.ImmersedStatusbarUtils;
import cn.com.elrotor.mobile.base.widget.FontTextView;
import cn.com.elrotor.mobile.xhnnews.R;

import com.alibaba.android.arouter.facade.annotation.Route;

@Route(path = "/xhnnews/pushlist")
public class PushListActivity extends BaseSlideBackActivity implements View.OnClickListener {

    public ImageView leftButton;
    public ImageButton rightButton;
    public FontTextView centerTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.push_list_activity);
        ImmersedStatusbarUtils.initAfterSetContentViewForActivity(this, true, false, findViewById(R.id.push_list_main_layout));
        setupContent();
        setUmPageTitle("推送列表");
    }

    private void setupContent() {
        Intent start = getIntent();
        String title = start.getStringExtra("title");
        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
        } else {
            setTitle("24小时要闻");
        }
        // leftButton is only assigned inside setTitle, so this line needs one of the setTitle
        // calls above to have run.
        leftButton.setOnClickListener(this);
        // The fragment gets the raw extra, which may be null, rather than the fallback heading;
        // the empty classId means it records no channel events.
        NewsListFragment fragment = NewsListFragment.newInstanceWithWhat(title, "", "",4);
        getSupportFragmentManager().beginTransaction()
                .add(R.id.news_list_fragment_id, fragment)
                .commit();
    }

    /**
     * For String arguments this overload is chosen over the framework's setTitle(CharSequence); it
     * also fills the three header fields on each call.
     */
    public void setTitle(String titleString) {
        leftButton = (ImageView) findViewById(R.id.common_left);
        rightButton = (ImageButton) findViewById(R.id.common_right);
        centerTitle = (FontTextView) findViewById(R.id.common_center);
        centerTitle.setText(titleString);
    }

    @Override
    public void onResume() {
        super.onResume();
        Monitor.instance().beginEvent("personal_center_24news_page", null);
    }

    @Override
    public void onPause() {
        super.onPause();
        Monitor.instance().endEvent("personal_center_24news_page");
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.common_left) {
            Monitor.instance().onEvent("personal_center_24news_back");
            finish();
        }
    }

    /**
     * Every finish, including the back button's, plays the slide-out transition.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.slide_old_in_left, R.anim.slide_out_right);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

}
