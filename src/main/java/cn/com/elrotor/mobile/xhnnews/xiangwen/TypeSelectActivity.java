/*
 * Lets the user choose one of three request kinds before opening WriteActivity, and is reached
 * through the ARouter path "/xiangwen/typeSelect". Each option maps to a position number passed to
 * WriteActivity together with fromPersonCenter. When WriteActivity returns RESULT_OK for this
 * screen's request code, XiangWenMyActivity is opened and this screen closes.
 */
package cn.com.elrotor.mobile.xhnnews.xiangwen;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.elrotor.mobile.base.activity.BaseSlideBackActivity;
import cn.com.elrotor.mobile.base.util.ImmersedStatusbarUtils;
import cn.com.elrotor.mobile.base.widget.FontTextView;
import cn.com.elrotor.mobile.xhnnews.R;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;

@Route(path = "/xiangwen/typeSelect")
public class TypeSelectActivity extends BaseSlideBackActivity implements View.OnClickListener {

    public ImageView backButton;
    public ImageButton rightButton;
    public FontTextView titleView;

    private LinearLayout zixunLayout;
    private LinearLayout jianyiLayout;
    private LinearLayout tousuLayout;

    private TextView zixunText;
    private TextView jianyiText;
    private TextView tousuText;

    /**
     * Tags the WriteActivity launch so onActivityResult reacts only to that result.
     */
    private final int requestCode = 10001;
    /**
     * Overwritten in onCreate by the "isFromPersonCenterAct" intent extra, defaulting to false.
     */
    @Autowired
    boolean fromPersonCenter = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_type_select);
        ImmersedStatusbarUtils.initAfterSetContentViewForActivity(
                TypeSelectActivity.this, true, false,
                findViewById(R.id.activity_type_select_ll));
        // Read straight from the intent, so the flag is set whether or not ARouter injection ran.
        fromPersonCenter = getIntent().getBooleanExtra("isFromPersonCenterAct", false);
        initViews();
    }

    private void initViews() {
        backButton = (ImageView) findViewById(R.id.common_left);
        rightButton = (ImageButton) findViewById(R.id.common_right);
        titleView = (FontTextView) findViewById(R.id.common_center);
        titleView.setText("选择类型");

        zixunLayout = (LinearLayout) findViewById(R.id.select_zixun);
        jianyiLayout = (LinearLayout) findViewById(R.id.select_jianyi);
        tousuLayout = (LinearLayout) findViewById(R.id.select_tousu);

        zixunText = (TextView) findViewById(R.id.select_zixun_tv);
        jianyiText = (TextView) findViewById(R.id.select_jianyi_tv);
        tousuText = (TextView) findViewById(R.id.select_tousu_tv);

        backButton.setOnClickListener(this);
        zixunLayout.setOnClickListener(this);
        jianyiLayout.setOnClickListener(this);
        tousuLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The option ids map to positions 1, 2 and 0 in WriteActivity; the back button leaves
        // position at -1, so it only finishes and launches nothing.
        Intent intent = new Intent(TypeSelectActivity.this, WriteActivity.class);
        int position = -1;
        int id = v.getId();
        if (id == R.id.common_left) {
            finish();
        } else if (id == R.id.select_zixun) {
            position = 1;
        } else if (id == R.id.select_jianyi) {
            position = 2;
        } else if (id == R.id.select_tousu) {
            position = 0;
        }
        if (position != -1) {
            // Passes the entry flag on so WriteActivity knows where the flow started.
            intent.putExtra("isFromPersonCenterAct", fromPersonCenter);
            intent.putExtra("position", position);
            startActivityForResult(intent, requestCode);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result from this screen's own request moves on to XiangWenMyActivity;
        // a cancel leaves the user on the selection screen.
        if (requestCode == this.requestCode && resultCode == RESULT_OK) {
            Intent intent1 = new Intent(TypeSelectActivity.this, XiangWenMyActivity.class);
            startActivity(intent1);
            finish();
            return;
        }
    }
}
