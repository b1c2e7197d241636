/*
 * Shows the favorites screen: after setting the layout and the immersed status bar, it builds the
 * shared title bar and adds a NewsListFragment created with what value 2 into the
 * news_list_fragment_id container. It subscribes to the RxBus, where a FavoritesEvent sets
 * mFavoritesChanged, and the next onResume clears it. The back button logs a Monitor event and
 * closes the screen with a slide-out animation.
 */
package cn.com.elrotor.mobile.xhnnews.favorite;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import cn.com.elrotor.mobile.base.activity.BaseSlideBackActivity;
import cn.com.elrotor.mobile.base.rxbus.Subscribe;
import cn.com.elrotor.mobile.base.rxbus.event.FavoritesEvent;
import cn.com.elrotor.mobile.base.umeng.Monitor;
import cn.com.elrotor.mobile.base.util.ImmersedStatusbarUtils;
import cn.com.elrotor.mobile.base.widget.FontTextView;
import cn.com.elrotor.mobile.xhnnews.R;
import cn.com.elrotor.mobile.xhnnews.newslist.NewsListFragment;

import com.alibaba.android.arouter.facade.annotation.Route;

@Route(path = "/shoucang/act")
public class ShoucangActivity extends BaseSlideBackActivity implements View.OnClickListener {

	/**
	 * Set by onFavoritesEvent and reset to false on the next onResume.
	 */
	private boolean mFavoritesChanged = false;

	public ImageButton rightButton;//rightButton
	public FontTextView titleView;//titleView
	public ImageButton backButton;//backButton

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.favorites_activity);
		ImmersedStatusbarUtils.initAfterSetContentViewForActivity(this,true,false,findViewById(R.id.activity_favorites_contentview));
		initContent();
		bindRxBus();
		setUmPageTitle("收藏夹");
	}

	private void initContent() {
		initTitleBar("收藏");
		// backButton stays null until initTitleBar looks it up, so initTitleBar has to run before
		// this line.
		backButton.setOnClickListener(this);
		NewsListFragment fragment = NewsListFragment.newInstanceWithWhat("收藏", "", "", 2);
		getSupportFragmentManager().beginTransaction().add(R.id.news_list_fragment_id, fragment).commit();
	}
	public void initTitleBar(String title) {
		backButton = (ImageButton) findViewById(R.id.common_left);
		rightButton = (ImageButton) findViewById(R.id.common_right);
		titleView = (FontTextView) findViewById(R.id.common_center);
		titleView.setText(title);
	}

	@Subscribe
	public void onFavoritesEvent(FavoritesEvent event) {
		// 收藏数据有变化通知
		mFavoritesChanged = true;

	}

	@Override
	public void onResume() {
		super.onResume();
		// Only clears the flag, so each FavoritesEvent is counted once per resume.
		if (mFavoritesChanged) {
			mFavoritesChanged=false;
		}
	}
	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.common_left) {
			Monitor.instance().onEvent("personal_center_collect_back");
			finish();
		}
	}
	@Override
	public void finish() {
		super.finish();
		// Runs after super.finish() so that every finish call, not just the back button, slides
		// this screen out to the right.
		overridePendingTransition(R.anim.slide_old_in_left, R.anim.slide_out_right);
	}



}
