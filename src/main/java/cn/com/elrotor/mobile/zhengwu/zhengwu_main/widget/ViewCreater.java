/*
 * Inflates and wires a list header holding a banner, a ViewFlipper, two complaint images, an
 * open-government layout and a column of top-news rows. inflateView drives visibility and wiring
 * from boolean resources, while inflateViewWithFlag takes the flipper choice from a flag and wires
 * every click target. One of them must run before bindData, which copies banner and top-news data
 * into lists shared with the banner view and then redraws both. Clicks on the wired views go to
 * the listener given at construction, while the search box and top-news rows navigate on their
 * own.
 */
package cn.com.elrotor.mobile.zhengwu.zhengwu_main.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import cn.com.elrotor.mobile.base.router.IntentUtil;
import cn.com.elrotor.mobile.base.util.DateUtil;
import cn.com.elrotor.mobile.zhengwu.R;
import cn.com.elrotor.mobile.zhengwu.db.table.ZhengwuMainLbo;
import cn.com.elrotor.mobile.zhengwu.zhengwu_main.data.ZhengWuLboData;

import com.alibaba.android.arouter.launcher.ARouter;

import java.util.ArrayList;

public class ViewCreater {

    private View itemView;

    /**
     * Shared handler for the complaint images, the open-government layout and inflated item views;
     * callers tell the sources apart by the view passed in.
     */
    View.OnClickListener clickListener;

    Context context;

    LayoutInflater inflater;

    private View rootView;

    private ViewFlipper wenzhengFlipper;
    private RelativeLayout searchLayout;

    private RelativeLayout openGovernmentLayout;
    private ImageView wyTsImage, tsrxImage;

    private LinearLayout newsTopLayout;

    private ZhengwuBannerView bannerView;

    /**
     * The same list object is handed to ZhengwuBannerView, and bindData refills it in place.
     */
    private ArrayList<ZhengwuMainLbo> lboItems = new ArrayList<>();

    /**
     * Rendered by renderTopNews into newsTopLayout.
     */
    private ArrayList<ZhengwuMainLbo> topLboItems = new ArrayList<>();

    public ViewCreater(Context context, View.OnClickListener clickListener) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.clickListener = clickListener;
    }

    /**
     * Builds a fresh header under par without attaching it, replacing the views and data lists
     * held from any earlier call.
     */
    public View inflateView(int headerResId, ViewGroup par) {
        rootView = LayoutInflater.from(par.getContext()).inflate(headerResId, par, false);
        // New lists are made before the banner is built so the banner and bindData share the same
        // new instance.
        lboItems = new ArrayList<>();
        topLboItems = new ArrayList<>();

        // The search box is set visible and clickable only when has_zhengwuzhengce_search is true;
        // otherwise the layout's own visibility stands.
        if (context.getResources().getBoolean(R.bool.has_zhengwuzhengce_search)) {
            searchLayout = (RelativeLayout) rootView.findViewById(R.id.head_search_layout);
            searchLayout.setVisibility(View.VISIBLE);

            searchLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ARouter.getInstance()
                            .build("/xhnsearch/search")
                            .withInt("type", 2)
                            .navigation();
                }
            });
        }

        bannerView = new ZhengwuBannerView(context, lboItems);
        ((RelativeLayout) rootView.findViewById(R.id.ad_container_layout)).addView(bannerView.getView());

        wenzhengFlipper = (ViewFlipper) rootView.findViewById(R.id.wenzheng_vf);//政务问政
        if(context.getResources().getBoolean(R.bool.isOnlyShowWenzhengZhengWu)){
            wenzhengFlipper.setDisplayedChild(0);
        }else{
            wenzhengFlipper.setDisplayedChild(1);
        }

        LinearLayout wenzhengLayout=(LinearLayout) rootView.findViewById(R.id.zhengwu_wenzheng_layout);//政务问政
        if(context.getResources().getBoolean(R.bool.isShowWenzhengZhengWu)){
            wenzhengLayout.setVisibility(View.VISIBLE);
        }else{
            wenzhengLayout.setVisibility(View.GONE);
        }
        wyTsImage = (ImageView) rootView.findViewById(R.id.img_wyts);
        tsrxImage = (ImageView) rootView.findViewById(R.id.img_tsrx);
        // With complaints turned off, the whole tousu_layout is hidden and the images get no
        // listener.
        if(context.getResources().getBoolean(R.bool.isShowWenzhengTousu)){
            wyTsImage.setOnClickListener(clickListener);
            tsrxImage.setOnClickListener(clickListener);
        }else{
            RelativeLayout tousu_layout =(RelativeLayout) rootView.findViewById(R.id.tousu_layout);
            tousu_layout.setVisibility(View.GONE);
        }
        // The open-government layout is looked up in both branches and ends up either clickable or
        // hidden.
        if(context.getResources().getBoolean(R.bool.is_show_zhengwu_list)){
            openGovernmentLayout = (RelativeLayout) rootView.findViewById(R.id.all_open_government_layout);
            openGovernmentLayout.setOnClickListener(clickListener);
        }else {
            openGovernmentLayout = (RelativeLayout) rootView.findViewById(R.id.all_open_government_layout);
            openGovernmentLayout.setVisibility(View.GONE);
        }
        newsTopLayout = rootView.findViewById(R.id.news_top_layout);

        return rootView;
    }

    /**
     * Here flag picks flipper child 0 and also hides the zhengwugongkai layout; the search
     * resource and the complaint and open-government resources are not read, so those click
     * targets are always wired.
     */
    public View inflateViewWithFlag(int headerResId, boolean flag, ViewGroup par) {
        rootView = LayoutInflater.from(par.getContext()).inflate(headerResId, par, false);

        lboItems = new ArrayList<>();
        topLboItems = new ArrayList<>();

        bannerView = new ZhengwuBannerView(context, lboItems);
        ((RelativeLayout) rootView.findViewById(R.id.ad_container_layout)).addView(bannerView.getView());

        wenzhengFlipper = (ViewFlipper) rootView.findViewById(R.id.wenzheng_vf);//政务问政
        if(flag){
            wenzhengFlipper.setDisplayedChild(0);
        }else{
            wenzhengFlipper.setDisplayedChild(1);
        }

        LinearLayout wenzhengLayout=(LinearLayout) rootView.findViewById(R.id.zhengwu_wenzheng_layout);//政务问政
        if(context.getResources().getBoolean(R.bool.isShowWenzhengZhengWu)){
            wenzhengLayout.setVisibility(View.VISIBLE);
        }else{
            wenzhengLayout.setVisibility(View.GONE);
        }

        wyTsImage = (ImageView) rootView.findViewById(R.id.img_wyts);
        wyTsImage.setOnClickListener(clickListener);

        tsrxImage = (ImageView) rootView.findViewById(R.id.img_tsrx);
        tsrxImage.setOnClickListener(clickListener);

        openGovernmentLayout = (RelativeLayout) rootView.findViewById(R.id.all_open_government_layout);
        openGovernmentLayout.setOnClickListener(clickListener);

        newsTopLayout = rootView.findViewById(R.id.news_top_layout);

        LinearLayout gongkaiLayout=(LinearLayout) rootView.findViewById(R.id.zhengwugongkai_layout);//政务公开
        if(flag){
            gongkaiLayout.setVisibility(View.GONE);
        }

        return rootView;
    }

    /**
     * Null data or null lists keep the previous contents, yet the banner and top news are still
     * redrawn. Top news is taken only when is_show_zhengwu_list is true. An inflate method must
     * have run first, since it sets bannerView and newsTopLayout.
     */
    public void bindData(ZhengWuLboData data) {
        if (data != null) {
            if (data.getNews() != null) {
                lboItems.clear();
                lboItems.addAll(data.getNews());
            }
            if (context.getResources().getBoolean(R.bool.is_show_zhengwu_list) && data.getNews_top() != null) {
                topLboItems.clear();
                topLboItems.addAll(data.getNews_top());
            }
        }

        refreshBanner();
        renderTopNews();
    }

    public void renderTopNews() {
        // Clearing first makes each call a full redraw; with no top items the layout stays empty.
        newsTopLayout.removeAllViews();

        if (topLboItems != null && topLboItems.size() > 0) {
            for (final ZhengwuMainLbo lbo : topLboItems) {
                // Inflated with no parent, so layout parameters on the item's root are not
                // applied.
                LinearLayout lbo_tiem = (LinearLayout) LayoutInflater.from(context)
                        .inflate(R.layout.zhengwu_main_news_top_item, null);

                TextView title = lbo_tiem.findViewById(R.id.tv_title);
                TextView type = lbo_tiem.findViewById(R.id.tv_type);
                TextView time = lbo_tiem.findViewById(R.id.tv_time);

                title.setText(lbo.getTitle());
                type.setText(lbo.getClassCn());
                // The publish time is shown relative to now.
                time.setText(DateUtil.getTimeAgo(lbo.getPublishTime()));

                lbo_tiem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Each row navigates by the router value of its own item, captured per
                        // loop pass.
                        IntentUtil.startIntent(context, lbo.getRouter());
                    }
                });

                newsTopLayout.addView(lbo_tiem);
            }
        }
    }

    public void refreshBanner() {
        if (lboItems != null) {
            // Gives the shared list back to the banner before asking it to redraw.
            bannerView.updateData(lboItems);
            bannerView.refresh();
        }
    }

    /**
     * Inflates a standalone item with no parent, so full-width, content-height AbsListView layout
     * params are set explicitly; clicks on it go to the shared listener.
     */
    public View inflateItemView(int zhengwu_main_fragment_head_item) {
        itemView = inflater.inflate(zhengwu_main_fragment_head_item, null);
        AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT,
                AbsListView.LayoutParams.WRAP_CONTENT);
        itemView.setLayoutParams(lp);

        itemView.setOnClickListener(clickListener);
        return itemView;
    }
}
