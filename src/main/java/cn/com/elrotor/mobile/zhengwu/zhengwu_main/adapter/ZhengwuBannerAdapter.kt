/*
 * Supplies one banner page per ZhengwuMainLbo. Each page is inflated fresh and shows the item's
 * pic, with a default placeholder image. Tapping a page hands the item's router to
 * IntentUtil.startIntent. The inflated view itself serves as the page key that the pager passes
 * back to isViewFromObject and destroyItem.
 */
package cn.com.elrotor.mobile.zhengwu.zhengwu_main.adapter

import android.content.Context
import android.support.v4.view.PagerAdapter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import cn.com.elrotor.mobile.base.router.IntentUtil
import cn.com.elrotor.mobile.base.util.CommonTools
import cn.com.elrotor.mobile.zhengwu.R
import cn.com.elrotor.mobile.zhengwu.db.table.ZhengwuMainLbo

/**
 * The list is kept by reference, so getCount follows any later change its owner makes to that same
 * list.
 */
class ZhengwuBannerAdapter(mContext: Context,data: MutableList<out ZhengwuMainLbo>):PagerAdapter(){
    private var context: Context=mContext
    private var banners:MutableList<out ZhengwuMainLbo> = data
    private val inflater=LayoutInflater.from(mContext)

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        return view == obj
    }

    override fun getCount(): Int {
        return banners.size
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val bannerView = inflater.inflate(R.layout.item_zhengwu_banner_layout, container, false)
        //banner图片
        CommonTools.loadImageWithoutCenterCrop(context, banners[position].pic, bannerView.findViewById<View>(R.id.zhengwu_banner_img) as ImageView, R.mipmap.default_pic_bigimg, R.mipmap.default_pic_bigimg)

        // position is captured per page, so a tap always opens the router of the item the page was
        // built for.
        bannerView.setOnClickListener(object :View.OnClickListener {
            override fun onClick(view: View?) {
                var zhengwuMainLbo = banners[position]
                IntentUtil.startIntent(context, zhengwuMainLbo.router)
            }
        })
        container.addView(bannerView)
        return bannerView
    }
}
