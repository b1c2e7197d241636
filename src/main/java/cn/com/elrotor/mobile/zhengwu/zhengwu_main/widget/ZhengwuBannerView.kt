/*
 * Builds a banner block from one inflated layout: a looping, self-scrolling UltraViewPager fed by
 * ZhengwuBannerAdapter, a title and counter that follow the selected page, and an empty
 * placeholder. The constructor binds the views before it wires the pager, because initPager needs
 * them. Callers take the root from getView and may swap the list with updateData. They then call
 * refresh, which resets to the first item or shows the placeholder when the list is empty.
 */
package cn.com.elrotor.mobile.zhengwu.zhengwu_main.widget

import android.content.Context
import android.support.v4.view.ViewPager
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import cn.com.elrotor.mobile.zhengwu.R
import cn.com.elrotor.mobile.zhengwu.db.table.ZhengwuMainLbo
import cn.com.elrotor.mobile.zhengwu.zhengwu_main.adapter.ZhengwuBannerAdapter

import com.tmall.ultraviewpager.UltraViewPager

//政务部门轮播和列表的banner
class ZhengwuBannerView{
    /**
     * This is the same list object that initPager hands to the adapter; updateData rebinds only
     * this field.
     */
    private var adList: ArrayList<ZhengwuMainLbo>
    private val context: Context
    private var rootView: View? = null

    private lateinit var viewPager: UltraViewPager
    private lateinit var emptyView:View
    private lateinit var indicatorLayout: LinearLayout
    private lateinit var titleView: TextView
    private lateinit var tipsView: TextView
    private lateinit var bannerAdapter: ZhengwuBannerAdapter

    constructor(mContext: Context,
                newsAdList: ArrayList<ZhengwuMainLbo>) {
        context = mContext
        adList = newsAdList
        initViews()
        initPager()
    }

    fun getView() : View?{
        return rootView
    }

    private fun initViews(){
        rootView = View.inflate(context, R.layout.zhengwu_banner_view_layout, null)
        // Each lookup must succeed: if an id is absent from the layout, the !! throws during
        // construction.
        viewPager = rootView?.findViewById(R.id.ultra_viewpager)!!
        emptyView = rootView?.findViewById(R.id.banner_null)!!
        indicatorLayout = rootView?.findViewById(R.id.indicator_ll)!!
        titleView = rootView?.findViewById(R.id.zhengwu_banner_title)!!
        tipsView = rootView?.findViewById(R.id.zhengwu_banner_tips)!!

    }

    private fun initPager(){
        bannerAdapter = ZhengwuBannerAdapter(context, adList)
        viewPager.setScrollMode(UltraViewPager.ScrollMode.HORIZONTAL)
        viewPager.setInfiniteRatio(100)
        // Pages advance on their own every 5000 ms, and the infinite loop wraps from the last page
        // back to the first.
        viewPager.setAutoScroll(5000)
        viewPager.setInfiniteLoop(true)
        viewPager.adapter = bannerAdapter

        viewPager.setOnPageChangeListener(object : ViewPager.OnPageChangeListener{
            override fun onPageScrollStateChanged(p0: Int) {}

            override fun onPageScrolled(p0: Int, p1: Float, p2: Int) {}

            // The counter is one-based, so with currentItem 2 and five items the tips read 3/5.
            override fun onPageSelected(p0: Int) {
                if (adList.size > 0) {
                    val currentItem = viewPager?.currentItem!!
                    titleView.text = adList[currentItem].title
                    tipsView?.text = "${currentItem + 1}/${adList.size}"
                }
            }
        } )
    }

    //改变标题数据文字
    private fun updateTitleTexts() {
        titleView?.text  = adList[0].title
        tipsView?.text = "${1}/${adList.size}"
    }

    fun updateData(data :ArrayList<ZhengwuMainLbo>){
        adList = data
    }

    /**
     * On an empty list, the title, counter and pager keep their previous state and only the
     * placeholder becomes visible.
     */
    fun refresh(){
        if (adList.size > 0) {
            updateTitleTexts()
            viewPager.refresh()
            viewPager.currentItem=0
            emptyView.visibility=View.GONE
        } else {
            emptyView.visibility=View.VISIBLE
        }
    }

}
