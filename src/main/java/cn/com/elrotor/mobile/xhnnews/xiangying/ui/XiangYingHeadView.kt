/*
 * Builds the banner header for the list: an auto-scrolling, infinitely looping UltraViewPager fed
 * by XYBannerAdapter over headList, with an XiangYingIndicatorView of dots below it. The fragment
 * calls selectPage to build the dots and then attachAdapter to place this view as the list header.
 * The attached flag keeps page changes from touching the indicator until the header is placed.
 * setBannerHidden stops and restarts the auto-scroll.
 */
package cn.com.elrotor.mobile.xhnnews.xiangying.ui

import android.annotation.SuppressLint
import android.content.Context
import android.support.v4.view.ViewPager
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout

import cn.com.elrotor.mobile.xhnnews.R
import cn.com.elrotor.mobile.xhnnews.xiangying.adapter.XYBannerAdapter
import cn.com.elrotor.mobile.xhnnews.xiangying.adapter.XYUltraScaleTransformer
import cn.com.elrotor.mobile.xhnnews.xiangying.adapter.XiangYingRvAdapter
import cn.com.elrotor.mobile.xhnnews.xiangying.db.XY_home_head

import com.tmall.ultraviewpager.UltraViewPager

@SuppressLint("ViewConstructor")
class XiangYingHeadView(context: Context?, private var headList: ArrayList<XY_home_head>) : LinearLayout(context) {

    private lateinit var headerView: View
    private lateinit var bannerAdapter: XYBannerAdapter
    private lateinit var indicatorView: XiangYingIndicatorView
    private lateinit var ultraViewPager: UltraViewPager
    private var attached: Boolean = false

    init {
        initView()
    }

    private fun initView(){
        val inflater = context?.getSystemService("layout_inflater") as LayoutInflater
        // Inflated without attaching and then added, so the header layout gets its layout params
        // from this LinearLayout.
        headerView = inflater.inflate(R.layout.item_xiangying_header, this, false)
        bindViews()
        addView(headerView)
    }

    private fun bindViews(){
        indicatorView = headerView.findViewById<XiangYingIndicatorView>(R.id.indicator_ll)!!
        ultraViewPager = headerView.findViewById<UltraViewPager>(R.id.ultra_viewpager)!!
        ultraViewPager.setScrollMode(UltraViewPager.ScrollMode.HORIZONTAL) //水平滑动
        // Each page fills 0.7 of the pager's width, so neighbouring pages show at the sides. 5000
        // is the auto-scroll interval, the same value that setBannerHidden(false) restores.
        ultraViewPager.setMultiScreen(0.7f)
        ultraViewPager.setItemRatio(1.0)
        ultraViewPager.setRatio(2f)
        ultraViewPager.setAutoScroll(5000)
        ultraViewPager.setInfiniteLoop(true)
        ultraViewPager.setPageTransformer(false, XYUltraScaleTransformer())
        bannerAdapter = XYBannerAdapter(context, headList)
        ultraViewPager.setAdapter(bannerAdapter)

        ultraViewPager.setOnPageChangeListener( object : ViewPager.OnPageChangeListener{
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {

            }

            override fun onPageSelected(position: Int) {
                // Reads the pager's currentItem instead of the position argument. This stays off
                // until attachAdapter has added this view, and by then selectPage has already
                // built the dots that highlightPage needs.
                if (attached){
                    indicatorView.highlightPage(ultraViewPager.currentItem, headList.size)
                }
            }

            override fun onPageScrollStateChanged(state: Int) {
            }

        })
    }

    fun selectPage(size: Int){
        // Rebuilds the indicator with size dots and marks the first one; the pager's page does not
        // change.
        indicatorView.createDots(size)
    }

    /**
     * Takes the first branch only while the adapter has no header yet, and only that branch sets
     * attached. Every other call just resets the banner to page 0.
     */
    fun attachAdapter(adapter: XiangYingRvAdapter){
        ultraViewPager.refresh()
        // This same view is the header on every call, and an Android view can have only one
        // parent, so adding it again while it already sits in the adapter's header layout would
        // fail.
        if (adapter.headerLayoutCount == 0){
            adapter.addHeaderView(this)
            attached = true
        }
        else{
            ultraViewPager.setCurrentItem(0)
        }

    }

    /**
     * While hidden the banner does not turn its pages by itself.
     */
    fun setBannerHidden(hide: Boolean){
        if (hide) ultraViewPager.disableAutoScroll() else ultraViewPager.setAutoScroll(5000)
    }
}
