/*
 * A transit screen for URI scheme launches: it reads the data URI from its intent, maps the URI's
 * authority and path to an in-app destination, and finishes at once. Most destinations are opened
 * through ARouter paths. Some are opened by starting an activity directly, and two send an RxBus
 * event instead. When the main screen is not yet in the task, this screen starts it first and
 * handles the URI one second later on a main-thread Handler. That gives the main screen time to
 * come up before the target opens over it.
 */
package cn.com.elrotor.mobile.wxhn.main;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import cn.com.elrotor.loginutil.R;
import cn.com.elrotor.loginutil.activity.LoginActivity;
import cn.com.elrotor.mobile.base.application.BaseApplication;
import cn.com.elrotor.mobile.base.preferencefile.SharedPreferencesTools;
import cn.com.elrotor.mobile.base.router.IntentUtil;
import cn.com.elrotor.mobile.base.rxbus.RxBus;
import cn.com.elrotor.mobile.base.rxbus.event.YongXingJumpBMEvent;
import cn.com.elrotor.mobile.base.rxbus.event.YongXingJumpZXEvent;
import cn.com.elrotor.mobile.base.umeng.Monitor;
import cn.com.elrotor.mobile.base.util.Logcat;
import cn.com.elrotor.mobile.base.widget.MyToast;
import cn.com.elrotor.mobile.xhnnews.newslist.db.News_list;
import cn.com.elrotor.mobile.zhengwu.minshengpingtai.ComplaintsActivity;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;

/**
 *  用于接收Uri Scheme跳转的中转Activity
 */

public class SchemeActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every launch goes through handleSchemeIntent, which always calls finish(), so this
        // activity never stays visible.
        handleSchemeIntent();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A scheme launch that reaches an existing instance takes the same path as a fresh one.
        handleSchemeIntent();
    }

    /**
     * The target screen must sit on top of MainActivity. So when BaseApplication reports that
     * MainActivity is not in the task, it is started first, and the URI is routed after a delay.
     * Otherwise the URI is routed at once. A null data URI only skips routing; the MainActivity
     * start and the finish() still happen.
     */
    private void handleSchemeIntent(){
        final Uri data = getIntent().getData();
        // hack 如果是从外部scheme唤起的，需要等待首页启动后再跳转
        if(!BaseApplication.isMainActivityInTask){
            Intent intent = new Intent(SchemeActivity.this,MainActivity.class);
            // The isFromScheme extra tells MainActivity that this launch came from an external
            // link.
            intent.putExtra("isFromScheme",true);
            startActivity(intent);
            // The Runnable captures the final data URI, so routing still runs after finish() has
            // been called below. The 1000 ms delay is the time allowed for MainActivity to come
            // up.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (data != null){
                        handleUri(data);
                    }
                }
            },1000);
        }else{
            if (data != null){
                handleUri(data);
            }
        }
        // finish() runs right away in both branches, not after routing.
        finish();
    }

    private void handleUri(Uri uri){
        // 尝试解析uri
        try{
            // A URI with no authority gives null here, and the equals call then throws. The catch
            // at the end turns that into a log line and drops the URI, and the same holds for a
            // null path.
            String authority = uri.getAuthority();
            // scheme://huati/open?id=
            if (authority.equals("huati")){
                String path = uri.getPath();
                if (path.equals("/open")){
                    String topicId = uri.getQueryParameter("id");
                    // The topic page is opened only when id is present and non-empty.
                    if (!TextUtils.isEmpty(topicId)){
                        // 话题详情页 ARouter
                        ARouter.getInstance()
                                .build("/xhntopic/detail")
                                .withString("topic_id",topicId)
                                .navigation();
                    }
                }
            } else if(authority.equals(getResources().getString(R.string.app_ua_key))){
                // Second authority, compared with the app_ua_key string resource, which leads to
                // the page-specific destinations below.
                String path = uri.getPath();
                if(path.equals("/openWatchTVPage")){
                    // 直播
                    ARouter.getInstance()
                            .build("/xinguiyang/watch_tv")
                            .navigation();
                }else if(path.equals("/openComplainPage")){
                    // 投诉
                    if(SharedPreferencesTools.isLogin(BaseApplication.INSTANCE)){
                        startActivity(new Intent(BaseApplication.INSTANCE,ComplaintsActivity.class));
                    }else{
                        MyToast.show(BaseApplication.INSTANCE,"您还未登录,请先登录");
                        startActivity(new Intent(BaseApplication.INSTANCE, LoginActivity.class));
                    }
                }else if(path.equals("/openPlayGuiYangPage")){
                    // 播放
                    ARouter.getInstance()
                            .build("/xinguiyang/play")
                            .withString("title",uri.getQueryParameter("title"))
                            .withString("classId",uri.getQueryParameter("classId"))
                            .navigation();
                }else if(path.equals("/openNewsPaperPage")){
                    ARouter.getInstance().build("/newspaper/").navigation();
                }else if(path.equals("/jumpConvenientPeoplePage")){
                    // 跳转便民
                    RxBus.getDefault().post(new YongXingJumpBMEvent());
                }else if(path.equals("/jumpNewsChannel")){
                    // 跳转新闻栏目
                    if(!TextUtils.isEmpty(uri.getQueryParameter("classid"))){
                        // The classid value travels inside the event, and an empty or missing
                        // classid only shows an error toast.
                        RxBus.getDefault().post(new YongXingJumpZXEvent(uri.getQueryParameter("classid")));
                    }else{
                        MyToast.show(BaseApplication.INSTANCE,"栏目信息错误");
                    }
                }else if(path.equals("/openHotLinePage")){
                    ARouter.getInstance().build("/zhengwu/complain_hotline").navigation();
                }else if(path.equals("/showDepartmentPage")){
                    // 跳转单位列表界面
                    Postcard postcard = ARouter.getInstance().build("/xinyongxing/dept_list");
                    // Each query parameter is added only when it is non-empty, so a missing one
                    // leaves the extra unset on the department-list page.
                    if(!TextUtils.isEmpty(uri.getQueryParameter("level"))){
                        postcard.withString("level",uri.getQueryParameter("level"));
                    }
                    if(!TextUtils.isEmpty(uri.getQueryParameter("areaID"))){
                        postcard.withString("areaID",uri.getQueryParameter("areaID"));
                    }
                    if(!TextUtils.isEmpty(uri.getQueryParameter("type"))){
                        postcard.withString("type",uri.getQueryParameter("type"));
                    }
                    if(!TextUtils.isEmpty(uri.getQueryParameter("title"))){
                        postcard.withString("title",uri.getQueryParameter("title"));
                    }
                    postcard.navigation();
                }
            }else if(authority.equals("news")){
                // scheme://news/
                String path = uri.getPath();
                if(path.equals("/openChannel")){
                    // 栏目
                    // scheme://news/openChannel?classid=&title=&lbo=
                    Postcard postcard = ARouter.getInstance().build("/xhnnews/cloumn/first");
                    if(!TextUtils.isEmpty(uri.getQueryParameter("classid"))){
                        // The classid and title query names are passed on under the extras
                        // ParentID and ParentName.
                        postcard.withString("ParentID",uri.getQueryParameter("classid"));
                    }
                    if(!TextUtils.isEmpty(uri.getQueryParameter("title"))){
                        postcard.withString("ParentName",uri.getQueryParameter("title"));
                    }
                    if(!TextUtils.isEmpty(uri.getQueryParameter("lbo"))){
                        postcard.withString("lbo",uri.getQueryParameter("lbo"));
                    }
                    postcard.navigation();
                }else if(path.equals("/openDetail")){
                    // 详情
                    // scheme://news/openDetail?id=&classid=&zt=&isAtlas=
                    News_list newsList = new News_list();
                    // The news item is built from whichever query parameters are present, and its
                    // getRouter() result decides which screen opens.
                    if(!TextUtils.isEmpty(uri.getQueryParameter("id"))){
                        newsList.newsID = uri.getQueryParameter("id");
                    }
                    if(!TextUtils.isEmpty(uri.getQueryParameter("classid"))){
                        newsList.ClassID = uri.getQueryParameter("classid");
                    }
                    if(!TextUtils.isEmpty(uri.getQueryParameter("zt"))){
                        // zt and isAtlas go through Integer.parseInt, so a non-numeric value
                        // throws NumberFormatException. That is caught below and no detail page
                        // opens.
                        newsList.zt = Integer.parseInt(uri.getQueryParameter("zt"));
                    }
                    if(!TextUtils.isEmpty(uri.getQueryParameter("isAtlas"))){
                        newsList.IsAtlas = Integer.parseInt(uri.getQueryParameter("isAtlas"));
                    }
                    IntentUtil.startIntent(SchemeActivity.this,newsList.getRouter());
                }
            }
        }catch (Exception e){
            // Every failure in routing, such as a null authority or path or a bad number, ends
            // here with one log line and no navigation.
            Logcat.E("Uri Parse Error");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Monitor gets onResume and onPause calls in pairs, which keeps this activity's visible
        // time bracketed.
        Monitor.instance().onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Monitor.instance().onPause(this);
    }
}
