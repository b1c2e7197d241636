/*
 * Shows the activity_no_network layout under a title bar: fixed center text, a left button with a
 * back icon that closes the activity, and a hidden right button. init must run after
 * setContentView, because it looks up the title bar views in that layout and casts each to its
 * expected type.
 */
package cn.com.elrotor.mobile.base.tips;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import cn.com.elrotor.mobile.base.R;
import cn.com.elrotor.mobile.base.widget.FontTextView;

public class NoNetworkActivity extends Activity implements View.OnClickListener {
    private ImageView btn_left;
    private ImageButton btn_right;
    private FontTextView tvCenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_no_network);
        init();
    }

    private void init() {

        btn_left = (ImageView) findViewById(R.id.common_left);
        btn_right = (ImageButton) findViewById(R.id.common_right);
        tvCenter = (FontTextView) findViewById(R.id.common_center);
        tvCenter.setText("网络无法连接");
        btn_left.setVisibility(View.VISIBLE);
        // INVISIBLE hides the button but keeps its space in the layout.
        btn_right.setVisibility(View.INVISIBLE);
        btn_left.setImageResource(R.mipmap.icon_back);

        btn_left.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the left button is registered with this listener, so the id check matches the one
        // click source.
        if (v.getId() == R.id.common_left) {
            finish();
        }
    }
}
