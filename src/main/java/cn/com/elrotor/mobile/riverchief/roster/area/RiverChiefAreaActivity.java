/*
 * Screen for browsing river chief areas level by level: the list shows one level, tapping an item
 * replaces the list with that item's children and asks the presenter to add a breadcrumb, and back
 * or a breadcrumb tap climbs back up. It acts as the contract view, so the presenter drives list
 * content, the loading, error and empty tips, and the breadcrumb bar, while the activity supplies
 * the bar's container. An item's children come from its own Children list when that list is not
 * empty, and otherwise from the presenter's cached flat list filtered by parent code.
 */
package cn.com.elrotor.mobile.riverchief.roster.area;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.elrotor.mobile.base.activity.BaseMvpActivity;
import cn.com.elrotor.mobile.base.tips.DefaultTipsHelper;
import cn.com.elrotor.mobile.base.tips.TipsHelper;
import cn.com.elrotor.mobile.base.util.ImmersedStatusbarUtils;
import cn.com.elrotor.mobile.base.widget.FontTextView;
import cn.com.elrotor.mobile.base.widget.MyToast;
import cn.com.elrotor.mobile.riverchief.roster.area.table.RiverChiefArea;
import cn.com.elrotor.mobile.riverchief.roster.search.RiverChiefSearchActivity;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dingtai.wxhn.activity.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Can be opened through the router at this path.
 */
@Route(path = "/riverchief/area")
public class RiverChiefAreaActivity extends BaseMvpActivity<RiverChiefAreaPresenter> implements RiverChiefAreaContact.View{

    @BindView(R.id.common_right)
    ImageButton btnRight;//右侧搜索按钮
    @BindView(cn.com.elrotor.mobile.riverchief.R.id.common_center)
    FontTextView tvTitle;//中间标题

    @BindView(R.id.ll_content)
    LinearLayout ll_content;//主页面linearlayout

    @BindView(cn.com.elrotor.mobile.riverchief.R.id.scroll_navigation)
    HorizontalScrollView scroll_navigation;
    @BindView(cn.com.elrotor.mobile.riverchief.R.id.ll_navigation)
    LinearLayout ll_navigation;
    @BindView(cn.com.elrotor.mobile.riverchief.R.id.area_recyclerview)
    RecyclerView recyclerview;

    private TipsHelper tipsHelper;

    private RiverChiefAreaAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(cn.com.elrotor.mobile.riverchief.R.layout.activity_river_chief_area);
        // Must run after setContentView because it looks up the main layout view.
        ImmersedStatusbarUtils.initAfterSetContentViewForActivity(this, true, false, findViewById(cn.com.elrotor.mobile.riverchief.R.id.ll_river_chief_area_main));
        // initViews creates the presenter, so it has to run before loadAreas.
        initViews();
        presenter.loadAreas();
    }

    private void initViews()
    {
        tvTitle.setText("河长查询");
        btnRight.setVisibility(View.VISIBLE);
        btnRight.setImageResource(cn.com.elrotor.mobile.riverchief.R.mipmap.btn_river_chief_search);
        // The presenter gets this activity both as its view and as the Context it uses to inflate
        // breadcrumbs and read preferences.
        presenter = new RiverChiefAreaPresenter(this, this);
        initRecyclerView();
        initTipsHelper();
    }

    private void initTipsHelper(){
        // The tips overlay covers ll_content; its refresh action reruns the whole load, including
        // the cache read and the network check.
        tipsHelper = new DefaultTipsHelper(this, ll_content, new DefaultTipsHelper.RefreshListener() {
            @Override
            public void callRefresh() {
                presenter.loadAreas();
            }
        });
    }

    private void initRecyclerView(){
        adapter = new RiverChiefAreaAdapter(mContext, new ArrayList<RiverChiefArea>());
        recyclerview.setAdapter(adapter);
        recyclerview.setLayoutManager(new LinearLayoutManager(mContext));
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Ignores a position that is no longer in the data, for example after the list was
                // replaced.
                if(adapter.getData()==null || adapter.getData().size()<=position)
                    return;
                RiverChiefArea area = (RiverChiefArea) adapter.getData().get(position);
                openArea(area);
            }
        });
    }

    @Override
    public void showAreas(List<RiverChiefArea> list) {
        // A null list leaves the items already shown in place.
        if(list!=null){
            adapter.setNewData(list);
        }
    }

    @Override
    public void clearNavigation() {
        ll_navigation.removeAllViews();
        // The breadcrumb strip stays hidden until openArea adds entries again.
        scroll_navigation.setVisibility(View.GONE);
    }

    @Override
    public void showLoading2() {
        tipsHelper.showLoading(true);
    }

    @Override
    public void showToast2(String toast) {
        if(!TextUtils.isEmpty(toast))
            MyToast.show(this, toast);
    }

    @Override
    public void showError2() {
        // The error tip appears only when nothing is listed, so a failed refresh leaves cached
        // areas that are already shown on screen.
        if(adapter.getData().size()==0)
            tipsHelper.showError(true);
    }

    @Override
    public void showEmpty2() {
        tipsHelper.showEmpty();
    }

    @Override
    public void hideLoading2() {
        tipsHelper.hideLoading();
    }

    @Override
    public LinearLayout getNavigationLayout() {
        return ll_navigation;
    }

    @Override
    public void openArea(RiverChiefArea item) {
        if(item!=null){
            List<RiverChiefArea> list = new ArrayList<>();
            if(item.Children.size()>0){
                list.addAll(item.Children);
            }else{
                // Falls back to the cached flat list, where each row's parent field holds its
                // parent's AreaCode.
                list.addAll(presenter.getAreasByParent(item.AreaCode));
            }

            // The list is swapped and a breadcrumb added only when the item has children, so
            // tapping a leaf changes nothing.
            if(list.size()>0){
                adapter.setNewData(list);
                presenter.openArea(item);
                // The strip is shown whenever it holds at least one entry.
                if(ll_navigation.getChildCount()>0){
                    scroll_navigation.setVisibility(View.VISIBLE);
                }else {
                    scroll_navigation.setVisibility(View.GONE);
                }
            }
        }
    }

    @OnClick(R.id.common_left)void back(){
        finish();
    }

    @OnClick(R.id.common_right)void search(){
        startActivity(new Intent(this, RiverChiefSearchActivity.class));
    }

    @Override
    public void onBackPressed() {
        // With two or more entries, back acts like a tap on the second-to-last entry. Example:
        // with A, B and C, tapping B removes B and C, then reopens B, which lists B's children and
        // adds B again. With one entry or none, the activity closes.
        if(ll_navigation.getChildCount()>1){
            ll_navigation.getChildAt(ll_navigation.getChildCount()-2)
                    .findViewById(cn.com.elrotor.mobile.riverchief.R.id.navigation_name)
                    .callOnClick();
        }else {
            super.onBackPressed();
        }
    }
}
