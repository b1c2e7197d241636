/*
 * Shows a ViewPager holding a single VideoFragment page, backed by a FragmentPagerAdapter that
 * serves fragments from a fixed list by index. onCreate sets the layout and then builds the pager,
 * so the bound pager view has to exist by then. It also holds a list of title-only items and a
 * BaseAdapter that turns them into recycled row views, with loadTestItems filling that list with
 * placeholder titles.
 */
package cn.com.elrotor.mobile.xhnmedia.video;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.com.elrotor.mobile.base.activity.BaseMvpActivity;
import cn.com.elrotor.mobile.xhnmedia.R;
import cn.com.elrotor.mobile.xhnmedia.main.MediaPagerAdapter;

import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;

import java.util.ArrayList;
import java.util.List;

public class VideoActivity extends BaseMvpActivity {
    @BindView(R.id.ll_video_content)
    LinearLayout contentLayout;
    @BindView(R.id.fragment_media_viewpager)
    ViewPager mViewPage;

    private FragmentPagerItems pagerItems;
    private MediaPagerAdapter mediaAdapter;

    List<video_item> items = new ArrayList<video_item>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be in place before setupViewPager, because mViewPage is looked up among
        // this layout's views.
        setContentView(R.layout.video_activity);
        setupViewPager();
    }

    private void setupViewPager() {
        List<VideoFragment> list = new ArrayList<>();
        list.add(new VideoFragment());
        // The adapter keeps the list it is given, so the page count is whatever the list holds
        // when the pager asks, here one.
        FragAdapter adapter = new FragAdapter(getSupportFragmentManager(), list);
        mViewPage.setAdapter(adapter);
    }

    /**
     * Each page position is an index into the fragment list, so the list order is the page order.
     */
    public class FragAdapter extends FragmentPagerAdapter {
        private List<VideoFragment> fragments; // 每个Fragment对应一个Page

        public FragAdapter(FragmentManager fm, List<VideoFragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

    }

    private void loadTestItems() {
        // Adds nine entries, all with the same title, and appends to any items already in the
        // list.
        for (int i = 0; i < 9; i++) {
            video_item item = new video_item();
            item.title = "视频标题";
            items.add(item);
        }
    }

    public class video_item {
        public String title;
    }

    /**
     * Adapts the item list to list rows, and each row shows only the item's title.
     */
    public class videoAdapter extends BaseAdapter {
        List<video_item> items = new ArrayList<>();

        public videoAdapter(List<video_item> itemList){
            items = itemList;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int i) {
            // An empty list gives null rather than throwing, but an index past the end of a
            // non-empty list still throws.
            if (items.isEmpty()) {
                return null;
            }
            return items.get(i);
        }

        @Override
        public long getItemId(int i) {
            // Uses the position as the id, so ids follow list order and are not stable if items
            // move.
            return i;
        }

        public class ViewHolder {
            public TextView titleView;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder holder = null;
            // A new row is inflated only when there is no recycled view, and its holder is kept in
            // the tag so findViewById runs once per row.
            if (view == null) {
                holder = new ViewHolder();
                view = getLayoutInflater().inflate(R.layout.videoact_list_item, null);
                holder.titleView = (TextView) view.findViewById(R.id.title);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            // With an empty list the row is returned without setting its text.
            if (!items.isEmpty()) {
                holder.titleView.setText(items.get(i).title);
            }

            return view;
        }
    }

}
