/*
 * Screen that shows a ComplaintHandFragment filtered by a class id, under a title bar with a back
 * button and an avatar button. In onCreate, the layout is set first, then the route extras are
 * injected, and then initViews builds the bar and swaps in the fragment. The avatar button shows
 * the logged-in user's photo, or a default head icon. It opens the user's own complaints list, or
 * the login screen when nobody is logged in. A LoginEvent reloads the avatar, so the button tracks
 * login changes while this screen stays open.
 */
package cn.com.elrotor.mobile.zhengwu.minshengpingtai;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.com.elrotor.loginutil.activity.LoginActivity;
import cn.com.elrotor.mobile.base.activity.BaseSlideBackActivity;
import cn.com.elrotor.mobile.base.preferencefile.SharedPreferencesTools;
import cn.com.elrotor.mobile.base.rxbus.Subscribe;
import cn.com.elrotor.mobile.base.rxbus.event.LoginEvent;
import cn.com.elrotor.mobile.base.util.CircleTransform;
import cn.com.elrotor.mobile.base.util.ImmersedStatusbarUtils;
import cn.com.elrotor.mobile.base.util.Tools;
import cn.com.elrotor.mobile.base.widget.MyToast;
import cn.com.elrotor.mobile.zhengwu.R;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;

/**
 * 民生平台
 */

@Route(path = "/zhengwu/wenzhenglist")
public class ZhengwuWenzhengActivity extends BaseSlideBackActivity implements View.OnClickListener {

    /**
     * Title-bar widgets, looked up in initViews; onClick tells them apart by view id.
     */
    private ImageButton leftButton;
    private ImageButton rightButton;
    private TextView centerTitle;
    /**
     * The list fragment placed into R.id.content_view; it is built once per initViews call.
     */
    private ComplaintHandFragment complaintFragment;

    /**
     * Filled from the "title" extra by ARouter injection; it may end up null when the extra is
     * missing.
     */
    @Autowired
    String title = "";
    /**
     * Filled from the "classid" extra and passed to the fragment to select which list to load.
     */
    @Autowired(name = "classid")
    String classId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zhengwu_wenzheng);
        ImmersedStatusbarUtils.initAfterSetContentViewForActivity(this, true, false,
            findViewById(R.id.zwwz_ll_root));
        // Injection must run before initViews, because initViews reads title and classId; if the
        // order were swapped, they would still hold "".
        ARouter.getInstance().inject(this);
        initViews();
        bindRxBus();
    }

    public void initViews() {
        leftButton = (ImageButton) findViewById(R.id.common_left);
        centerTitle = (TextView) findViewById(R.id.common_center);
        rightButton = (ImageButton) findViewById(R.id.common_right);

        // Runs before the click listeners are set, so the right button already shows an avatar or
        // the default icon when it first appears.
        updateAvatar();
        rightButton.setVisibility(View.VISIBLE);

        // isEmpty covers both null and "", so a missing or blank title extra shows the fixed
        // heading instead.
        if (TextUtils.isEmpty(title)) {
            centerTitle.setText("政务问政");
        } else {
            centerTitle.setText(title);
        }
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);


        // Injection can leave classId null, so null is turned into "" before it reaches the
        // fragment factory.
        complaintFragment = ComplaintHandFragment.newInstanceWithClassId(classId == null ? "" : classId);
        FragmentTransaction mFragmentTransaction = getSupportFragmentManager().beginTransaction();
        // replace (rather than add) means that calling initViews again swaps the old fragment out
        // instead of stacking a second one on top.
        mFragmentTransaction.replace(R.id.content_view, complaintFragment);
        mFragmentTransaction.commit();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        //返回按钮
        if (id == R.id.common_left) {
            finish();
        } else if (id == R.id.common_right) {
            // The avatar button only opens MyComplaintsActivity for a logged-in user; otherwise it
            // shows a toast and sends the user to LoginActivity.
            if (SharedPreferencesTools.isLogin(mContext)) {
                Intent intent=new Intent(mContext, MyComplaintsActivity.class);
                startActivity(intent);
            } else {
                MyToast.show(mContext, "您还未登录,请先登录");
                startActivity( new Intent(mContext, LoginActivity.class));
            }
        }
        // Runs for every clicked view, including the back button, after its action has been
        // started.
        Tools.setEnableDelay(v);
    }

    /**
     * Loads the stored "photo" value through Glide with a circular crop. The default head icon
     * serves as both placeholder and error image, so a missing or broken photo still shows that
     * icon.
     */
    private void updateAvatar() {
        if (SharedPreferencesTools.isLogin(this)) {
            String avatar = SharedPreferencesTools.getUserInfo(this, "photo");
            RequestOptions options = new RequestOptions();
            options.placeholder(R.mipmap.icon_user_head);
            options.error(R.mipmap.icon_user_head);
            options.transform(new Transformation[]{new CircleTransform(this)});
            Glide.with(this)
                .load(avatar)
                .apply(options)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(rightButton);
        } else {
            rightButton.setImageResource(R.mipmap.icon_user_head);
        }
    }

    /**
     * When a LoginEvent is delivered, the avatar is reloaded so the right button reflects the new
     * login state.
     */
    @Subscribe
    public void onLoginEvent(LoginEvent event) {
        updateAvatar();
    }
}
