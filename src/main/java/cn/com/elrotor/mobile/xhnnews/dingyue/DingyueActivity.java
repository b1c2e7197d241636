/*
 * Runs the channel subscription panel. The screen shows a drag grid of subscribed channels, then a
 * RecyclerView with one section per category, and beside them a parent list whose row 0 is the
 * subscribed block and row k is category k - 1. loadColumns rebuilds all three from local data,
 * both at start and whenever the server refresh callback or a DingyueChangeEvent reports back.
 * Taps move channels between the subscribed grid and category grids with a snapshot animation, and
 * the animating flag blocks further taps until it ends. saveChanges persists the order and posts
 * DingyueChangeEvent on RxBus before exits, and jump exits also post a JumpColumnEvent.
 */
package cn.com.elrotor.mobile.xhnnews.dingyue;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.databinding.ObservableBoolean;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.elrotor.mobile.base.activity.BaseSlideBackActivity;
import cn.com.elrotor.mobile.base.customview.BaseViewModel;
import cn.com.elrotor.mobile.base.model.NoRefreshCallbackInterface;
import cn.com.elrotor.mobile.base.preferencefile.SharedPreferencesTools;
import cn.com.elrotor.mobile.base.recyclerview.SpaceItemDecoration;
import cn.com.elrotor.mobile.base.rxbus.RxBus;
import cn.com.elrotor.mobile.base.rxbus.Subscribe;
import cn.com.elrotor.mobile.base.rxbus.event.DingyueChangeEvent;
import cn.com.elrotor.mobile.base.rxbus.event.DisNewColumnEvent;
import cn.com.elrotor.mobile.base.rxbus.event.JumpColumnEvent;
import cn.com.elrotor.mobile.base.tips.DefaultTipsHelper;
import cn.com.elrotor.mobile.base.tips.TipsHelper;
import cn.com.elrotor.mobile.base.umeng.Monitor;
import cn.com.elrotor.mobile.base.util.ImmersedStatusbarUtils;
import cn.com.elrotor.mobile.base.widget.MyToast;
import cn.com.elrotor.mobile.network.BaseBean;
import cn.com.elrotor.mobile.xhnnews.R;
import cn.com.elrotor.mobile.xhnnews.api.beans.DingyueListBean;
import cn.com.elrotor.mobile.xhnnews.dingyue.bean.DingyueParent;
import cn.com.elrotor.mobile.xhnnews.dingyue.db.Dingyue_list;
import cn.com.elrotor.mobile.xhnnews.dingyue.model.DingyueListModel;
import cn.com.elrotor.mobile.xhnnews.dingyue.search.DingyueSearchActivity;
import cn.com.elrotor.mobile.xhnnews.dingyue.views.OtherAdapter;
import cn.com.elrotor.mobile.xhnnews.dingyue.views.OtherGridView;
import cn.com.elrotor.mobile.xhnnews.dingyue.views.TitleGridView;
import cn.com.elrotor.mobile.xhnnews.dingyue.views.TitleGridViewModel;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Route(path = "/xhnnews/dingyue/panel")
public class DingyueActivity extends BaseSlideBackActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	/**
	 * Same key as the intent extra that fills scrollToClassId.
	 */
	public static final String SCROLL_TO_CLASS_ID = "scrollToClassId";

	/**
	 * Adapter of the subscribed grid; its changed flag and channel list feed saveChanges.
	 */
	DragAdapter dragAdapter;
	/**
	 * Subscribed channels as last read in loadColumns; passed alongside the adapter's list when
	 * orders are saved.
	 */
	List<Dingyue_list> channels;
	/**
	 * One child per category, in columnTypes order; section i is reached with getChildAt(i) by the
	 * scroll code and the find methods. It is null until the first loadColumns.
	 */
	RecyclerView titleGridRecyclerView;
	/**
	 * Class id, as a decimal string, of a channel whose category is scrolled to on first load;
	 * loadColumns parses it with Integer.valueOf.
	 */
	@Autowired
	String scrollToClassId;
	DingyueListModel model = new DingyueListModel();
	/**
	 * True while a moved item's snapshot is animating; onItemClick ignores taps until
	 * onAnimationEnd clears it.
	 */
	boolean animating = false;
	/**
	 * Set when a tap moves a channel between grids; makes saveChanges write the new order.
	 */
	boolean changed = false;
	/**
	 * Set after a successful server refresh, so saveChanges still posts a change event when
	 * nothing was moved; it is cleared once posted.
	 */
	boolean dataChanged = false;
	/**
	 * Toggled by the modify button; in this mode taps on the subscribed grid remove channels
	 * instead of opening them.
	 */
	private boolean modifyMode = false;
	private ImageView subTopOkView;
	private TextView modifyButton;
	private TextView dragAndSortTip;
	private TipsHelper tipsHelper;
	private BroadcastReceiver receiver = null;
	private DragGrid dragGrid;
	/**
	 * Category names from SharedPreferences; index i pairs with parents[i + 1] and titleModels[i].
	 */
	private String[] columnTypes;
	/**
	 * Highlighted parent-list row: 0 is the subscribed block, k is category k - 1.
	 */
	private int selectedIndex = 0;
	private ArrayList<BaseViewModel> titleModels = new ArrayList<>();
	private NestedScrollView scrollView;
	private LinearLayout myLayout;
	private TextView myTitleView;
	private ListView parentListView;
	private DingyueParentAdapter parentAdapter;
	private AppCompatImageView myChannelSelectedView;
	//pendingIndex将意味着需要在子列表中滚动的下标
	int pendingIndex = -1;
	/**
	 * Guards the one-time work in loadColumns: the item decoration and the initial scroll to
	 * scrollToClassId.
	 */
	boolean initialized = false;
	/**
	 * Tells the scroll listener to skip one scroll event caused by code, so the row chosen by a
	 * tap is not recomputed from the new offset.
	 */
	boolean scrollByClick = false;
	/**
	 * Queues scrollToColumn's work to run after the current message on the main thread.
	 */
	private Handler handler = new Handler();
	/**
	 * Rows of the left list; the parent adapter holds this same list, so loadColumns clears and
	 * refills it in place.
	 */
	final List<DingyueParent> parents = new ArrayList<>();

	/**
	 * Receives the outcome of refreshDingyueList; success and no-refresh both end by reloading
	 * from the local store through loadColumns.
	 */
	private NoRefreshCallbackInterface<BaseBean> callback = new NoRefreshCallbackInterface() {
		@Override
		public void onFailure(Object data) {
			BaseBean bean = (BaseBean) data;
			handleFailure(bean);
		}

		@Override
		public void onSuccess(Object data) {
			BaseBean bean = (BaseBean) data;
			handleSuccess(bean);
		}

		@Override
		public void onNoRefresh() {
			tipsHelper.hideLoading();
			loadColumns();
		}

		public void handleSuccess(BaseBean bean) {
			tipsHelper.hideLoading();
			if (bean instanceof DingyueListBean) {
				DingyueListBean dy = (DingyueListBean) bean;
				// Only a non-null empty list shows the empty tip; a null list falls through to the
				// reload path like a non-empty one.
				if (dy.data != null && dy.data.size() <= 0) {
					tipsHelper.showEmpty();
				} else {
					loadColumns();
					dataChanged = true;
				}
			}
		}

		public void handleFailure(BaseBean bean) {
			String str = bean.message;
			MyToast.show(DingyueActivity.this, str);
			// Four or fewer subscribed channels show the error with true, more show it with false;
			// loadColumns uses the same threshold of four to hide the loading tip.
			if (channels.size() <= 4) {
				tipsHelper.showError(true, bean.message);
			} else {
				tipsHelper.showError(false, bean.message);
			}
		}

		@Override
		public void onFinish() {

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setSwipeBackEnable(false);
		setContentView(R.layout.activity_dingyue);
		ImmersedStatusbarUtils.initAfterSetContentViewForActivity(this, true, false, findViewById(R.id.dingyue_main_layout));
		ARouter.getInstance().inject(this);
		initViews();
		requestData();
		loadColumns();
		initScrollListener();
		bindRxBus();
		setUmPageTitle("频道订阅");
	}

	private void initViews() {
		dragAndSortTip = (TextView) findViewById(R.id.tv_darg_and_sort);
		subTopOkView = (ImageView) findViewById(R.id.sub_top_ok);
		subTopOkView.setOnClickListener(this);
		modifyButton = (TextView) findViewById(R.id.btn_modify);
		modifyButton.setOnClickListener(this);
		parentListView = (ListView) findViewById(R.id.dingyue_parent_list);
		dragGrid = (DragGrid) findViewById(R.id.dingyueGridView);
		scrollView = (NestedScrollView) findViewById(R.id.sv_column);
		myLayout = (LinearLayout) findViewById(R.id.ll_my);
		myTitleView = (TextView) findViewById(R.id.tv_my);
		// The tips helper covers the scroll view, and its refresh action reruns the server
		// request.
		tipsHelper = new DefaultTipsHelper(this, scrollView, new DefaultTipsHelper.RefreshListener() {
			@Override
			public void callRefresh() {
				requestData();
			}
		});

		findViewById(R.id.search_id).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(DingyueActivity.this, DingyueSearchActivity.class);
				// onActivityResult matches request code 0xfffe to pick up the channel chosen in
				// search.
				startActivityForResult(intent, 0xfffe);
			}
		});
		myChannelSelectedView = (AppCompatImageView) findViewById(R.id.my_channel_selected_id);
	}

	@SuppressLint("SetTextI18n")
	private void initParentList() {
		if (columnTypes != null) {
			try {
				parentAdapter = new DingyueParentAdapter(this, parents);
				parentAdapter.setSelectedPosition(selectedIndex);
				parentListView.setAdapter(parentAdapter);
				parentListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						// Marks the coming scroll as code-driven, so the scroll listener keeps the
						// tapped row.
						scrollByClick = true;
						scrollToColumn(position);
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Maps the scroll offset back to a parent-list row. Section k starts at child (k - 1).getTop()
	 * plus dragGrid.getBottom(), which treats the section list as beginning where the grid ends;
	 * scrollToColumn uses the same formula.
	 */
	private void initScrollListener() {
		scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
			@Override
			public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
				// Consumes the one event flagged by a tap.
				if (scrollByClick) {
					scrollByClick = false;
					return;
				}
				// Walks from the last section up and picks the first whose start is at or above
				// scrollY. Example: grid bottom 600 and child tops 0, 400, 900 with scrollY 1050
				// give i=3 → 1500 > 1050 and then i=2 → 1000 ≤ 1050, so row 2 is selected. Above
				// every section, row 0 is chosen.
				for (int i = titleModels.size(); i >= 0; i--) {
					if (titleGridRecyclerView.getChildAt(i - 1) != null) {
						if (scrollY >= titleGridRecyclerView.getChildAt(i - 1).getTop() + dragGrid.getBottom()) {
							setSelectedIndex(i);
							return;
						}
					}
				}
				setSelectedIndex(0);
			}
		});
	}

	/**
	 * Keeps the section highlights, the parent adapter's selected row and the parent list's scroll
	 * position in step with one index; it relies on parentAdapter having been created by
	 * initParentList.
	 */
	private void setSelectedIndex(int index) {
		//如果变化了，才做一些数据变化，避免无谓的操作
		if (selectedIndex == index) {
			return;
		}
		updateTitleSelection(index);
		selectedIndex = index;
		parentAdapter.setSelectedPosition(selectedIndex);
		parentListView.smoothScrollToPosition(index);
		parentAdapter.notifyDataSetChanged();
	}

	/**
	 * The index is a parent-list row, so section model i matches row i + 1. For example, index 2
	 * expands only titleModels[1], and index 0 expands none and shows the subscribed-block marker.
	 */
	private void updateTitleSelection(int index) {
		//如果是第一个项目，则显示标题高亮显示
		myChannelSelectedView.setVisibility(index == 0 ? View.VISIBLE : View.GONE);
		//只有与当前位置对应的子频道项目置为true，其它的都置为false
		for (int i = 0; i < titleModels.size(); i++) {
			((TitleGridViewModel) titleModels.get(i)).expanded.set((index - 1) == i);
		}
	}

	/**
	 * Row 0 scrolls to the subscribed block, and row k scrolls to child k - 1's top offset by the
	 * grid's bottom. If that child is not laid out, only the selection changes.
	 */
	private void scrollToColumn(final int position) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				setSelectedIndex(position);
				if (position == 0) {
					scrollView.scrollTo(0, myLayout.getTop());
				} else if (titleGridRecyclerView.getChildAt(position - 1) != null && dragGrid != null) {
					scrollView.scrollTo(0, titleGridRecyclerView.getChildAt(position - 1).getTop() + dragGrid.getBottom());
				}
			}
		});
	}

	/**
	 * Rebuilds every section from local data: the column types, the subscribed channels and each
	 * category's channels, followed by new adapters for the drag grid, the section list and the
	 * parent list. Each parent row's position is set to 1 when its list holds a subscribed
	 * channel, and DingyueParentAdapter shows its new icon on that value. Any exception shows the
	 * error tip instead.
	 */
	private void loadColumns() {
		try {
			columnTypes = SharedPreferencesTools.getColumnType(this);
			DingyueParent parent = new DingyueParent();
			// Refilled in place because the parent adapter holds this same list.
			parents.clear();
			parent.setTitle("我的频道");
			parents.add(0, parent);
			for (String item : columnTypes) {
				DingyueParent parent2 = new DingyueParent();
				parent2.setTitle(item);
				parents.add(parent2);
			}

			//初始化我的订阅区域
			channels = DingyueListModel.queryDingyueList(this);
			parents.get(0).setPosition(getSubscribedState(channels));
			dragAdapter = new DragAdapter(this, channels);
			dragGrid.setAdapter(dragAdapter);
			dragGrid.setOnItemClickListener(this);
			//已订阅频道多于4个时隐藏加载提示
			if (channels.size() > 4) {
				tipsHelper.hideLoading();
			}

			//初始化下面的各个子频道
			titleModels.clear();
			for (int i = 0; i < columnTypes.length; i++) {
				String column = columnTypes[i];
				TitleGridViewModel titleViewModel = new TitleGridViewModel();
				titleViewModel.title = column;
				titleViewModel.items = DingyueListModel.queryDingyueListByType(this, column);
				// parents[i + 1] pairs with columnTypes[i] because row 0 is the subscribed block.
				parents.get(i + 1).setPosition(getSubscribedState(titleViewModel.items));
				titleModels.add(titleViewModel);
			}

			//设置子频道列表控件数据
			titleGridRecyclerView = (RecyclerView) findViewById(R.id.title_grid_recycler_view_id);
			titleGridRecyclerView.setLayoutManager(new LinearLayoutManager(this));
			// Added only once, since item decorations accumulate on the same RecyclerView across
			// reloads.
			if (!initialized) {
				titleGridRecyclerView.addItemDecoration(new SpaceItemDecoration(130));
			}
			final DingyueRecyclerViewAdapter adapter = new DingyueRecyclerViewAdapter(titleModels, null, this);
			titleGridRecyclerView.setAdapter(adapter);

			if (!initialized) {
				// Makes the listener skip the first scroll event during the initial scroll.
				scrollByClick = true;
				initialized = true;
				//首次加载时滚动到指定频道所在的分类
				if (scrollToClassId != null) {
					// A non-numeric id throws here, and the outer catch turns that into the error
					// tip.
					int defaultClassId = Integer.valueOf(scrollToClassId);
					Dingyue_list item = DingyueListModel.queryDingyueByClassId(this, defaultClassId);
					for (int i = 0; i < columnTypes.length; i++) {
						if (columnTypes[i].equalsIgnoreCase(item.getColumnType())) {
							pendingIndex = i;
							// Runs 100 ms later, after the section list has had a chance to lay
							// out; pendingIndex + 1 turns the category index into a row, so
							// category 2 becomes row 3.
							new Handler().postDelayed(new Runnable() {
								@Override
								public void run() {
									scrollToColumn(pendingIndex + 1);
								}
							}, 100);
							break;
						}
					}
				}
			}
			initParentList();
		} catch (Exception e) {
			tipsHelper.showError(true, "加载失败！");
			e.printStackTrace();
		}
	}

	/**
	 * 请求频道列表数据
	 */
	private void requestData() {
		// The callback hides this tip on success and on no-refresh, and shows the error tip on
		// failure.
		tipsHelper.showLoading(true);
		model.refreshDingyueList(this, callback);
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		if (id == R.id.sub_top_ok) {
			Monitor.instance().onEvent("channel_close");
			saveChanges();
			this.finish();
		} else if (id == R.id.btn_modify) {
			// 排序和删除切换事件
			if (!modifyMode) {
				modifyMode = true;
				modifyButton.setText(R.string.dingyue_sub_down);
				dragAndSortTip.setVisibility(View.VISIBLE);
			} else {
				modifyMode = false;
				modifyButton.setText(R.string.dingyue_sub_begin);
				dragAndSortTip.setVisibility(View.INVISIBLE);
				saveChanges();
				Monitor.instance().onEvent("channel_sort_and_delete_done");
			}
			dragAdapter.setModify(modifyMode);
			dragGrid.setModify(modifyMode);
			Monitor.instance().onEvent("channel_sort_and_delete");
		}
	}

	/**
	 * Moves or removals write the new order through saveDingyueOrders and post DingyueChangeEvent.
	 * With no moves, an event is posted only once after a server refresh changed the data.
	 * onDingyueChanged below reloads the sections on that event.
	 */
	private void saveChanges() {
		if (changed || dragAdapter.changed) {
			DingyueListModel.saveDingyueOrders(this, channels, dragAdapter.getChannelList());
			RxBus.getDefault().post(new DingyueChangeEvent());
		} else {
			if (dataChanged) {
				RxBus.getDefault().post(new DingyueChangeEvent());
				dataChanged = false;
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back saves before closing and consumes the event.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			saveChanges();
			this.finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {
		if (animating) {
			return;
		}
		//点击订阅框里的
		if (parent.getId() == R.id.dingyueGridView) {
			if (modifyMode) {
				if (!dragAdapter.isFixed(position)) {
					// The count is checked before removal, so 6 channels allow a removal that
					// leaves 5, while 5 show the toast.
					if (parent.getAdapter().getCount() > 5) {
						final ImageView snapshot = snapshotView(view);
						if (snapshot == null) {
							return;
						}
						final TextView textView = (TextView) view.findViewById(R.id.text_item);
						int[] selectedLocation = new int[2];
						textView.getLocationInWindow(selectedLocation);
						final Dingyue_list dingyue_list = ((DragAdapter) parent.getAdapter()).getItemAt(position);
						dingyue_list.setSubscribed(0);
						Map<String, String> map = new HashMap<String, String>();
						map.put("channel_title ", dingyue_list.getTitle());
						map.put("channel_id ", String.valueOf(dingyue_list.getClassId()));
						//统计所有频道从我的订阅移除的次数
						Monitor.instance().onEvent("channel_subscription_remove", map);
						// Null when the category's section is not a current child or no title
						// matches; the channel is then removed from the grid without animation.
						final OtherAdapter otherAdapter = findAdapterFor(dingyue_list);
						if (otherAdapter != null) {
							otherAdapter.setLastItemVisible(false);
							otherAdapter.addItem(dingyue_list);
							// Set before the delay, so taps in the 50 ms gap are ignored too.
							animating = true;
							new Handler().postDelayed(new Runnable() {
								public void run() {
									try {
										int[] otherLocation = new int[2];
										final OtherGridView otherGridView = findGridViewFor(dingyue_list);
										View end = otherGridView.getChildAt(otherGridView.getLastVisiblePosition());
										end.getLocationInWindow(otherLocation);
										animateItemMove(snapshot, selectedLocation, otherLocation, dingyue_list, dragGrid, otherAdapter);
										// Marks the cell that removeSelected drops in
										// onAnimationEnd.
										dragAdapter.setSelectedPosition(position);
									} catch (Exception localException) {
									}
								}
							}, 50L);
						} else {
							dragAdapter.setSelectedPosition(position);
							dragAdapter.removeSelected();
						}
						// Marks the subscribed order dirty for saveChanges, even when no animation
						// ran.
						changed = true;
					} else {
						MyToast.show(this, "至少保留五个栏目");
					}
				}
			} else {
				saveChanges();
				JumpColumnEvent event = new JumpColumnEvent();
				event.setClassId(dragAdapter.getItemAt(position).getClassId());
				RxBus.getDefault().post(event);
				finish();
			}
		} else {
			//点击子频道
			ImageView snapshot = snapshotView(view);
			if (snapshot != null) {
				final TextView textView = (TextView) view.findViewById(R.id.text_item);
				int selectedLocation[] = new int[2];
				textView.getLocationInWindow(selectedLocation);
				final Dingyue_list item = ((OtherAdapter) parent.getAdapter()).getItemAt(position);
				item.setSubscribed(1);
				Map<String, String> map = new HashMap<String, String>();
				map.put("channel_title ", item.getTitle());
				map.put("channel_id ", String.valueOf(item.getClassId()));
				//统计所有频道添加到我的订阅中的次数
				Monitor.instance().onEvent("channel_subscription_add", map);
				// The new item is added hidden, and onAnimationEnd reveals it when the snapshot
				// arrives.
				dragAdapter.setLastItemVisible(false);
				dragAdapter.addItem(item);
				animating = true;
				new Handler().postDelayed(new Runnable() {
					public void run() {
						try {
							int otherLocation[] = new int[2];
							OtherAdapter otherAdapter = findAdapterFor(item);
							OtherGridView otherGridView = findGridViewFor(item);
							View end = dragGrid.getChildAt(dragGrid.getLastVisiblePosition());
							end.getLocationInWindow(otherLocation);
							animateItemMove(snapshot, selectedLocation, otherLocation, item, otherGridView, otherAdapter);
							// Marks the category cell that removeSelected drops when the animation
							// ends.
							otherAdapter.setSelectedPosition(position);
						} catch (Exception localException) {
						}
					}
				}, 50L);
				changed = true;
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 0xfffe) {
			if (resultCode == RESULT_OK) {
				Dingyue_list item = DingyueListModel.queryDingyueByClassId(this, Integer.valueOf(data.getStringExtra("clicked_class_id")));
				item.setSubscribed(1);
				DingyueListModel.updateDingyue(this, item);
				RxBus.getDefault().post(new DingyueChangeEvent());
				JumpColumnEvent event = new JumpColumnEvent();
				event.setClassId(item.getClassId());
				RxBus.getDefault().post(event);
				saveChanges();
				this.finish();
			}
		}
	}

	// 添加一个layer用来放“移动的”item
	// 将截图从起点平移到终点的动画实现
	private void animateItemMove(View snapshot, int[] selectedRecIdRol, int[] targetRecIdRol, final Dingyue_list dingyue_list, final GridView currentGridView, final OtherAdapter otherAdapter) {
		int moveStartRecIdRol[] = new int[2];
		snapshot.getLocationInWindow(moveStartRecIdRol);
		ViewGroup animationLayer = createOverlayLayer();
		final View moveView = placeView(animationLayer, snapshot, moveStartRecIdRol);
		TranslateAnimation translateAnimation = new TranslateAnimation(selectedRecIdRol[0], targetRecIdRol[0], selectedRecIdRol[1], targetRecIdRol[1]);
		translateAnimation.setDuration(300L);
		AnimationSet animationSet = new AnimationSet(true);
		animationSet.setFillAfter(false);
		animationSet.addAnimation(translateAnimation);
		moveView.startAnimation(animationSet);
		animationSet.setAnimationListener(new Animation.AnimationListener() {
			public void onAnimationStart(Animation animation) {
				animating = true;
			}

			public void onAnimationRepeat(Animation animation) {
			}

			public void onAnimationEnd(Animation animation) {
				animationLayer.removeView(moveView);
				if (currentGridView instanceof DragGrid) {
					//从我的订阅移到子频道
					otherAdapter.setLastItemVisible(true);
					otherAdapter.notifyDataSetChanged();
					dragAdapter.removeSelected();
				} else {
					//添加到我的订阅中
					dragAdapter.setLastItemVisible(true);
					dragAdapter.notifyDataSetChanged();
					otherAdapter.removeSelected();
				}
				animating = false;
			}
		});
	}

	//根据一个Item找到其所属分类，并返回该分类列表的适配器
	private OtherAdapter findAdapterFor(Dingyue_list dingyue_list) {
		try {
			if (dingyue_list != null) {
				String columnType = dingyue_list.getColumnType();
				for (int i = 0; i < titleModels.size(); i++) {
					TitleGridViewModel itemModel = (TitleGridViewModel) titleModels.get(i);
					if (columnType.equals(itemModel.title)) {
						return ((TitleGridView) titleGridRecyclerView.getChildAt(i)).getAdapter();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	//根据一个Item找到其所属分类，并返回该分类的列表控件
	private OtherGridView findGridViewFor(Dingyue_list dingyue_list) {
		try {
			if (dingyue_list != null) {
				String columnType = dingyue_list.getColumnType();
				for (int i = 0; i < titleModels.size(); i++) {
					TitleGridViewModel itemModel = (TitleGridViewModel) titleModels.get(i);
					if (columnType.equals(itemModel.title)) {
						return ((TitleGridView) titleGridRecyclerView.getChildAt(i)).getGridView();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	// 获取点击项的截图
	private ImageView snapshotView(View view) {
		view.destroyDrawingCache();
		view.setDrawingCacheEnabled(true);
		Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache());
		view.setDrawingCacheEnabled(false);
		ImageView imageView = new ImageView(this);
		imageView.setImageBitmap(bitmap);
		return imageView;
	}

	// 放置view，并做一些布局设置
	private View placeView(ViewGroup animationLayer, View animationView, int[] animationViewRecIdRol) {
		int animationX = animationViewRecIdRol[0];
		int animationY = animationViewRecIdRol[1];
		animationLayer.addView(animationView);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		layoutParams.leftMargin = animationX;
		layoutParams.topMargin = animationY;
		animationView.setLayoutParams(layoutParams);
		return animationView;
	}

	// 创建一个最上层的覆盖层，用来放置移动Item
	private ViewGroup createOverlayLayer() {
		ViewGroup rootViewGroup = (ViewGroup) getWindow().getDecorView();
		LinearLayout animationLayer = new LinearLayout(this);
		LinearLayout.LayoutParams animationLayerParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		animationLayer.setLayoutParams(animationLayerParams);
		rootViewGroup.addView(animationLayer);
		return animationLayer;
	}

	@Override
	public void finish() {
		DingyueListModel.resetNewFlags(this);
		super.finish();
		overridePendingTransition(R.anim.scale_in, R.anim.exit_pop);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		RxBus.getDefault().post(new DisNewColumnEvent());
	}

	/**
	 * 订阅内容改变后重新加载频道
	 */
	@Subscribe
	public void onDingyueChanged(DingyueChangeEvent event) {
		loadColumns();
	}

	/**
	 * 列表中有已订阅的频道时返回1，否则返回0
	 */
	public int getSubscribedState(List<Dingyue_list> list) {
		// A null list and null entries count as no subscription; the result feeds
		// DingyueParent.setPosition.
		if (list != null) {
			for (Dingyue_list dingyue_list : list) {
				if (dingyue_list != null && dingyue_list.getSubscribed() == 1) {
					return 1;
				}
			}
		}
		return 0;
	}
}
