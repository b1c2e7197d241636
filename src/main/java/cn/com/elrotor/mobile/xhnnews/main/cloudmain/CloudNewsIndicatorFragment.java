/*
 * Shows the news home screen: a header set up from resource booleans, a tab strip over a pager of
 * subscribed channels, and a button that opens the subscription screen. init wires the views,
 * fixes the stored city and builds the tips helper, then calls loadDingyue. The load callback
 * reads the subscribed channels from the local store and rebuilds the tabs through refreshTabs.
 * subscribedList is read by the adapter, the page listener and the index lookups, and
 * currentPosition keeps the selected tab across rebuilds. RxBus events select a channel, rebuild
 * after subscription changes, toggle the new-column mark, lock paging and subscribe the located
 * city.
 */
package cn.com.elrotor.mobile.xhnnews.main.cloudmain;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.elrotor.loginutil.activity.xhncloud.PersonalCenterActivity;
import cn.com.elrotor.mobile.base.model.NoRefreshCallbackInterface;
import cn.com.elrotor.mobile.base.preferencefile.SharedPreferencesTools;
import cn.com.elrotor.mobile.base.rxbus.RxBus;
import cn.com.elrotor.mobile.base.rxbus.Subscribe;
import cn.com.elrotor.mobile.base.rxbus.event.DingyueChangeEvent;
import cn.com.elrotor.mobile.base.rxbus.event.DisNewColumnEvent;
import cn.com.elrotor.mobile.base.rxbus.event.JumpColumnEvent;
import cn.com.elrotor.mobile.base.rxbus.event.LocationSuccessEvent;
import cn.com.elrotor.mobile.base.rxbus.event.ShowNewColumnEvent;
import cn.com.elrotor.mobile.base.rxbus.event.WebNoScrollEvent;
import cn.com.elrotor.mobile.base.rxbus.event.YongXingHomeChangeDingyueEvent;
import cn.com.elrotor.mobile.base.rxbus.event.YongXingJumpZXEvent;
import cn.com.elrotor.mobile.base.tips.DefaultTipsHelper;
import cn.com.elrotor.mobile.base.tips.NoNetworkActivity;
import cn.com.elrotor.mobile.base.tips.TipsHelper;
import cn.com.elrotor.mobile.base.umeng.Monitor;
import cn.com.elrotor.mobile.base.util.CircleTransform;
import cn.com.elrotor.mobile.base.util.ImmersedStatusbarUtils;
import cn.com.elrotor.mobile.base.util.Logcat;
import cn.com.elrotor.mobile.base.widget.MyToast;
import cn.com.elrotor.mobile.network.BaseBean;
import cn.com.elrotor.mobile.xhnnews.R;
import cn.com.elrotor.mobile.xhnnews.dingyue.NewsIndicatorAdapter;
import cn.com.elrotor.mobile.xhnnews.dingyue.clouddingyue.DingyueActivity;
import cn.com.elrotor.mobile.xhnnews.dingyue.db.Dingyue_list;
import cn.com.elrotor.mobile.xhnnews.dingyue.model.DingyueListModel;
import cn.com.elrotor.mobile.xhnnews.guiyang.NoScrollViewPager;
import cn.com.elrotor.mobile.xhnnews.main.NewsPresenter;
import cn.com.elrotor.mobile.xhnnews.main.widget.BaseNewsIndicatorFragment;
import cn.com.elrotor.mobile.xhnnews.newslist.NewsListFragment;
import cn.com.elrotor.mobile.xhnnews.newslist.views.NewsGoTopView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import java.util.ArrayList;

public class CloudNewsIndicatorFragment extends BaseNewsIndicatorFragment<NewsPresenter> {

	private ImageView dingyueButton;
	private SmartTabLayout tabLayout;
	private NoScrollViewPager viewPager;
	private NewsIndicatorAdapter indicatorAdapter;
	private ImageView newColumnNote;

	private TipsHelper tipsHelper;
	private ImageButton headLoginButton;
	/**
	 * Passed to the adapter on the first build and refilled in place by refreshTabs. Pager indices
	 * follow the order of this list.
	 */
	private ArrayList<Dingyue_list> subscribedList = new ArrayList<>();
	/**
	 * List returned by refreshDingyueList when a load starts. onFailure falls back to it when no
	 * channels are listed.
	 */
	private ArrayList<Dingyue_list> cachedList = new ArrayList<>();
	/**
	 * Index of the selected tab. The page listener updates it, and it is restored after each
	 * rebuild.
	 */
	public int currentPosition = 0;
	private String currentCity;
	/**
	 * Channel id that indexOfClassId treats as a request to open the subscription screen rather
	 * than as a tab.
	 */
	private final String defaultChannelId = "10086";
	private DingyueListModel dingyueModel = new DingyueListModel();
	private NewsGoTopView.GoTopInterface goTopInterface;
	private LinearLayout topBar;
	private ImageView headSearchView;
	/**
	 * Header height in pixels, set by initHeadView: the action bar height, plus the news header
	 * height when that header is shown.
	 */
	private int headHeight = 0;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}


	@Override
	protected int setContentView() {
		return R.layout.cloud_fragment_news_indicator;
	}

	/**
	 * Order matters here: tipsHelper must exist before loadDingyue calls showLoading on it, and
	 * initHeadView assigns headLoginButton before the avatar is loaded.
	 */
	@Override
	public void init() {
		topBar = (LinearLayout) findViewById(R.id.top_bar);
		// When the news header is enabled, the top bar gets the x92 dimension as its height.
		// Otherwise it keeps the height from the layout.
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)topBar.getLayoutParams();
		if (getResources().getBoolean(R.bool.news_head)) {
			lp.height = (int)getResources().getDimension(R.dimen.x92);
		}
		topBar.setLayoutParams(lp);
		dingyueButton = (ImageView) findViewById(R.id.iv_dingyue);
		tabLayout = (SmartTabLayout) findViewById(R.id.fragment_indicaor_tabLayout);
		viewPager = (NoScrollViewPager) findViewById(R.id.fragment_indicaor_viewpager);
		newColumnNote = (ImageView) findViewById(R.id.iv_new_column_note);
		newColumnNote.setOnClickListener(clickListener);
		tabLayout.setCustomTabView(R.layout.custom_tab_layout, R.id.custom_tab_title);

		dingyueButton.setOnClickListener(clickListener);

		currentCity = SharedPreferencesTools.getCurSelectCity(getActivity());
		// An empty stored city or the province name 湖南 is replaced with 长沙 and written back, so
		// later reads get a city.
		if (TextUtils.isEmpty(currentCity)) {
			currentCity = "长沙";
			SharedPreferencesTools.setCurSelectCity(getActivity(), currentCity);
		}
		else if("湖南".equals(currentCity)){
			currentCity = "长沙";
			SharedPreferencesTools.setCurSelectCity(getActivity(), currentCity);
		}

		// The retry action of the tips view reloads the channel list.
		tipsHelper = new DefaultTipsHelper(getContext(), viewPager,  new DefaultTipsHelper.RefreshListener() {
			@Override
			public void callRefresh() {
				loadDingyue();
			}
		});

		setUmPageTitle("新闻");

		initHeadView();
		loadDingyue();
		bindRxBus();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Status-bar adjustment of the top bar is skipped while contentView is null.
		if (contentView != null) {
			ImmersedStatusbarUtils.initAfterSetContentViewForFragment(getActivity(), findViewById
					(R.id.top_bar));
		}
	}

	private void initHeadView() {
		View topView = findViewById(R.id.top_bar);
		// Each part of the header depends on its own boolean resource, so every product build can
		// choose its own header layout.
		if (getResources().getBoolean(R.bool.has_news_head_bg)) {
			topView.setBackgroundResource(R.mipmap.app_news_head_bg);
			SmartTabLayout tl = (SmartTabLayout) findViewById(R.id.fragment_indicaor_tabLayout);
			tl.setBackgroundResource(R.color.transparence);
		}
		//读取新闻首页 head栏配置
		View newsHead = findViewById(R.id.news_head);

		if (getResources().getBoolean(R.bool.news_head)) {
			newsHead.setVisibility(View.VISIBLE);
			TextView title = (TextView) newsHead.findViewById(R.id.news_head_name);
			title.setText(getResources().getString(R.string.news_head_name));
			ImageView imageView = (ImageView) newsHead.findViewById(R.id
					.news_head_name_img);
			// With the image-title flag set, the text title is hidden and the image is shown. The
			// null check covers layouts that have no such image.
			if(getResources().getBoolean(R.bool.use_news_head_name_img)){
				title.setVisibility(View.GONE);
				if(imageView != null)
					imageView.setVisibility(View.VISIBLE);
			}

			if (getResources().getBoolean(R.bool.has_head_icon)) {
				headLoginButton = (ImageButton)newsHead.findViewById(R.id.news_head_login);
				headLoginButton.setVisibility(View.VISIBLE);
				headLoginButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(mContext, PersonalCenterActivity.class);
						mContext.startActivity(intent);
					}
				});

				//加载头像
				loadUserHead();
			}

			//新闻首页搜索
			if (getResources().getBoolean(R.bool.has_news_search)) {
				headSearchView = (ImageView)newsHead.findViewById(R.id.news_head_search);
				headSearchView.setVisibility(View.VISIBLE);
				headSearchView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						ARouter.getInstance().build("/xhnsearch/search").navigation();
					}
				});
			}

			ImageView img = (ImageView) newsHead.findViewById(R.id
					.news_head_name_icon);
			if (getResources().getBoolean(R
					.bool.has_news_name_icon)) {
				img.setVisibility(View.VISIBLE);
			} else {
				img.setVisibility(View.GONE);
			}
			// The header height includes the news header only in this branch.
			headHeight = mContext.getResources().getDimensionPixelOffset(R.dimen.action_bar_height) + mContext.getResources().getDimensionPixelOffset(R.dimen.cloud_news_main_head_height);
		} else {
			newsHead.setVisibility(View.GONE);
			headHeight = mContext.getResources().getDimensionPixelOffset(R.dimen.action_bar_height);
		}
	}


	@Override
	public void initIndicator() {
		// Scrolls the current page to the top only when it is a news list. Other page types are
		// left as they are.
		Fragment instanceFragment = indicatorAdapter.getPage(viewPager.getCurrentItem());
		if (instanceFragment instanceof NewsListFragment) {
			NewsListFragment newsListFragment = (NewsListFragment) instanceFragment;
			newsListFragment.scrollToTop();
		}
	}

	@Override
	public void updateIndicator() {
		viewPager.setCurrentItem(0);

	}


	/**
	 * Shows the loading state, then asks the model to refresh. The list it returns right away is
	 * kept as the cache, and the results arrive through refreshCallback.
	 */
	private void loadDingyue() {
		tipsHelper.showLoading(true);
		cachedList = dingyueModel.refreshDingyueList(getActivity(), refreshCallback);
	}

	// 通知首页订阅栏目已变化
	private void notifyYongXingHome() {
		// Posted only when the appid string resource equals "40".
		if (getResources().getString(R.string.appid).equals("40")) {
			RxBus.getDefault().post(new YongXingHomeChangeDingyueEvent());
		}
	}

	private void jumpToXyxChannel() {
		if (getResources().getString(R.string.appid).equals("40")) {
			// Reads a pending jump channel and clears it so it is used only once. The pager
			// switches only for an index above 0, so -1 (not found, or the default channel) and
			// the first tab both leave it unchanged.
			String channelId = SharedPreferencesTools.getXyxJumpChannel();
			if (!TextUtils.isEmpty(channelId)) {
				SharedPreferencesTools.setXyxJumpChannel("");
				int index = indexOfClassId(channelId);
				if (index > 0) {
					viewPager.setCurrentItem(index);
				}
			}
		}
	}

	private void refreshTabs() {
		// Reloads the subscribed channels from the local store. When there are none, nothing is
		// rebuilt and the existing tabs stay.
		subscribedList.clear();
		subscribedList.addAll(DingyueListModel.queryDingyueList(getContext()));

		if (subscribedList != null && subscribedList.size() > 0) {

			// An existing adapter is notified and reattached, so the pager and tab strip rebuild
			// from the refilled list. Only the first build creates the adapter and adds the page
			// listener.
			if (indicatorAdapter != null) {
				indicatorAdapter.notifyDataSetChanged();
				viewPager.setAdapter(indicatorAdapter);
				tabLayout.setViewPager(viewPager);

			} else {
				indicatorAdapter = new NewsIndicatorAdapter(getContext(),
						getChildFragmentManager(), subscribedList, getArguments().getString("title"));
				viewPager.setAdapter(indicatorAdapter);
				tabLayout.setViewPager(viewPager);
				/** 添加viewpager监听事件*/
				viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
					public void onPageScrolled(int i, float v, int i1) {
						Logcat.I("onPageScrolled:" + i + "---" + v + "---" + i1);
					}

					public void onPageSelected(int position) {
						Logcat.I("onPageSelected:" + position + "---");
						// Records the new position and reports its class id as an event. The
						// go-top button is then refreshed for news-list pages and hidden for any
						// other page or a missing one.
						currentPosition = position;
						/**友盟事件统计*/
						Monitor.instance().onEvent(String.valueOf(subscribedList
								.get(currentPosition).getClassId()));


						Fragment instanceFragment = indicatorAdapter.getPage(viewPager
								.getCurrentItem());
						if (instanceFragment != null) {
							if (instanceFragment instanceof NewsListFragment) {
								NewsListFragment newsListFragment = (NewsListFragment) instanceFragment;
								newsListFragment.updateGoTopButton();
							} else {
								goTopInterface.hideGoTop();
							}
						} else {
							goTopInterface.hideGoTop();
						}
					}

					public void onPageScrollStateChanged(int state) {
						Logcat.I("onPageScrollStateChanged:" + state + "---");
					}
				});
			}

			// Reports the restored tab's class id only when currentPosition is a valid index.
			if (subscribedList != null && currentPosition < subscribedList.size() && currentPosition >= 0) {
				Monitor.instance().onEvent(String.valueOf(subscribedList
						.get(currentPosition).getClassId()));
			}
			// Restores the selection after a 100 ms delay. If the list shrank, for example
			// position 7 with 5 channels, it moves to index 4 with animation. Otherwise it returns
			// to the saved tab without animation.
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					if (currentPosition > subscribedList.size() - 1) {
						viewPager.setCurrentItem(subscribedList.size() - 1);
					} else {
						viewPager.setCurrentItem(currentPosition, false);
					}
				}
			}, 100);
			// After each rebuild, the go-top button is hidden and the home screen is notified.
			goTopInterface.hideGoTop();
			notifyYongXingHome();
		}
	}


	/**
	 * Every callback first checks isAdded, so views and the activity are only
	 * touched while the fragment is attached.
	 */
	NoRefreshCallbackInterface refreshCallback = new NoRefreshCallbackInterface() {

		// Runs the pending jump only after a load ends, when the tabs may exist.
		@Override
		public void onFinish() {
			if (isAdded()) {
				jumpToXyxChannel();
			}
		}

		@Override
		public void onSuccess(Object object) {
			if (isAdded()) {
				tipsHelper.hideLoading();
				subscribedList.clear();
				subscribedList.addAll(DingyueListModel.queryDingyueList(getActivity()));
				refreshTabs();
			}
		}

		@Override
		public void onNoRefresh() {
			if (isAdded()) {
				tipsHelper.hideLoading();
				subscribedList.clear();
				subscribedList.addAll(DingyueListModel.queryDingyueList(getActivity()));
				refreshTabs();
			}
		}

		@Override
		public void onFailure(Object object) {
			if (isAdded()) {
				tipsHelper.hideLoading();
				// object must be a BaseBean; any other type throws ClassCastException here.
				BaseBean baseBean = (BaseBean) object;
				String message = baseBean.message;
				MyToast.show(getActivity(), message);

				if (subscribedList.size() == 0 && cachedList.size() > 0) {
					subscribedList = cachedList;
					refreshTabs();
				}

				if (subscribedList.size() == 0) {
					tipsHelper.showError(true, message);
				} else {
					tipsHelper.showError(false, message);
				}
			}
		}
	};

	/**
	 * Ignores an empty list and classId 0. Otherwise it selects the tab whose class id matches,
	 * without animation, and does nothing when none matches.
	 */
	private void selectColumn(int classId) {
		if (subscribedList == null || subscribedList.size() <= 0) {
			return;
		}

		if (classId == 0) {
			return;
		}

		for (int i = 0; i < subscribedList.size(); i++) {
			if (subscribedList.get(i).getClassId() == classId) {
				viewPager.setCurrentItem(i, false);
				return;
			}
		}

	}

	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int id = v.getId();
			if (id == R.id.iv_top_no_network) {
				startActivity(new Intent(getActivity(),
						NoNetworkActivity.class));
			} else if (id == R.id.tv_reload) {
				loadDingyue();
			} else if (id == R.id.iv_dingyue || id == R.id.iv_new_column_note) {
				Intent intent = new Intent(getActivity(), DingyueActivity.class);
				getActivity().startActivity(intent);
				getActivity().overridePendingTransition(R.anim.slide_in_top,
						R.anim.scale_out);
				newColumnNote.setVisibility(View.GONE);
			}

		}
	};

	@Subscribe
	public void onJumpColumnEvent(final JumpColumnEvent event) {
		// Waits 100 ms after the event before matching the class id against the tabs.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				selectColumn(event.getClassId());
			}
		}, 100);
	}

	@Subscribe
	public void onDingyueChangeEvent(final DingyueChangeEvent event) {
		// Rebuilds the tabs from the store first. The 100 ms delayed selection then matches
		// against the new list.
		refreshTabs();
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				selectColumn(event.getClassId());
			}
		}, 100);
	}

	@Subscribe
	public void onShowNewColumnEvent(ShowNewColumnEvent event) {
		newColumnNote.setVisibility(View.VISIBLE);
	}

	@Subscribe
	public void onDisNewColumnEvent(DisNewColumnEvent event) {
		newColumnNote.setVisibility(View.GONE);
	}

	@Subscribe
	public void onWebNoScrollEvent(WebNoScrollEvent event) {
		// Passes the event's flag straight to the pager's setNoScroll.
		viewPager.setNoScroll(event.isScroll());
	}

	@Subscribe
	public void onYongXingJumpZXEvent(YongXingJumpZXEvent event) {
		// Switches only when a tab is found. For the default channel id, indexOfClassId opens the
		// subscription screen and nothing is selected here.
		int tabIndex = indexOfClassId(event.getClassId());
		if (tabIndex >= 0) {
			viewPager.setCurrentItem(tabIndex);
		}
	}

	@Subscribe
	public void onLocationSuccessEvent(LocationSuccessEvent event) {
		// Uses only the first entry of the stored location. A city that is not ignored and has a
		// channel with that title gets subscribed in the store. The tabs are not rebuilt here.
		String cityString = SharedPreferencesTools.getLocationAddress
				(getContext())[0];
		String ignoreCity = SharedPreferencesTools
				.getIgnoreCity(getContext());
		if (!TextUtils.isEmpty(cityString) && !ignoreCity.equals(cityString)) {
			Dingyue_list cityDingyue = DingyueListModel.queryDingyueByTitle(getContext(), cityString);
			if (cityDingyue != null) {
				if (cityDingyue.getSubscribed() != 1) {
					cityDingyue.setSubscribed(1);
					DingyueListModel.updateDingyue(getContext(), cityDingyue);
				}
			}
		}
	}

	/**
	 * 设置用户头像
	 */
	private void loadUserHead() {
		// For a logged-in user, loads the stored photo cropped round with a cross-fade, using the
		// default head icon as placeholder and on error. Otherwise it shows the default icon.
		if (headLoginButton != null && getResources().getBoolean(R.bool.has_head_icon)) {
			if (SharedPreferencesTools.isLogin(getActivity())) {
				String photo = SharedPreferencesTools.getUserInfo(getContext(), "photo");
				RequestOptions requestOptions = new RequestOptions();
				requestOptions.error(R.mipmap.icon_user_head);
				requestOptions.placeholder(R.mipmap.icon_user_head);
				requestOptions.transform(new CircleTransform(getContext()));
				Glide.with(this)
						.load(photo)
						.transition(DrawableTransitionOptions.withCrossFade())
						.apply(requestOptions)
						.into(headLoginButton);
			} else {
				headLoginButton.setImageResource(R.mipmap.icon_user_head);
			}
		}
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// Casts the host to GoTopInterface. A host without it throws ClassCastException here, and
		// refreshTabs and the page listener both rely on it.
		goTopInterface = (NewsGoTopView.GoTopInterface) context;
	}


	private int indexOfClassId(String classId) {
		// Instead of matching a tab, the default channel opens the subscription screen and
		// returns -1.
		if (defaultChannelId.equals(classId)) {
			Intent intent = new Intent(getActivity(), DingyueActivity.class);
			getActivity().startActivity(intent);
			getActivity().overridePendingTransition(R.anim.slide_in_top,
					R.anim.scale_out);
			return -1;
		}
		// Otherwise parses the id and returns the position of the channel with that integer class
		// id, for example "12" matching a channel with class id 12. An empty id, an empty list or
		// no match gives -1.
		if (subscribedList.size() > 0 && !TextUtils.isEmpty(classId)) {
			for (Dingyue_list dingyue : subscribedList) {
				if (dingyue.getClassId() == Integer.parseInt(classId)) {
					return subscribedList.indexOf(dingyue);
				}
			}
		}
		return -1;
	}
}
