/*
 * Provides one shared full-screen popup that lists the user's cities in a three-column grid and
 * saves the tapped city as the user's channel city. getInstance builds the window and its
 * RecyclerView on the first call. On every call it merges the city list from UserChannelsInstance
 * into the static cityModels list that the adapter holds, then refreshes the rows. A tap reaches
 * onAction through CityView, which saves the city, re-marks the selected flags and closes the
 * window after 100 ms. clearInstance drops the window and list view so the next getInstance builds
 * them again, but cityModels is kept.
 */
package cn.com.elrotor.mobile.local.localselection;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import cn.com.elrotor.mobile.base.customview.BaseViewModel;
import cn.com.elrotor.mobile.base.customview.IActionListener;
import cn.com.elrotor.mobile.base.recyclerview.SpaceItemDecoration;
import cn.com.elrotor.mobile.local.R;
import cn.com.elrotor.mobile.local.api.beans.LocalChannelsBean;
import cn.com.elrotor.mobile.local.home.model.UserChannelsInstance;
import cn.com.elrotor.mobile.local.localselection.views.CityViewModel;

import java.util.ArrayList;

/**
 * 本地频道城市选择PopupWindow对象
 */

public class LocalSelectionPopupWindow extends PopupWindow implements IActionListener {

    /**
     * Created lazily by getInstance and reset by clearInstance; the layout is inflated with the
     * Context of whichever call created it.
     */
    public static LocalSelectionPopupWindow instance;
    private static RecyclerView recyclerView;
    /**
     * Static and not cleared by clearInstance, so the models survive and are reused by the next
     * window's adapter.
     */
    private static ArrayList<BaseViewModel> cityModels = new ArrayList<BaseViewModel>();

    /**
     * 将城市数据载入到Recycler显示列表中，使数据与视图分离
     * 已有的城市只更新选中状态
     *
     * @return 渲染数据，可直接交给RecyclerView.setAdapter
     */
    private static ArrayList<BaseViewModel> loadCityModels() {

        //加载网络获取到的城市列表
        for (LocalChannelsBean.City city : UserChannelsInstance.getInstance().getCities()) {
            // Matching by classid keeps one model per city across repeated loads. For example,
            // loading the same three cities twice leaves three models, not six. For an existing
            // model only the selected flag is updated, so a changed title or image is not picked
            // up.
            CityViewModel model = findCityModel(city.classid);
            if (model == null) {
                model = new CityViewModel();
                model.title = city.title;
                model.classId = city.classid;
                model.imageUrl = city.image;
                cityModels.add(model);
            }
            // Selected becomes true only for the city whose classid equals the saved class ID;
            // every other city in this pass is set to false.
            model.selected.set(city.classid.equals(UserChannelsInstance.getInstance().getUserData().getSavedClassId()));
        }

        return cityModels;
    }

    /**
     * 在已有数据中找到与当前城市相同的数据对象
     *
     * @param classId 查询依据：城市ID
     * @return CityViewModel如果在已有数据中找到相同classId的对象，否则为null
     */
    @Nullable
    private static CityViewModel findCityModel(String classId) {
        // Linear scan that skips entries that are not CityViewModel; each entry's classId must be
        // non-null for equals to be called on it.
        for (BaseViewModel baseViewModel : cityModels) {
            if (baseViewModel instanceof CityViewModel) {
                if (((CityViewModel) baseViewModel).classId.equals(classId)) {
                    return (CityViewModel) baseViewModel;
                }
            }
        }
        return null;
    }

    /**
     * 更新已选的城市选择
     */
    private void refreshSavedSelection() {
        // Casts every entry to CityViewModel, so cityModels must hold only that type. All entries
        // are compared, including ones absent from the latest city list.
        for (BaseViewModel baseViewModel : cityModels) {
            CityViewModel cityViewModel = (CityViewModel) baseViewModel;
            cityViewModel.selected.set(cityViewModel.classId.equals(UserChannelsInstance.getInstance().getUserData().getSavedClassId()));
        }
    }

    public static LocalSelectionPopupWindow getInstance(Context context) {
        // Only the first call inflates the layout and sets up the grid; later calls reuse them and
        // only reload data.
        if (instance == null) {
            instance = new LocalSelectionPopupWindow();

            View outerView = LayoutInflater.from(context).inflate(R.layout.popup_window_city_selection, null);
            recyclerView = (RecyclerView) outerView.findViewById(R.id.recyclerview);

            recyclerView.setHasFixedSize(true);
            GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 3,
                    GridLayoutManager.VERTICAL, false);
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            recyclerView.setLayoutManager(gridLayoutManager);
            recyclerView.addItemDecoration(new SpaceItemDecoration(130));
            //指定单元项目的间隔
            recyclerView.setAdapter(new CityListViewAdapter(cityModels, instance));

            instance.setContentView(outerView);
            // Goes through the overridden setBackgroundDrawable, which stores the drawable and
            // applies it only while outside touch is enabled.
            instance.setBackgroundDrawable(new ColorDrawable(0)); // transparent background
            instance.setAnimationStyle(R.style.popwin_anim_style); // 动画
            // Turning outside touch off here also clears the background set just above, because
            // the override sets a null background when touchable is false.
            instance.setOutsideTouchable(false);
            instance.setFocusable(true);

            //点击关闭
            outerView.findViewById(R.id.fold).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Guards against the click arriving after clearInstance or after the window
                    // has already closed.
                    if (instance != null && instance.isShowing()) {
                        instance.dismiss();
                    }
                }
            });
        }

        // Runs on every call, not only the first, so each fetch reflects the latest cities and the
        // saved choice.
        LocalSelectionPopupWindow.loadCityModels();
        recyclerView.getAdapter().notifyDataSetChanged();
        return instance;
    }

    public LocalSelectionPopupWindow() {
        // Runs inside the constructor, before getInstance configures the window, so getInstance
        // can override settings made here, such as the animation and outside-touch flag.
        initWindow();
    }

    /**
     * Remembered background that is re-applied whenever outside touch is turned on and removed
     * while it is off.
     */
    private Drawable backgroundDrawable;

    @Override
    public void setOutsideTouchable(boolean touchable) {
        super.setOutsideTouchable(touchable);
        // Keeps a background installed exactly while outside touch is on, creating a transparent
        // one if none was stored.
        if (touchable) {
            // 没有背景时PopupWindow外部空白区域无法响应点击，因此允许点击外部时设置背景
            if (this.backgroundDrawable == null) this.backgroundDrawable = new ColorDrawable(0);
            super.setBackgroundDrawable(this.backgroundDrawable);
        } else {
            super.setBackgroundDrawable(null);
        }
    }

    @Override
    public void setBackgroundDrawable(Drawable background) {
        this.backgroundDrawable = background;
        // Stores the drawable and then re-runs the outside-touch logic. With outside touch off,
        // the popup therefore shows no background even after this call.
        this.setOutsideTouchable(this.isOutsideTouchable());
    }

    private void initWindow() {
        // 设置动画
        this.setAnimationStyle(android.R.style.Animation_Dialog);

        // 设置弹出窗体的宽高
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);

        // Through the override, this also installs a transparent ColorDrawable background.
        this.setOutsideTouchable(true);
        // 设置可获取焦点
        this.setFocusable(true);
    }

    /**
     * 给PopupWindow绑定自己的布局
     */
    @Override
    public void setContentView(View contentView) {

        // A null view is ignored and the previous content stays in place.
        if (contentView != null) {
            contentView.measure(View.MeasureSpec.AT_MOST, View.MeasureSpec.AT_MOST);

            super.setContentView(contentView);

            // 在contentView上设置返回按钮点击事件
            attachKeyListener(contentView);
        }
    }

    private void attachKeyListener(View popupView) {
        if (popupView != null) {
            // The view must be focusable in touch mode to receive key events, so the back key
            // reaches the listener below while the popup holds focus.
            popupView.setFocusable(true);
            popupView.setFocusableInTouchMode(true);
            popupView.setOnKeyListener(new View.OnKeyListener() {

                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    switch (keyCode) {
                        // Back dismisses the popup and consumes the event; any other key returns
                        // false and continues normal dispatch.
                        case KeyEvent.KEYCODE_BACK:
                            dismiss();
                            return true;
                        default:
                            return false;
                    }
                }
            });
        }
    }

    @Override
    public void onAction(View view, BaseViewModel baseViewModel) {
        // A null model is ignored; a non-null one must be a CityViewModel or the cast throws.
        if (baseViewModel != null) {
            CityViewModel cityViewModel = (CityViewModel) baseViewModel;
            // The city is saved before refreshSavedSelection, so the comparison there uses the new
            // class ID.
            UserChannelsInstance.getInstance().updateCityChannels(cityViewModel.classId, null);
            refreshSavedSelection();
            // 0.1秒后关闭窗口
            recyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    instance.dismiss();
                }
            }, 100);
        }
    }

    @Override
    public void showAsDropDown(View parent) {
        // Re-marks the selection against the saved ID without reloading the city list.
        refreshSavedSelection();
        recyclerView.getAdapter().notifyDataSetChanged();
        // From Android 7.0 (API 24), the height is set to the space between the anchor's visible
        // bottom and the screen bottom. For example, on a 1920 px tall screen with the anchor
        // ending at 300, the height becomes 1620 px.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {       // 兼容7.0处理
            Rect rect = new Rect();
            parent.getGlobalVisibleRect(rect);
            int h = parent.getResources().getDisplayMetrics().heightPixels - rect.bottom;
            setHeight(h);
        }
        super.showAsDropDown(parent);
    }

    /**
     * 清除单例
     */
    public static void clearInstance() {
        // cityModels is left intact, so the next window reuses the same models.
        instance = null;
        recyclerView = null;
    }
}
