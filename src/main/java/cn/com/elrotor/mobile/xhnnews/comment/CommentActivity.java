/*
 * Hosts the comment screen. onCreate sets the layout and status bar and clears the
 * "commentContent" preferences file. initViews then sets the title bar, copies the launching
 * intent's extras into fields, and hands them to a CommentMvpFragment placed in content_fl. The
 * fields only carry these values from readIntentExtras to addCommentFragment, so those two must
 * run in that order.
 */
package cn.com.elrotor.mobile.xhnnews.comment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import cn.com.elrotor.mobile.base.activity.BaseSlideBackActivity;
import cn.com.elrotor.mobile.base.umeng.Monitor;
import cn.com.elrotor.mobile.base.util.ImmersedStatusbarUtils;
import cn.com.elrotor.mobile.xhnnews.R;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;

/**
 * 评论页面
 */
@Route(path = "/comment/act")
public class CommentActivity extends BaseSlideBackActivity {

    private boolean isXw;
    private boolean beginComment;
    private int newsType;
    private int zanCount;
    private String docId;
    private String newsUrl;
    private String newsTitle;
    private String newsId;
    private String replyId;
    private String replyUserName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.comment_activity);
        ImmersedStatusbarUtils.initAfterSetContentViewForActivity(this, true, false, findViewById(R.id.content_ll));
        // commit writes synchronously, so anything stored in "commentContent" is already gone
        // before the fragment below is created.
        getSharedPreferences("commentContent", MODE_PRIVATE).edit().clear().commit();

        ARouter.getInstance().inject(this);
        initViews();
        setUmPageTitle("评论");
    }

    //解析评论页面跳转参数
    private void readIntentExtras() {
        // Missing extras fall back to false or 0, and to null for the strings. Every key read here
        // is written back under the same name in addCommentFragment, so the fragment sees the
        // intent's values unchanged.
        isXw = getIntent().getBooleanExtra("isXW", false);
        beginComment = getIntent().getBooleanExtra("beginComment", false);
        newsType = getIntent().getIntExtra("zt", 0);
        zanCount = getIntent().getIntExtra("zan", 0);
        newsUrl = getIntent().getStringExtra("url");
        docId = getIntent().getStringExtra("did");
        newsTitle = getIntent().getStringExtra("title");
        newsId = getIntent().getStringExtra("news_id");
        replyId = getIntent().getStringExtra("reply_id");
        replyUserName = getIntent().getStringExtra("reply_username");
    }

    private void addCommentFragment() {
        Fragment articleFragment = new CommentMvpFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isXW", isXw);
        // Always false here: this screen never forwards an "isTopic" value from its intent.
        bundle.putBoolean("isTopic", false);
        bundle.putBoolean("beginComment", beginComment);
        bundle.putInt("zt", newsType);
        bundle.putInt("zan", zanCount);
        bundle.putString("did", docId);
        bundle.putString("url", newsUrl);
        bundle.putString("title", newsTitle);
        bundle.putString("news_id", newsId);
        bundle.putString("reply_id", replyId);
        bundle.putString("reply_username", replyUserName);
        articleFragment.setArguments(bundle);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // replace removes any fragment already in content_fl, so a recreated activity ends up
        // holding only the new one.
        fragmentTransaction.replace(R.id.content_fl, articleFragment);
        fragmentTransaction.commit();
    }

    private void initViews() {
        setCenterTitle("评论");
        // Must run before addCommentFragment, or the bundle would be filled from fields still at
        // their defaults.
        readIntentExtras();
        addCommentFragment();
    }

    public void setCenterTitle(String title) {
        ((TextView) (findViewById(R.id.common_center))).setText(title);
        findViewById(R.id.common_left).setOnClickListener(backClickListener);
    }

    /**
     * Field initialisers run during construction, so this is non-null when onCreate reaches
     * setCenterTitle. The id check keeps it acting only on the back button.
     */
    private View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.common_left) {
                Monitor.instance().onEvent("commentpage_back");
                finish();
            }
        }
    };
}
