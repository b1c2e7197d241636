/*
 * Shows a secondary column. It reads the title, classId and toppic intent extras, sets the title
 * bar, and places a NewsListFragment built from those values into R.id.content_fl. The back
 * button, bound in the title bar, is the only click handled.
 */
package cn.com.elrotor.mobile.xhnnews.column;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageButton;

import cn.com.elrotor.mobile.base.activity.BaseSlideBackActivity;
import cn.com.elrotor.mobile.base.util.ImmersedStatusbarUtils;
import cn.com.elrotor.mobile.base.widget.FontTextView;
import cn.com.elrotor.mobile.xhnnews.R;
import cn.com.elrotor.mobile.xhnnews.newslist.NewsListFragment;

import com.alibaba.android.arouter.facade.annotation.Route;

@Route(path = "/xhnnews/cloumn/secondarycolumn")
public class SecondaryColumnActivity extends BaseSlideBackActivity implements View.OnClickListener {
    private String title;
    private String classId;
    /*二级栏目顶部图片*/
    private String toppic;
    /*返回键*/
    public ImageButton backButton;
    /*右侧按钮*/
    public ImageButton rightButton;
    /*标题 */
    public FontTextView titleText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_secondary_column);
        ImmersedStatusbarUtils.initAfterSetContentViewForActivity(this, true, false,
                findViewById(R.id.activity_secondarycolumn_main));
        // 获取上一个Activity传过来的值
        this.title = getIntent().getStringExtra("title");
        this.classId = getIntent().getStringExtra("classId");
        this.toppic = getIntent().getStringExtra("toppic");
        // initViews must run after the extras are read, since the title bar and the fragment use
        // them.
        initViews();

    }


    private void initViews() {
        // setTitleBar assigns backButton, so it has to run before the listener is set on the next
        // line, or backButton would still be null.
        setTitleBar(title);
        backButton.setOnClickListener(this);
        // 显示列表界面
        showNewsList();
    }

    /**
     * 显示二级栏目内容
     */
    private void showNewsList() {
        // The third argument is always an empty string here; only title, classId and toppic come
        // from the intent.
        NewsListFragment newsListFragment = NewsListFragment.newInstance(title, classId, "", toppic);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.content_fl, newsListFragment);
        ft.commit();
    }


    /**
     * 设置标题栏
     */
    public void setTitleBar(String title) {
        backButton = (ImageButton) findViewById(R.id.common_left);
        // rightButton is looked up but gets no listener or content here.
        rightButton = (ImageButton) findViewById(R.id.common_right);
        titleText = (FontTextView) findViewById(R.id.common_center);
        titleText.setText(title);
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.common_left) {
            finish();
        }

    }

}
