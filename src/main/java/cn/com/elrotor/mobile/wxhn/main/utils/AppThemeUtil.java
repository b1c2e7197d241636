/*
 * Replaces the bottom tab icons with remote images whose URLs come from a JSON string stored in
 * preferences. setupTabIcons parses ten URLs, which make five tabs with a normal and a selected
 * state each. It maps them by the names in iconStateNames, loads each one with Glide, and collects
 * the results in the static iconDrawableCache. Only when all ten have arrived does it give each
 * tab a StateListDrawable built by createIconSelector. Tabs missing a pair fall back to the
 * bundled resource ids in tabIconResIds, which are read once from the tab_drawable_list array at
 * class load.
 */
package cn.com.elrotor.mobile.wxhn.main.utils;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TabHost;

import cn.com.elrotor.mobile.base.application.BaseApplication;
import cn.com.elrotor.mobile.base.preferencefile.SharedPreferencesTools;
import cn.com.elrotor.mobile.base.util.CommonTools;
import cn.com.elrotor.mobile.base.util.Tools;
import cn.com.elrotor.mobile.wxhn.main.bean.MainBottom;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import io.reactivex.Observable;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class AppThemeUtil {
    private AppThemeUtil() {
    }
     /**
     * 底部栏加载的Icon drawable 缓存
     */
     private static Map<String, Drawable> iconDrawableCache;

    /**
     * 底部tabicon当前使用的drawable res资源
     */
    private static int[] tabIconResIds = Tools.getDrawableArrayToRes(BaseApplication.INSTANCE, cn.com.elrotor.loginutil.R.array.tab_drawable_list);

    /**
     * icon state 名称，用于从MainBottom中取对应字段的值
     */
    private static String[] iconStateNames = {"Icon_news_normal", "Icon_news_selected","Icon_newspaper_normal", "Icon_newspaper_selected",
            "Icon_media_normal", "Icon_media_selected","Icon_service_normal", "Icon_service_selected", "Icon_found_normal", "Icon_found_selected"};

    /**
     * 更换底部栏样式
     * @param tabHost 底部栏
     */
    public static void setupTabIcons(final TabHost tabHost){
        final MainBottom imageSettingBean = new MainBottom();
        final String mainTabJson = SharedPreferencesTools.getMainTab(BaseApplication.INSTANCE);
        // With no stored tab JSON the current icons stay as they are.
        if(TextUtils.isEmpty(mainTabJson)){
            return;
        }
        try {
            JSONObject object = new JSONObject(mainTabJson);
            // getString throws JSONException when any of the ten keys is missing. The catch below
            // then only prints the trace, so the tabs keep their current icons.
            imageSettingBean.icon_news_normal = object.getString("icon_news_normal");
            imageSettingBean.icon_news_selected = object.getString("icon_news_selected");
            imageSettingBean.icon_newspaper_normal = object.getString("icon_newspaper_normal");
            imageSettingBean.icon_newspaper_selected = object.getString("icon_newspaper_selected");
            imageSettingBean.icon_media_normal = object.getString("icon_media_normal");
            imageSettingBean.icon_media_selected = object.getString("icon_media_selected");
            imageSettingBean.icon_service_normal = object.getString("icon_service_normal");
            imageSettingBean.icon_service_selected = object.getString("icon_service_selected");
            imageSettingBean.icon_found_normal = object.getString("icon_found_normal");
            imageSettingBean.icon_found_selected = object.getString("icon_found_selected");
            // The map step turns the bean into name-to-URL pairs keyed by iconStateNames, so entry
            // i of that array always names the URL and, later, the drawable for slot i.
            Observable.just(imageSettingBean).map(new Function<MainBottom, Map<String,String>>() {
                @Override
                public Map<String,String> apply(@NonNull MainBottom mainBottom) throws Exception {
                    Map<String, String> map = new HashMap<>();
                    for(int i=0;i<iconStateNames.length;i++){
                        // The value is looked up by the state name through
                        // CommonTools.getValueForName.
                        map.put(iconStateNames[i],CommonTools.getValueForName(mainBottom,iconStateNames[i]));
                    }
                    return map;
                }
            }).doOnSubscribe(new Consumer<Disposable>() {
                @Override
                public void accept(@NonNull Disposable disposable) throws Exception {
                    // The cache is replaced with a new empty map on subscribe, before any load
                    // starts, so leftovers from an earlier call can't count toward the ten.
                    iconDrawableCache = new HashMap<>();
                }
            }).subscribe(new Consumer<Map<String, String>>() {
                @Override
                public void accept(@NonNull Map<String, String> map) throws Exception {
                    // The map holds one entry per distinct state name, so this starts ten loads,
                    // indexed the same way as iconStateNames.
                    for(int i=0;i<map.size();i++){
                        final int index = i;
                        // Each load finishes on its own callback, and the index captured here is
                        // what files the result under the right state name.
                        Glide.with(BaseApplication.INSTANCE).load(map.get(iconStateNames[i])).transition(DrawableTransitionOptions.withCrossFade()).into(new SimpleTarget(){
                            @Override
                            public void onResourceReady(@android.support.annotation.NonNull Object resource, @Nullable Transition transition) {
                                applyDrawable((Drawable) resource,(Transition<? super Drawable>) transition);
                            }

                            public void applyDrawable(@android.support.annotation.NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                                // Loads can finish in any order; each one adds its drawable under
                                // its own name.
                                iconDrawableCache.put(iconStateNames[index],resource);
                                // Icons are applied only when all ten drawables have been
                                // delivered. A load that never calls onResourceReady keeps the
                                // count below ten, and no tab changes.
                                if(iconDrawableCache.size() == iconStateNames.length){
                                    // Slots pair up per tab: tab i uses entry 2i as normal and
                                    // 2i+1 as selected. For example, tab 1 uses
                                    // Icon_newspaper_normal (2) and Icon_newspaper_selected (3),
                                    // and the loop covers 10/2 = 5 tabs.
                                    for(int i=0;i<iconDrawableCache.size()/2;i++){
                                        ImageView tabLineIv = (ImageView) tabHost.getTabWidget().getChildTabViewAt(i).findViewById(com.dingtai.wxhn.activity.R.id.tab_iv);
                                        if(iconDrawableCache.get(iconStateNames[i*2])!=null&&iconDrawableCache.get(iconStateNames[i*2+1])!=null){
                                            tabLineIv.setImageDrawable(createIconSelector(iconDrawableCache.get(iconStateNames[i*2]), iconDrawableCache.get(iconStateNames[i*2+1])));
                                        }else{
                                            // If either drawable of the pair is null, the tab gets
                                            // its bundled default icon with the same index.
                                            tabLineIv.setImageResource(tabIconResIds[i]);
                                        }
                                    }
                                }
                            }
                        });
                    }
                }
            });
        } catch (JSONException e) {
            // A JSON error only prints the trace and leaves the tabs with their current icons.
            e.printStackTrace();
        }
    }

    /**
     * StateListDrawable uses the first state set that matches the view's state, in the order
     * added. Focused, selected, pressed or checked views get the selected drawable, and any other
     * state gets the unselected one.
     */
    private static StateListDrawable createIconSelector(Drawable unSelectedDrawable, Drawable selectedDrawable) {
        StateListDrawable selector = new StateListDrawable();
        selector.addState(new int[]{android.R.attr.state_enabled,
                android.R.attr.state_focused,
                -android.R.attr.state_pressed}, selectedDrawable);
        selector.addState(new int[]{-android.R.attr.state_pressed,
                android.R.attr.state_selected}, selectedDrawable);
        selector.addState(new int[]{android.R.attr.state_enabled,
                android.R.attr.state_pressed}, selectedDrawable);
        selector.addState(new int[]{android.R.attr.state_checked,
                android.R.attr.state_enabled}, selectedDrawable);
        // The empty state set matches every state, so it must come last as the default; added
        // earlier, it would hide the selected entries.
        selector.addState(new int[]{}, unSelectedDrawable);
        return selector;
    }

    /**
     * 获取底部tab指定位置的默认icon资源
     * @param index index
     * @return resource id，越界时返回-1
     */
    public static int getTabIconRes(int index) {
        // index must be below the length of the array loaded from tab_drawable_list; with five
        // entries, index 5 returns -1.
        if (tabIconResIds != null && tabIconResIds.length > index) {
            return tabIconResIds[index];
        }
        return -1;
    }
}
