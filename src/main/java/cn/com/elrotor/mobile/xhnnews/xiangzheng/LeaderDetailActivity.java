/*
 * Shows one leader's detail screen. onCreate parses the JSON string in the "map" intent extra into
 * an XZ_leader, wires the views, then binds the name, description, head image and a two-page
 * pager. The radio group and the ViewPager keep each other in step: checking a button moves the
 * pager, and selecting a page checks the matching button. Resume, pause, destroy and back presses
 * are passed to VideoManager, and finish plays a slide-out animation.
 */
package cn.com.elrotor.mobile.xhnnews.xiangzheng;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.com.elrotor.mobile.base.activity.BaseSlideBackActivity;
import cn.com.elrotor.mobile.base.umeng.Monitor;
import cn.com.elrotor.mobile.base.util.GsonUtils;
import cn.com.elrotor.mobile.base.util.ImmersedStatusbarUtils;
import cn.com.elrotor.mobile.video.VideoManager;
import cn.com.elrotor.mobile.xhnnews.R;
import cn.com.elrotor.mobile.xhnnews.xiangzheng.adapter.LeaderDetailAdapter;
import cn.com.elrotor.mobile.xhnnews.xiangzheng.db.XZ_leader;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;

public class LeaderDetailActivity extends BaseSlideBackActivity {
    private LeaderDetailAdapter adapter;
    private ImageView backButton;
    private ImageView leaderImage;
    private XZ_leader leader;
    private TextView nameView;
    private TextView descView;
    private RadioGroup radioGroup;
    private RadioButton relatedButton;
    private RadioButton introButton;
    private ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leader_detail);
        ImmersedStatusbarUtils.initAfterSetContentViewForActivity(this, true, false, findViewById(R.id.activity_leader_detail_main));
        // LeaderFragment puts the serialized leader under the "map" key. initViews must run before
        // bindData, because bindData writes into the views that initViews looks up; bindData
        // returns early when leader is null.
        leader = GsonUtils.fromLocalJson(getIntent().getStringExtra("map"), XZ_leader.class);
        initViews();
        bindData();
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        backButton = (ImageView) findViewById(R.id.common_left);
        leaderImage = (ImageView) findViewById(R.id.iv_leader);
        nameView = (TextView) findViewById(R.id.tv_name);
        descView = (TextView) findViewById(R.id.tv_desc);
        // With ScrollingMovementMethod, a long description scrolls inside descView's own bounds
        // instead of growing the layout.
        descView.setMovementMethod(new ScrollingMovementMethod());
        radioGroup = (RadioGroup) findViewById(R.id.rg_xz_detail);
        relatedButton = (RadioButton) findViewById(R.id.rb_xgxw);
        introButton = (RadioButton) findViewById(R.id.rb_lljs);
        viewPager = (ViewPager) findViewById(R.id.vp_xz_detail);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LeaderDetailActivity.this.finish();
                // The back button goes through the overridden finish, so it gets the same
                // slide-out animation as other exits.
                Monitor.instance().onEvent("xiangzheng_leader_back");
            }
        });

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // rb_xgxw maps to page 0 and rb_lljs to page 1; any other checked id leaves the
                // pager where it is.
                if (checkedId == R.id.rb_xgxw) {
                    viewPager.setCurrentItem(0);
                    Monitor.instance().onEvent("xiangzheng_correlation");
                } else if (checkedId == R.id.rb_lljs) {
                    viewPager.setCurrentItem(1);
                    Monitor.instance().onEvent("xiangzheng_introduce");
                }
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Page 1 maps to the group's child at index 2, not 1, and page 0 maps to child 0,
                // so child index 1 is never checked from here. Calling check fires the
                // checked-change listener above, which sets the current item to the page already
                // shown and logs its event again.
                radioGroup.check(radioGroup.getChildAt(position == 1 ? 2 : position).getId());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * 视图数据绑定
     */
    private void bindData() {
        // Both keywords and abstract must be present. Otherwise nothing is bound, no adapter is
        // set and the pager stays empty.
        if (null == leader) return;
        if (leader.getKeyWords() == null || leader.getAbsContent() == null) {
            return;
        }
        nameView.setText(leader.getKeyWords());
        descView.setText(leader.getAbsContent());
        // The same default head image serves as placeholder while loading and as the error image.
        // centerCrop fills the ImageView and cuts off the overflow.
        final RequestOptions options = new RequestOptions();
        options.placeholder(R.mipmap.icon_defult_xz_leader_head);
        options.error(R.mipmap.icon_defult_xz_leader_head);
        options.centerCrop();
        Glide.with(this).load(leader.getPicUrl()).apply(options).transition(DrawableTransitionOptions.withCrossFade()).into(leaderImage);
        // LeaderDetailAdapter builds both pages from this leader, using the activity's support
        // fragment manager.
        adapter = new LeaderDetailAdapter(getSupportFragmentManager(), leader);
        viewPager.setAdapter(adapter);


    }

    @Override
    public void finish() {
        super.finish();
        // This runs after super.finish so it replaces the system close animation: the screen
        // underneath does not animate, and this one slides out to the right.
        overridePendingTransition(R.anim.no_anim, R.anim.slide_out_right);
    }

    @Override
    protected void onResume() {
        super.onResume();
        VideoManager.onActivityResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        VideoManager.onActivityPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        VideoManager.onActivityDestroy(this);
    }

    @Override
    public void onBackPressed() {
        // Only when VideoManager does not consume the press does the default back handling (and so
        // finish) run.
        if (!VideoManager.onBackPressed()) {
            super.onBackPressed();
        }
    }
}
