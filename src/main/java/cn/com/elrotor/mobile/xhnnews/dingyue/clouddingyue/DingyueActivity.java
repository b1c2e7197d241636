/*
 * Screen that shows the user's subscribed columns in a reorderable grid and the recommended
 * columns of the first stored column type in a second grid, and moves a column between them on tap
 * with a short overlay animation. onCreate starts a fetch through DingyueListModel with the shared
 * callback, while refreshLists rebuilds both adapters from the local store; the callback calls
 * refreshLists again when the fetch succeeds or reports no refresh. saveChanges writes the order
 * back and posts a DingyueChangeEvent; it runs from the OK button, the back key, leaving edit mode
 * and jumping to a column. The animating flag blocks item taps while a move runs, and dragChanged
 * and dataLoaded decide whether saveChanges posts an event.
 */
package cn.com.elrotor.mobile.xhnnews.dingyue.clouddingyue;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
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
import android.widget.TextView;

import cn.com.elrotor.mobile.base.activity.BaseSlideBackActivity;
import cn.com.elrotor.mobile.base.model.NoRefreshCallbackInterface;
import cn.com.elrotor.mobile.base.preferencefile.SharedPreferencesTools;
import cn.com.elrotor.mobile.base.rxbus.RxBus;
import cn.com.elrotor.mobile.base.rxbus.Subscribe;
import cn.com.elrotor.mobile.base.rxbus.event.DingyueChangeEvent;
import cn.com.elrotor.mobile.base.rxbus.event.DisNewColumnEvent;
import cn.com.elrotor.mobile.base.rxbus.event.JumpColumnEvent;
import cn.com.elrotor.mobile.base.tips.DefaultTipsHelper;
import cn.com.elrotor.mobile.base.tips.TipsHelper;
import cn.com.elrotor.mobile.base.util.ImmersedStatusbarUtils;
import cn.com.elrotor.mobile.base.util.Tools;
import cn.com.elrotor.mobile.base.widget.MyToast;
import cn.com.elrotor.mobile.network.BaseBean;
import cn.com.elrotor.mobile.xhnnews.R;
import cn.com.elrotor.mobile.xhnnews.api.beans.DingyueListBean;
import cn.com.elrotor.mobile.xhnnews.dingyue.DragAdapter;
import cn.com.elrotor.mobile.xhnnews.dingyue.DragGrid;
import cn.com.elrotor.mobile.xhnnews.dingyue.clouddingyue.more.DingyueMoreActivity;
import cn.com.elrotor.mobile.xhnnews.dingyue.db.Dingyue_list;
import cn.com.elrotor.mobile.xhnnews.dingyue.model.DingyueListModel;
import cn.com.elrotor.mobile.xhnnews.dingyue.views.OtherAdapter;
import cn.com.elrotor.mobile.xhnnews.dingyue.views.OtherGridView;

import java.util.List;

/*
 * 云订阅
 */
public class DingyueActivity extends BaseSlideBackActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * Rebuilt from the store by refreshLists; saveChanges passes it with dragAdapter's current
     * list to saveDingyueOrders, and handleFailure reads its size.
     */
    List<Dingyue_list> subscribedList;
    /**
     * Columns of type columnTypes[0], shown in the lower grid.
     */
    List<Dingyue_list> recommendList;
    DragAdapter dragAdapter;
    OtherAdapter otherAdapter;
    private DragGrid dragGrid;
    private OtherGridView otherGridView;
    private ImageView topOkButton;
    private TextView modifyButton;
    private TextView dragSortHint;
    private TextView moreButton;
    private ImageView moreNewBadge;
    /**
     * Read in onCreate before the first refreshLists; only index 0 is read, both to fill the
     * recommended grid and to route a removed column back to it.
     */
    private String[] columnTypes;
    private TipsHelper tipsHelper;
    /**
     * True from the start to the end of a move animation; onItemClick returns at once while it is
     * set, so two moves never overlap.
     */
    boolean animating = false;
    /**
     * Set by every move between the grids; together with dragAdapter.changed it makes saveChanges
     * persist the order.
     */
    boolean dragChanged = false;
    /**
     * True after a fetch that returned columns; lets saveChanges post one change event even when
     * the user moved nothing, then it is cleared.
     */
    boolean dataLoaded = false;
    // 标记判断当前模式
    private boolean modifyMode = false;

    private BroadcastReceiver broadcastReceiver = null;
    DingyueListModel model = new DingyueListModel();
    /**
     * Shared by every loadData call, including retries from the tips view.
     */
    private NoRefreshCallbackInterface<BaseBean> callback = new NoRefreshCallbackInterface<BaseBean>() {
        @Override
        public void onFailure(BaseBean o) {
            handleFailure(o);
        }

        @Override
        public void onSuccess(BaseBean o) {
            handleSuccess(o);
        }

        // No new data came from the server, so the columns already in the store are shown as they
        // are.
        @Override
        public void onNoRefresh() {
            tipsHelper.hideLoading();
            refreshLists();
        }

        @Override
        public void onFinish() {

        }

        public void handleSuccess(BaseBean bean) {
            tipsHelper.hideLoading();
            if (bean instanceof DingyueListBean) {
                DingyueListBean payload = (DingyueListBean) bean;
                // A non-null but empty data list shows the empty view; a null data list falls to
                // the else branch and is treated as loaded.
                if (payload.data != null && payload.data.size() <= 0) {
                    tipsHelper.showEmpty();
                } else {
                    refreshLists();
                    dataLoaded = true;
                }
            }
        }

        public void handleFailure(BaseBean bean) {
            tipsHelper.hideLoading();
            String msg = bean.message;
            MyToast.show(DingyueActivity.this, msg);
            // With four or fewer subscribed columns the error view gets true as its first
            // argument, with five or more it gets false.
            if (subscribedList.size() <= 4) {
                tipsHelper.showError(true, bean.message);
            } else {
                tipsHelper.showError(false, bean.message);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cloud_dingyue);

        // Applies the immersive status bar to the main layout, then turns off the swipe-back
        // gesture of the base activity.
        ImmersedStatusbarUtils.initAfterSetContentViewForActivity(this, true, false, findViewById(R.id.dingyue_main_layout));
        setSwipeBackEnable(false);

        initViews();
        // Must run before refreshLists, which reads columnTypes[0]; a missing entry lands in
        // refreshLists' catch and shows the error view.
        loadColumnTypes();
        // The fetch result arrives later through the callback; refreshLists on the next line shows
        // the stored columns in the meantime.
        loadData(); // 拉取数据
        refreshLists(); // 刷新订阅和推荐界面
        // Called last, once the views and lists that onDingyueChanged refreshes exist.
        bindRxBus();
        setUmPageTitle("订阅面板");
    }

    /**
     * 界面初始化
     */
    private void initViews() {
        dragSortHint = (TextView) findViewById(R.id.tv_darg_and_sort);
        moreNewBadge = (ImageView) findViewById(R.id.iv_more_new);
        moreButton = (TextView) findViewById(R.id.tv_more);
        moreButton.setOnClickListener(this);
        // Stays disabled until refreshLists gets through to enabling it.
        moreButton.setEnabled(false);
        topOkButton = (ImageView) findViewById(R.id.sub_top_ok);
        topOkButton.setOnClickListener(this);
        modifyButton = (TextView) findViewById(R.id.btn_modify);
        modifyButton.setOnClickListener(this);
        dragGrid = (DragGrid) findViewById(R.id.dingyueGridView);
        dragGrid.setNumColumns(4);
        otherGridView = (OtherGridView) findViewById(R.id.tuijianGridView);
        otherGridView.setNumColumns(4);
        // The retry action of the tips view calls loadData again with the same callback.
        tipsHelper = new DefaultTipsHelper(this, findViewById(R.id.activity_dingyue_scrollview), new DefaultTipsHelper.RefreshListener() {
            @Override
            public void callRefresh() {
                DingyueActivity.this.loadData();
            }
        });

    }

    /**
     *  读取推荐栏目key值
     */
    private void loadColumnTypes() {
        columnTypes = SharedPreferencesTools.getColumnType(this);
    }

    /**
     * 刷新订阅界面
     */
    private void refreshLists() {
        // Any exception while querying the store or building the adapters shows the error view
        // with true as its first argument and leaves the old adapters in place.
        try {
            subscribedList = DingyueListModel.queryDingyueList(this);
            // New adapters are built on each call, so in-memory moves that saveChanges has not yet
            // written are replaced by what the store holds.
            dragAdapter = new DragAdapter(this, subscribedList);
            dragGrid.setAdapter(dragAdapter);
            dragGrid.setOnItemClickListener(this);
            tipsHelper.hideLoading();
            moreButton.setEnabled(true);
            recommendList = DingyueListModel.queryDingyueListByType(this, columnTypes[0]);
            otherAdapter = new OtherAdapter(this, recommendList);
            otherGridView.setAdapter(otherAdapter);
            otherGridView.setOnItemClickListener(this);
            // The badge next to More follows hasNewDingyueOutsideType and is hidden otherwise.
            if (DingyueListModel.hasNewDingyueOutsideType(this)) {// 是否有新栏目
                moreNewBadge.setVisibility(View.VISIBLE);
            } else {
                moreNewBadge.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            tipsHelper.showError(true, "加载失败！");
            e.printStackTrace();
        }

    }

    /**
     * 加载数据
     */
    private void loadData() {
        // The loading view is hidden again in onSuccess, onFailure and onNoRefresh, but not in
        // onFinish.
        tipsHelper.showLoading(true);
        model.refreshDingyueList(this, callback);
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.sub_top_ok) {
            // Saves before closing; the overridden finish then clears the new-column flags.
            saveChanges();
            finish();
        } else if (viewId == R.id.btn_modify) {
            // Toggles edit mode: entering shows the drag hint, leaving hides it and saves, and
            // both the adapter and the grid receive the new mode.
            if (!modifyMode) {
                modifyMode = true;
                modifyButton.setText(R.string.dingyue_sub_down);
                dragSortHint.setVisibility(View.VISIBLE);
            } else {
                modifyMode = false;
                modifyButton.setText(R.string.dingyue_sub_begin);
                dragSortHint.setVisibility(View.INVISIBLE);
                saveChanges();
            }
            dragAdapter.setModify(modifyMode);
            dragGrid.setModify(modifyMode);
        } else if (viewId == R.id.tv_more) {
            startActivity(new Intent(this, DingyueMoreActivity.class));
        }
        Tools.setEnableDelay(view);
    }

    /**
     * 订阅有变动时保存并通知刷新
     */
    private void saveChanges() {
        // Persists when a column was moved between grids or the adapter reports its own change,
        // then tells subscribers to reload.
        if (dragChanged || dragAdapter.changed) {
            DingyueListModel.saveDingyueOrders(this, subscribedList, dragAdapter.getChannelList());
            RxBus.getDefault().post(new DingyueChangeEvent());
        } else {
            // Without edits, a completed fetch still posts one change event so other screens can
            // pick up the new data; clearing the flag keeps it to one event.
            if (dataLoaded) {
                RxBus.getDefault().post(new DingyueChangeEvent());
                dataLoaded = false;
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back saves, closes and consumes the key; every other key goes to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            saveChanges();
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
        // Taps are ignored while a snapshot is in flight.
        if (animating) {
            return;
        }
        final int vId = parent.getId();
        if (vId == R.id.dingyueGridView) {
            if (modifyMode) {
                // Fixed columns cannot be removed.
                if (dragAdapter.isFixed(position)) {
                    return;
                }
                // Removal is refused at five or fewer subscribed columns: with 5 the toast shows,
                // with 6 the column moves and 5 remain.
                if (parent.getAdapter().getCount() <= 5) {
                    MyToast.show(this, "至少保留五个栏目");
                    return;
                }
                // A bitmap snapshot of the tapped cell is the image that flies; its start point is
                // the text item's position in window coordinates.
                final ImageView moveImageView = createDragImage(view);
                if (moveImageView == null) {
                    return;
                }
                TextView newTextView = (TextView) view.findViewById(R.id.text_item);
                final int[] startLocation = new int[2];
                newTextView.getLocationInWindow(startLocation);
                final Dingyue_list channel = ((DragAdapter) parent.getAdapter()).getItemAt(position);
                // Marked unsubscribed before it joins the recommended adapter.
                channel.setSubscribed(0);
                final OtherAdapter adapter = getOtherAdapterFor(channel);
                // With no recommended grid for this column's type, the column is dropped from the
                // subscribed grid at once, with no animation.
                if (adapter != null) {
                    // The new last cell is added hidden so the animation has a target, and
                    // onAnimationEnd reveals it.
                    adapter.setLastItemVisible(false);
                    adapter.addItem(channel);
                    // The 50 ms delay lets the grid lay out the added cell before its window
                    // position is read; any exception inside is swallowed.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                int[] endLocation = new int[2];
                                OtherGridView targetGridView = getOtherGridViewFor(channel);
                                View endView = targetGridView.getChildAt(targetGridView.getLastVisiblePosition());
                                endView.getLocationInWindow(endLocation);

                                animateMove(moveImageView, startLocation, endLocation, channel, dragGrid, adapter);
                                // Marks the tapped column, which onAnimationEnd removes from
                                // dragAdapter 300 ms later.
                                dragAdapter.setSelectedPosition(position);
                            } catch (Exception localException) {
                            }
                        }
                    }, 50L);

                } else {
                    dragAdapter.setSelectedPosition(position);
                    dragAdapter.removeSelected();
                }
                dragChanged = true;
            } else {
                // Outside edit mode a tap saves, posts a JumpColumnEvent carrying the column's
                // class id and closes the screen.
                saveChanges();
                JumpColumnEvent subEvent = new JumpColumnEvent();
                subEvent.setClassId(dragAdapter.getItemAt(position).getClassId());
                RxBus.getDefault().post(subEvent);
                finish();
            }
        } else if (vId == R.id.tuijianGridView) {
            // Mirror of the removal path: mark subscribed, append a hidden cell to dragAdapter,
            // fly from the tapped cell to the last subscribed cell, and remove it from the
            // recommended adapter at the end.
            final ImageView moveImageView = createDragImage(view);
            if (moveImageView == null) {
                return;
            }
            TextView newTextView = (TextView) view.findViewById(R.id.text_item);
            final int[] startLocation = new int[2];
            newTextView.getLocationInWindow(startLocation);
            final Dingyue_list channel = ((OtherAdapter) parent.getAdapter()).getItemAt(position);
            channel.setSubscribed(1);
            dragAdapter.setLastItemVisible(false);
            dragAdapter.addItem(channel);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        int[] endLocation = new int[2];
                        OtherAdapter targetAdapter = getOtherAdapterFor(channel);
                        OtherGridView targetGridView = getOtherGridViewFor(channel);
                        View endView = dragGrid.getChildAt(
                                dragGrid.getLastVisiblePosition()
                        );
                        endView.getLocationInWindow(endLocation);
                        animateMove(moveImageView, startLocation, endLocation, channel, targetGridView, targetAdapter);
                        targetAdapter.setSelectedPosition(position);
                    } catch (Exception localException) {
                    }
                }
            }, 50L);

            dragChanged = true;
        }


    }

    // 移动动画
    private void animateMove(View moveView,
                             int[] startLocation, int[] endLocation,
                             final Dingyue_list moveChannel,
                             final GridView clickGridView, final OtherAdapter adapter) {

        // The snapshot is placed in a new full-window overlay at initLocation through its margins,
        // then translated from start to end in window pixels over 300 ms; start (40, 300) and end
        // (200, 900) move it 160 right and 600 down, relative to where it was placed.
        int[] initLocation = new int[2];
        moveView.getLocationInWindow(initLocation);
        final ViewGroup moveViewGroup = createOverlayLayer();
        final View mMoveView = placeViewAt(moveViewGroup, moveView, initLocation);

        TranslateAnimation moveAnimation = new TranslateAnimation(startLocation[0], endLocation[0], startLocation[1], endLocation[1]);
        moveAnimation.setDuration(300L);
        AnimationSet moveAnimationSet = new AnimationSet(true);
        // The snapshot does not stay at the end position; onAnimationEnd removes it from the
        // overlay.
        moveAnimationSet.setFillAfter(false);
        moveAnimationSet.addAnimation(moveAnimation);
        mMoveView.startAnimation(moveAnimationSet);
        moveAnimationSet.setAnimationListener(new Animation.AnimationListener() {


            @Override
            public void onAnimationStart(Animation animation) {
                animating = true;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                moveViewGroup.removeView(mMoveView);
                // The grid the move came from decides the cleanup: out of dragGrid the recommended
                // adapter reveals its hidden last cell and dragAdapter drops the selected column;
                // otherwise dragAdapter reveals and the recommended adapter drops.
                if (clickGridView instanceof DragGrid) {
                    // 订阅频道点击，移到推荐
                    adapter.setLastItemVisible(true);
                    adapter.notifyDataSetChanged();
                    dragAdapter.removeSelected();
                } else {
                    // 推荐频道点击,加入订阅
                    dragAdapter.setLastItemVisible(true);
                    dragAdapter.notifyDataSetChanged();
                    adapter.removeSelected();
                }
                // Cleared only here, so taps are accepted again only after the move has finished.
                animating = false;
            }
        });
    }

    /**
     * Only columns of type columnTypes[0] have a recommended grid; a null column or any other type
     * returns null, and an exception from a null type or a missing columnTypes entry is logged and
     * also returns null.
     */
    private OtherAdapter getOtherAdapterFor(Dingyue_list channel) {
        try {
            if (channel != null && channel.getColumnType().equals(columnTypes[0])) {
                return otherAdapter;
            }
        } catch (Exception localException) {
            localException.printStackTrace();
        }
        return null;
    }

    /**
     * Same type rule as getOtherAdapterFor, returning the lower grid instead.
     */
    private OtherGridView getOtherGridViewFor(Dingyue_list channel) {
        try {
            if (channel != null && channel.getColumnType().equals(columnTypes[0])) {
                return otherGridView;
            }
        } catch (Exception localException) {
            localException.printStackTrace();
        }
        return null;
    }

    /**
     *  创建用于点击拖动view
     */
    private ImageView createDragImage(View view) {
        // Rebuilds the drawing cache and copies it with Bitmap.createBitmap before the cache is
        // turned off on the next line.
        view.destroyDrawingCache();
        view.setDrawingCacheEnabled(true);
        Bitmap cache = Bitmap.createBitmap(view.getDrawingCache());
        view.setDrawingCacheEnabled(false);
        ImageView imgView = new ImageView(this);
        imgView.setImageBitmap(cache);
        return imgView;
    }

    // 放置view 获取位置
    private View placeViewAt(ViewGroup viewGroup, View view, int[] location) {
        // Adds the view to the overlay, then sets its left and top margins to x and y so it sits
        // at that spot inside the full-window overlay.
        int x = location[0];
        int y = location[1];
        viewGroup.addView(view);
        LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        mLayoutParams.leftMargin = x;
        mLayoutParams.topMargin = y;
        view.setLayoutParams(mLayoutParams);
        return view;
    }

    private ViewGroup createOverlayLayer() {
        // A new full-size layer is added to the window's decor view so the snapshot draws above
        // all content; each animateMove call adds its own layer.
        ViewGroup mWindowLayoutGroup = (ViewGroup) getWindow().getDecorView();
        LinearLayout linearLayout = new LinearLayout(this);
        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT
        ));
        mWindowLayoutGroup.addView(linearLayout);
        return linearLayout;
    }

    @Override
    public void finish() {
        // Clears the new-column flags on every close, then sets the exit transition right after
        // super.finish, where the platform expects it.
        super.finish();
        DingyueListModel.resetNewFlags(this);
        this.overridePendingTransition(R.anim.scale_in, R.anim.exit_pop);
    }

    @Override
    protected void onDestroy() {
        // Posts DisNewColumnEvent once this screen is destroyed.
        super.onDestroy();
        RxBus.getDefault().post(new DisNewColumnEvent());
    }

    /**
     * Runs for every DingyueChangeEvent, including those this screen posts in saveChanges, and
     * rebuilds both grids from the store.
     */
    @Subscribe
    public void onDingyueChanged(DingyueChangeEvent subEvent) {
        refreshLists();
    }
}
