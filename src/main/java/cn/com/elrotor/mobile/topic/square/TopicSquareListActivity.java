/*
 * Activity that hosts a NewsListFragment for TOPIC_CLASS_ID in topic_square_content, below a
 * common title bar. The activity is the bar's click listener, and the left button finishes it.
 */
package cn.com.elrotor.mobile.topic.square;

import android.os.Bundle;
import android.view.View;

import cn.com.elrotor.mobile.base.activity.BaseSlideBackActivity;
import cn.com.elrotor.mobile.base.util.ImmersedStatusbarUtils;
import cn.com.elrotor.mobile.topic.R;
import cn.com.elrotor.mobile.xhnnews.newslist.NewsListFragment;

/**
 * 话题广场: the list of all topics (the topic channel's news list, whose items open their topic
 * page), under the common title bar.
 */
public class TopicSquareListActivity extends BaseSlideBackActivity implements View.OnClickListener {

    /**
     * The topic channel; the same class id the topic pages use for favourites.
     */
    private static final String TOPIC_CLASS_ID = "4064";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic_square_list);
        // Must run after setContentView, because it looks up content_ll in the inflated layout.
        ImmersedStatusbarUtils.initAfterSetContentViewForActivity(this, true, false, findViewById(R.id.content_ll));
        initCommonTitleBar(getString(R.string.topic_square), this);
        // Only on a fresh start. After recreation the fragment manager restores the existing list,
        // and a new replace would discard its state.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.topic_square_content,
                            NewsListFragment.newInstance(getString(R.string.topic_square), TOPIC_CLASS_ID, "", ""))
                    .commit();
        }
    }

    @Override
    public void onClick(View view) {
        // Only the left button is handled; clicks on any other view are ignored.
        if (view.getId() == R.id.common_left) {
            finish();
        }
    }
}
