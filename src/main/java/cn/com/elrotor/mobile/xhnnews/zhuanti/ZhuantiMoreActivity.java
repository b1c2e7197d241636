/*
 * Shows the news of one tag. The title and id extras set the toolbar title and are passed to a
 * NewsListFragment placed in the news_list_fragment_id container. The left toolbar button logs an
 * event and finishes, and every finish plays a slide-out animation.
 */
package cn.com.elrotor.mobile.xhnnews.zhuanti;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import cn.com.elrotor.mobile.base.activity.BaseSlideBackActivity;
import cn.com.elrotor.mobile.base.umeng.Monitor;
import cn.com.elrotor.mobile.base.util.ImmersedStatusbarUtils;
import cn.com.elrotor.mobile.base.widget.FontTextView;
import cn.com.elrotor.mobile.xhnnews.R;
import cn.com.elrotor.mobile.xhnnews.newslist.NewsListFragment;

public class ZhuantiMoreActivity extends BaseSlideBackActivity implements
        View.OnClickListener {

    public ImageButton commonLeftButton;

    public ImageButton commonRightButton;

    public FontTextView titleView;

    /**
     * Replaced in initContent by the id extra, which makes it null if that extra is missing.
     */
    private String tagId = "4064";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.commonest_list_activity);
        ImmersedStatusbarUtils.initAfterSetContentViewForActivity(this, true, false, findViewById(R.id.activity_contentview));
        initContent();
    }


    private void initContent() {
        String title = getIntent().getStringExtra("title");
		 /*
		 * 标签id
		 */
        tagId = getIntent().getStringExtra("id");

        // initToolbar assigns commonLeftButton, so it must run before the click listener is set.
        initToolbar(title);

        commonLeftButton.setOnClickListener(this);
        // The tag's title and id, taken from the intent, are what select the news this fragment
        // lists.
        NewsListFragment newsListFragment = NewsListFragment.newInstanceWithWhat(title, tagId, "", 8);
        getSupportFragmentManager().beginTransaction().add(R.id.news_list_fragment_id, newsListFragment).commit();
    }

    public void initToolbar(String title) {
        commonLeftButton = (ImageButton) findViewById(R.id.common_left);
        commonRightButton = (ImageButton) findViewById(R.id.common_right);
        titleView = (FontTextView) findViewById(R.id.common_center);
        titleView.setText(title);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.common_left) {
            Monitor.instance().onEvent("personal_center_collect_back");
            finish();
        }
    }

    @Override
    public void finish() {
        // Overriding finish applies the exit animation on every path that finishes this activity,
        // including the back key.
        super.finish();
        overridePendingTransition(R.anim.slide_old_in_left,
                R.anim.slide_out_right);
    }

}
