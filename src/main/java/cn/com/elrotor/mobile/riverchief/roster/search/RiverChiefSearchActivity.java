/*
 * Collects up to three search terms and opens the result list with them. onCreate binds the three
 * fields and the button, and onClick routes the button to search. search trims the input, refuses
 * a search when all fields are empty and passes the terms as extras. No query runs here;
 * RiverChiefDetailActivity runs it.
 */
package cn.com.elrotor.mobile.riverchief.roster.search;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import cn.com.elrotor.mobile.base.activity.BaseSlideBackActivity;
import cn.com.elrotor.mobile.base.util.ImmersedStatusbarUtils;
import cn.com.elrotor.mobile.base.widget.MyToast;
import cn.com.elrotor.mobile.riverchief.R;
import cn.com.elrotor.mobile.riverchief.roster.user.RiverChiefDetailActivity;

/**
 * 河长搜索: a chief's name, an area name and a river name, any of them empty. Search opens
 * RiverChiefDetailActivity, which lists the chiefs matching all given terms.
 */
public class RiverChiefSearchActivity extends BaseSlideBackActivity implements View.OnClickListener {

    private EditText userNameEdit;
    private EditText adNameEdit;
    private EditText riverNameEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_river_chief_search);
        // Must follow setContentView, because it looks up top_bar with findViewById, which finds
        // nothing before the layout is set.
        ImmersedStatusbarUtils.initAfterSetContentViewForActivity(this, true, false, findViewById(R.id.top_bar));
        initCommonTitleBar("河长搜索", this);
        userNameEdit = (EditText) findViewById(R.id.river_search_user_name);
        adNameEdit = (EditText) findViewById(R.id.river_search_ad_name);
        riverNameEdit = (EditText) findViewById(R.id.river_search_river_name);
        findViewById(R.id.river_search_button).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // common_left leaves the screen; the search button runs search.
        int id = v.getId();
        if (id == R.id.common_left) {
            finish();
        } else if (id == R.id.river_search_button) {
            search();
        }
    }

    private void search() {
        // Trimmed, so a field holding only spaces counts as empty; toString on the text is never
        // null, so the extras always carry strings.
        String userName = userNameEdit.getText().toString().trim();
        String adName = adNameEdit.getText().toString().trim();
        String riverName = riverNameEdit.getText().toString().trim();
        // Example: spaces in every field show the toast and nothing opens, while one non-empty
        // field is enough to search.
        if (TextUtils.isEmpty(userName) && TextUtils.isEmpty(adName) && TextUtils.isEmpty(riverName)) {
            MyToast.show(mContext, "请输入查询条件");
            return;
        }
        // The extra keys are the ones RiverChiefDetailActivity reads.
        Intent intent = new Intent(this, RiverChiefDetailActivity.class);
        // Empty terms are still sent, as empty strings.
        intent.putExtra("title", "河长查询结果");
        intent.putExtra("userName", userName);
        intent.putExtra("adName", adName);
        intent.putExtra("riverName", riverName);
        startActivity(intent);
    }
}
