/*
 * Supplies the pages of the banner pager. Each page is inflated from a layout and shows the
 * banner's ImgUrl image, with a default picture used as both placeholder and error image. Tapping
 * a page starts the banner's router intent. Pages are added to the container when they are created
 * and removed when they are destroyed, and the page view itself is the object the pager matches
 * back to its view.
 */
package cn.com.elrotor.mobile.xhnnews.zhuanti

import android.content.Context
import android.support.v4.view.PagerAdapter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import cn.com.elrotor.mobile.base.router.IntentUtil
import cn.com.elrotor.mobile.base.util.CommonTools
import cn.com.elrotor.mobile.xhnnews.R
import cn.com.elrotor.mobile.xhnnews.zhuanti.db.Zhuanti_banner

class ZhuantiBannerAdapter(mContext: Context, data:List<Zhuanti_banner> ): PagerAdapter(){
    private var context:Context = mContext
    private var banners:List<Zhuanti_banner> = data
    private val inflater: LayoutInflater

    init {
        this.inflater = LayoutInflater.from(context)
    }

    override fun getCount(): Int {
        return banners.size
    }

    /**
     * The view is inflated with attachToRoot false and then added once by addView. The returned
     * view is what isViewFromObject compares by identity.
     */
    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view = inflater.inflate(R.layout.item_zhuanti_banner_layout, container, false)

        //设置图片
        val s = banners.get(position).ImgUrl
        val imageView = view.findViewById<View>(R.id.zhengwu_banner_img) as ImageView
        CommonTools.loadImageWithoutCenterCrop(context, s,imageView,
                R.mipmap.default_pic_bigimg, R.mipmap.default_pic_bigimg)

        //处理点击事件
        view.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // The banner is looked up by the captured position at click time, so the tap uses
                // whatever the list holds at that index at that moment.
                val zhuanti_banner = banners.get(position)
                IntentUtil.startIntent(context, zhuanti_banner.getRouter())
            }
        })

        container.addView(view)
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        return view === obj
    }

}
