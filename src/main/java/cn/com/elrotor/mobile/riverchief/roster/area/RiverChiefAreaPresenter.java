/*
 * Drives the area browser. loadAreas first shows cached areas after a background read, then asks
 * the model for fresh data, but skips the request when the last one was under two minutes ago and
 * the cache has rows. The flat cached list in areaList feeds getAreasByParent, which the view uses
 * to open areas whose Children list is empty. openArea adds breadcrumb entries to the view's
 * navigation layout; tapping an entry removes it and every later entry, then reopens its area. The
 * request time is kept in shared preferences, so the two-minute window also holds across restarts.
 */
package cn.com.elrotor.mobile.riverchief.roster.area;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.com.elrotor.mobile.base.model.BaseCallbackInterface;
import cn.com.elrotor.mobile.base.presenter.BasePresenter;
import cn.com.elrotor.mobile.riverchief.R;
import cn.com.elrotor.mobile.riverchief.roster.area.bean.RiverChiefAreaPackage;
import cn.com.elrotor.mobile.riverchief.roster.area.table.RiverChiefArea;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class RiverChiefAreaPresenter extends BasePresenter<RiverChiefAreaContact.View> implements RiverChiefAreaContact.Presenter {

    private RiverChiefAreaModel model;
    private Context context;
    private LayoutInflater inflater;
    /**
     * Flat list of every cached row from the latest load; null before the first read.
     */
    private List<RiverChiefArea> areaList;
    /**
     * Network root area, set only when the cache was empty at load time.
     */
    private RiverChiefArea currentArea;

    public RiverChiefAreaPresenter(RiverChiefAreaContact.View view, Context context) {
        this.context = context;
        // Inflates breadcrumb entries using the context passed in.
        inflater=LayoutInflater.from(context);
        attachView(view);
        // The model gets the application context, which outlives the activity.
        model = new RiverChiefAreaModel(context.getApplicationContext());
    }

    /***
     * 先从缓存读，再更新缓存
     */
    @Override
    @SuppressLint("CheckResult")
    public void loadAreas() {
        view.showLoading2();
        Observable.just(model)
                .doOnNext(new Consumer<RiverChiefAreaModel>() {
                    @Override
                    public void accept(RiverChiefAreaModel model) throws Exception {
                        // Runs on the io thread because of subscribeOn below, so the database read
                        // stays off the main thread.
                        areaList = model.getCachedAreas();
                        // An empty cache leaves the loading tip showing until the network answer
                        // arrives.
                        if (areaList.size() == 0)
                            return;
                        // View updates are posted to the main thread because this code runs on the
                        // io thread.
                        AndroidSchedulers.mainThread().createWorker().schedule(new Runnable() {
                            @Override
                            public void run() {
                                if (view != null) {
                                    // Shows the first level, meaning rows whose parent is
                                    // ROOT_PARENT_CODE.
                                    view.showAreas(getAreasByParent(model.ROOT_PARENT_CODE));
                                    view.clearNavigation();
                                    view.hideLoading2();
                                }
                            }
                        });
                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<RiverChiefAreaModel>() {
                    @Override
                    public void accept(RiverChiefAreaModel model) throws Exception {

                        /** 请求过于频繁则忽略 网络数据已完全入库 */
                        long lastRequestTime = getRequestTime(context);
                        long currentTime = System.currentTimeMillis();
                        // Example: if a reload comes 90 seconds after the last request and the
                        // cache has rows, 90000 is below 120000, so no request is made. If the
                        // cache is empty, the request goes ahead anyway.
                        if (currentTime - lastRequestTime < 2 * 60 * 1000
                                && model.countCachedAreas() > 0) {
                            return;
                        }
                        // The time is saved before the request, so a failed request also starts a
                        // new two-minute window.
                        saveRequestTime(context, currentTime);

                        /** 执行请求更新 */
                        model.loadAreasFromNetwork(new BaseCallbackInterface<RiverChiefAreaPackage>() {
                            @Override
                            public void onSuccess(RiverChiefAreaPackage rcap) {
                                if (view != null) {
                                    if (rcap.data != null) {
                                        /** 缓存中已读取，或不更新界面 */
                                        if (areaList != null && areaList.size() > 0)
                                            return;

                                        // Reached only when the cache was empty at load time. The
                                        // list then shows the network root as its only row, and
                                        // drilling down uses the root's embedded Children.
                                        currentArea = rcap.data;
                                        List<RiverChiefArea> areas = new ArrayList<>();
                                        areas.add(currentArea);

                                        view.showAreas(areas);
                                        view.clearNavigation();
                                        view.hideLoading2();
                                    } else {
                                        // A success that carries no data shows the empty tip.
                                        view.showEmpty2();
                                    }
                                }
                            }

                            @Override
                            public void onFailure(RiverChiefAreaPackage rcap) {
                                if (view != null) {

                                    // allList holds every cached row from all levels together, and
                                    // it is shown as one list.
                                    if(rcap!=null && rcap.allList!=null && rcap.allList.size()>0){
                                        view.showAreas(rcap.allList);
                                        view.clearNavigation();
                                    }else {
                                        // showError2 shows the error tip only when the list is
                                        // empty, so cached rows already on screen stay visible.
                                        view.showError2();
                                    }
                                }
                            }

                            @Override
                            public void onFinish() {

                            }
                        });
                    }
                });
    }


    @Override
    public void openArea(final RiverChiefArea item){
        if(item==null || view==null){
            return;
        }

        // Inflated without a parent; addView below attaches it.
        final View navigationView = inflater.inflate(R.layout.view_river_chief_area_navigation, null);
        TextView name = (TextView) navigationView.findViewById(R.id.navigation_name);
        name.setText(item.AreaName);
        name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The index is read at click time because earlier entries may have been removed
                // after this one was added.
                int index = view.getNavigationLayout().indexOfChild(navigationView);
                int count = view.getNavigationLayout().getChildCount();
                // Tapping the last entry does nothing. Example: with A, B and C, tapping A gives
                // index 0 and count 3, removes all three, then the view's openArea lists A's
                // children and adds a fresh entry for A.
                if(index<count-1){
                    view.getNavigationLayout().removeViews(index, count-index);
                    view.openArea(item);
                }
            }
        });
        // The new entry hides its arrow and the previous last entry shows its arrow, so arrows
        // appear only between entries.
        navigationView.findViewById(R.id.navigation_right_arrow).setVisibility(View.GONE);
        if(view.getNavigationLayout().getChildCount()>=1){
            view.getNavigationLayout().getChildAt(view.getNavigationLayout().getChildCount()-1)
                    .findViewById(R.id.navigation_right_arrow).setVisibility(View.VISIBLE);
        }
        view.getNavigationLayout().addView(navigationView);
        view.getNavigationLayout().setVisibility(View.VISIBLE);
    }


    @Override
    public List<RiverChiefArea> getAreasByParent(String parentCode){
        List<RiverChiefArea> list = new ArrayList<>();
        // An empty code or no cached list gives an empty list, never null.
        if(TextUtils.isEmpty(parentCode) || areaList == null){
            return list;
        }
        for (int i=0; i<areaList.size(); i++){
            // Each cached row's parent holds its parent's AreaCode, which is set when the tree is
            // saved.
            if(areaList.get(i).parent.equals(parentCode)){
                list.add(areaList.get(i));
            }
        }
        return list;
    }

    @Override
    public void detachView() {
        // Releases the model before the view is detached.
        model.destroy();
        super.detachView();
    }


    private static final String PREFS_NAME = "river_chief";
    public void saveRequestTime(Context context, long time) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        editor.putLong("area_request_time", time);
        // commit writes synchronously, so the time is stored before the network request starts.
        editor.commit();
    }

    public long getRequestTime(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(
                PREFS_NAME, Context.MODE_PRIVATE);
        // Returns 0 when nothing has been saved yet, and 0 always falls outside the two-minute
        // window.
        return prefs.getLong("area_request_time", 0);
    }
}
