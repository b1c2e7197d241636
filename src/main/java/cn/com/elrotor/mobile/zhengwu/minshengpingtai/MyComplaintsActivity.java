/*
 * Shows a menu of three tappable rows that leads to the user's own submissions. Tapping a row
 * opens MyReleaseComplaintActivity with an int extra "position": 0 for the select_tousu row, 1 for
 * select_zixun and 2 for select_jianyi. The back control closes the screen. The activity is
 * registered with ARouter under a path, so other modules can open it by that path.
 */
package cn.com.elrotor.mobile.zhengwu.minshengpingtai;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.com.elrotor.mobile.base.activity.BaseSlideBackActivity;
import cn.com.elrotor.mobile.base.util.ImmersedStatusbarUtils;
import cn.com.elrotor.mobile.base.widget.FontTextView;
import cn.com.elrotor.mobile.zhengwu.R;

import com.alibaba.android.arouter.facade.annotation.Route;

@Route(path = "/zhengwu/mycomplain")
public class MyComplaintsActivity extends BaseSlideBackActivity implements View.OnClickListener {

    public ImageView backButton;
    public FontTextView titleView;
    public ImageButton rightButton;
    private LinearLayout consultLayout, suggestLayout, complaintLayout;//分别为：咨询、建议、投诉

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_my_wenzheng_select);
        // The status bar helper runs after setContentView because it needs the top_bar view from
        // the inflated layout.
        ImmersedStatusbarUtils.initAfterSetContentViewForActivity(this, true, false, findViewById(R.id.top_bar));
        initViews();
    }

    private void initViews() {
        backButton = findViewById(R.id.common_left);
        rightButton = findViewById(R.id.common_right);
        titleView = findViewById(R.id.common_center);
        titleView.setText("我的投诉");
        //初始化界面按钮：三个LinearLayout
        consultLayout = findViewById(R.id.select_zixun);
        suggestLayout = findViewById(R.id.select_jianyi);
        complaintLayout = findViewById(R.id.select_tousu);
        //添加监听事件：
        backButton.setOnClickListener(this);
        consultLayout.setOnClickListener(this);
        suggestLayout.setOnClickListener(this);
        complaintLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The intent is built before the id check but is started only when a row was tapped.
        Intent intent = new Intent(this, MyReleaseComplaintActivity.class);
        // -1 means no row was chosen, so a back tap or any other id launches nothing.
        int position = -1;//默认
        int id = v.getId();
        if (id == R.id.common_left) {
            MyComplaintsActivity.this.finish();
        } else if (id == R.id.select_tousu) {
            // MyReleaseComplaintActivity reads these same numbers, so changing this mapping
            // changes which list and title it shows.
            position = 0;
        } else if (id == R.id.select_zixun) {
            position = 1;
        } else if (id == R.id.select_jianyi) {
            position = 2;
        }
        if (position != -1){
            intent.putExtra("position", position);
            startActivity(intent);
        }

    }
}
