/*
 * Supplies the two fixed pages of a leader detail screen: a news list for the leader, then a
 * profile page that receives the leader as JSON. As a state pager adapter it may destroy and
 * rebuild pages, so getItem makes a new fragment each call from the leader given to the
 * constructor.
 */
package cn.com.elrotor.mobile.xhnnews.xiangzheng.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import cn.com.elrotor.mobile.base.util.GsonUtils;
import cn.com.elrotor.mobile.xhnnews.newslist.NewsListFragment;
import cn.com.elrotor.mobile.xhnnews.xiangzheng.LLJSFragment;
import cn.com.elrotor.mobile.xhnnews.xiangzheng.db.XZ_leader;

public class LeaderDetailAdapter extends FragmentStatePagerAdapter {
    private XZ_leader leader;

    public LeaderDetailAdapter(FragmentManager fm, XZ_leader leader) {
        super(fm);
        this.leader = leader;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment;
        if (position == 0) {
            // Page 0 lists news by the leader's title and id; the other arguments are fixed
            // literals.
            fragment = NewsListFragment.createInstance(
                    leader.getTitle(), leader.getId(), "", 1, "", false, false, 0, false);
        } else {
            fragment = new LLJSFragment();
            Bundle bundle = new Bundle();
            // 领导人信息
            bundle.putString("dingyue_indicator", GsonUtils.toJson(leader));
            // The leader arrives as a JSON string, so the receiving fragment must parse it back;
            // search is switched off.
            bundle.putBoolean("show_search",false);
            fragment.setArguments(bundle);   //设置传给子Fragment的参数，可在子Fragment里通过getArguments()方法获取
        }
        return fragment;
    }

    @Override
    public int getCount() {
        // Must stay at two to match the position-0-or-else split in getItem.
        return 2;
    }
}
