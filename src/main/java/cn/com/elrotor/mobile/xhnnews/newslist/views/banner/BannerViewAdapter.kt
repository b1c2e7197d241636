/*
 * Pager adapter that builds one page per News_ad, with an image, a title and a label overlay
 * chosen by the ad type. Clicking a page opens the ad's router target through IntentUtil. The page
 * view itself is the key object the pager tracks, so isViewFromObject compares by identity and
 * destroyItem removes that view.
 */
package cn.com.elrotor.mobile.xhnnews.newslist.views.banner

import android.content.Context
import android.support.v4.view.PagerAdapter
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import cn.com.elrotor.mobile.base.router.IntentUtil
import cn.com.elrotor.mobile.base.util.CommonTools
import cn.com.elrotor.mobile.xhnnews.R
import cn.com.elrotor.mobile.xhnnews.newslist.db.News_ad

class BannerViewAdapter(context: Context, data: ArrayList<News_ad>) : PagerAdapter() {

    private var context: Context? = null
    private var items: ArrayList<News_ad> = data
    private val inflater: LayoutInflater

    init {

        this.context = context
        inflater = LayoutInflater.from(this.context!!)
    }

    override fun getCount(): Int {
        return items.size
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view === `object`
    }

    fun getItemList():List<News_ad> {
        return items
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view = inflater.inflate(R.layout.item_news_banner_layout, container, false)
        // ADType is stored as a string and parsed here, so a non-numeric value throws. Type 1
        // shows the atlas icon; any other type shows the tag text, or hides the whole overlay when
        // the tag is empty.
        val adType = Integer.valueOf(items[position].ADType)
        val tag = items[position].tag

        view.findViewById<View>(R.id.ad_rl).visibility = View.VISIBLE
        if (adType != 1) {
            if (!TextUtils.isEmpty(tag)) {
                view.findViewById<TextView>(R.id.ad_tag_tv).text = tag
                view.findViewById<View>(R.id.ad_tag_tv).visibility = View.VISIBLE
                view.findViewById<View>(R.id.ad_atlas_iv).visibility = View.GONE
            } else {
                view.findViewById<View>(R.id.ad_rl).visibility = View.GONE
            }
        } else {
            view.findViewById<View>(R.id.ad_tag_tv).visibility = View.GONE
            view.findViewById<View>(R.id.ad_atlas_iv).visibility = View.VISIBLE
        }
        view.findViewById<TextView>(R.id.ad_title).text = items[position].ADName

        CommonTools.loadImageWithoutCenterCrop(context, items[position].ImgUrl,
                view.findViewById(R.id.news_banner_img), R.mipmap.default_pic_bigimg, R.mipmap.default_pic_bigimg)

        view.setOnClickListener {
            // The item is looked up at click time rather than when the page is built, so it reads
            // whatever list replaceItems last set.
            val tempData: News_ad = items[position]
            IntentUtil.startIntent(context, tempData.router)
        }


        container.addView(view)
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }

    /**
     * Keeps the caller's list itself without notifying the pager; BannerView refreshes the pager
     * after calling this.
     */
    fun replaceItems(data: ArrayList<News_ad>) {
        this.items = data
    }

}
