/*
 * Backs a banner pager in which each page shows an item's title, abstract and image. Pages are
 * inflated fresh in `instantiateItem`, and the view itself serves as the page key. A page tap
 * routes by the item's `isNews` flag, either to the show list through ARouter or to the item's
 * router target through `IntentUtil`. Because `getItemPosition` always returns `POSITION_NONE`,
 * `notifyDataSetChanged` rebuilds every page.
 */
package cn.com.elrotor.mobile.xhnnews.xiangying.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.elrotor.mobile.base.router.IntentUtil;
import cn.com.elrotor.mobile.base.util.CommonTools;
import cn.com.elrotor.mobile.xhnnews.R;
import cn.com.elrotor.mobile.xhnnews.xiangying.db.XY_home_head;

import com.alibaba.android.arouter.launcher.ARouter;

import java.util.List;

public class XYBannerAdapter extends PagerAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<XY_home_head> items;

      public XYBannerAdapter(Context context, List<XY_home_head> items) {
        this.items = items;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // `items` is stored without a null check, so a null list makes this throw.
        return items.size();
    }


    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // The view is inflated without attaching, so it is added to the container explicitly below
        // and returned as the page key.
        View view = inflater.inflate(R.layout.fragment_xiangying_header_item, container, false);

        TextView titleTv = (TextView) view.findViewById(R.id.fragment_xiangying_banner_title);
        TextView leadTv = (TextView) view.findViewById(R.id.fragment_xiangying_banner_content);
        ImageView imageView = (ImageView) view.findViewById(R.id.head_main_img);


        final XY_home_head item = items.get(position);

        titleTv.setText(item.getTitle());
        leadTv.setText(item.getAbsContent());
        CommonTools.loadImage(context  , item.getPicUrl(), imageView,R.mipmap.default_pic_bigimg,R.mipmap.default_pic_bigimg);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // `isNews` 0 opens the show list for the item's channel. `isNews` 1 needs a
                // non-empty DID: it then opens the show list when the channel is neither empty nor
                // "0", and in either case starts the item's router intent. For example, channel
                // "12" launches both screens in turn. Any other value does nothing.
                int isNews = item.getIsNews();

                if(isNews == 0){
                    //普通新闻列表

                    ARouter.getInstance().build("/xhnnews/xiangying/show")
                            .withString("classId", item.getChannel())
                            .withString("title",item.getTitle())
                            .navigation();

                }else if(isNews == 1){
                    //新闻

                    //判断DID是否为空
                    if(!TextUtils.isEmpty(item.getDID())){
                        //判断classId是否为空

                        if(!TextUtils.isEmpty(item.getChannel()) && !item.getChannel().equals("0")){
                            ARouter.getInstance().build("/xhnnews/xiangying/show")
                                    .withString("classId", item.getChannel())
                                    .withString("title",item.getTitle())
                                    .navigation();
                        }

                        //打开新闻
                        IntentUtil.startIntent(context,item.getRouter(),v);

                    }

                }

            }
        });


        container.addView(view);


        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Matches the view returned by `instantiateItem`.
        return view.equals(object);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // `POSITION_NONE` makes the pager destroy and re-create each page on every data change, so
        // edited items are always rebound.
        return POSITION_NONE;
    }
}
