/*
 * Builds a banner header made of a pager that auto-scrolls in an infinite loop, plus a row of dot
 * indicators with one dot per banner. Construction inflates the layout and wires the pager to its
 * adapter. start() then builds the dots and refreshes the pager, and the page listener restyles
 * the dots on each selection. All three share the banners list, the indicator layout and the dot
 * size read from resources.
 */
package cn.com.elrotor.mobile.xhnnews.zhuanti

import android.content.Context
import android.support.v4.view.ViewPager
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import cn.com.elrotor.mobile.xhnnews.R
import cn.com.elrotor.mobile.xhnnews.zhuanti.db.Zhuanti_banner

import com.tmall.ultraviewpager.UltraViewPager

class ZhuantiBannerView(mContext: Context, newsAdList:ArrayList<Zhuanti_banner>) {
    private var context:Context = mContext
    private var banners:ArrayList<Zhuanti_banner> = newsAdList
    /**
     * This is set during construction by initViews. It can be read from outside but not
     * reassigned.
     */
    var rootView: View? = null
        private set
    private var viewPager: UltraViewPager? = null
    private var indicatorLayout: LinearLayout? = null


    /**
     * This is the dot's width and height in pixels. Each dot also gets half of it as its left and
     * right margin, so 10 px gives 5 px on each side.
     */
    private var pointSize: Int = 0
    private lateinit var bannerAdapter: ZhuantiBannerAdapter

    //初始化控件
    private fun initViews() {
        rootView = View.inflate(context,R.layout.zhuanti_banner_head_layout,null)
        viewPager = rootView?.let { it.findViewById<View>(R.id.ultra_viewpager) as UltraViewPager }
        indicatorLayout = rootView?.let { it.findViewById<View>(R.id.indicator_ll) as LinearLayout }
        pointSize = context.resources.getDimensionPixelOffset(R.dimen.x5)
    }

    private fun setupViewPager() {
        bannerAdapter = ZhuantiBannerAdapter(context,banners)
        viewPager?.setScrollMode(UltraViewPager.ScrollMode.HORIZONTAL)
        viewPager?.setInfiniteRatio(100)
        // 5000 is passed as the auto-scroll interval in milliseconds.
        viewPager?.setAutoScroll(5000)
        viewPager?.setInfiniteLoop(true)
        viewPager?.setAdapter(bannerAdapter)

        viewPager?.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            //配置点状指示器：选中点和未选中点的切换
            override fun onPageSelected(position: Int) {
                // Dots are compared with the pager's current item rather than the position
                // argument. Only indices from 0 until banners.size are visited, and missing
                // children are skipped, so a dot row shorter than the list does not throw.
                if (banners.size > 0 && viewPager != null) {
                    val intValue = viewPager?.getCurrentItem()!!
                    val size = banners.size
                    for (i in 0 until size) {

                        if (indicatorLayout?.getChildAt(i) != null) {
                            val childAt = indicatorLayout?.getChildAt(i) as ImageView
                            if (i == intValue) {
                                childAt.setImageResource(R.mipmap.zhuanti_banner_point_on)
                                val params = LinearLayout.LayoutParams(pointSize, pointSize)
                                params.setMargins(pointSize / 2, 0, pointSize / 2, 0)
                                // The params are rebuilt for every dot, so on and off dots keep
                                // the same size and margins.
                                childAt.layoutParams = params
                            } else {
                                childAt.setImageResource(R.mipmap.zhuanti_banner_point_off)
                                val params = LinearLayout.LayoutParams(pointSize, pointSize)
                                params.setMargins(pointSize / 2, 0, pointSize / 2, 0)
                                childAt.layoutParams = params
                            }
                        }
                    }
                }
            }

            override fun onPageScrollStateChanged(state: Int) {

            }
        })
    }

    //创建点状指示器
    private fun createIndicators() {

        // Clearing first stops repeated start() calls from stacking extra rows of dots.
        indicatorLayout?.removeAllViews()
        val size = banners.size
        var imageView: ImageView?
        for (i in 0 until size) {
            // The first dot starts highlighted, matching start() moving the pager to item 0.
            if (i == 0) {
                imageView = ImageView(context)
                imageView.setImageResource(R.mipmap.zhuanti_banner_point_on)
                val params = LinearLayout.LayoutParams(pointSize, pointSize)
                params.setMargins(pointSize / 2, 0, pointSize / 2, 0)
                imageView.layoutParams = params
            } else {
                imageView = ImageView(context)
                imageView.setImageResource(R.mipmap.zhuanti_banner_point_off)
                val params = LinearLayout.LayoutParams(pointSize, pointSize)
                params.setMargins(pointSize / 2, 0, pointSize / 2, 0)
                imageView.layoutParams = params
            }
            indicatorLayout?.addView(imageView)
        }
    }

    /**
     * Order matters here, because setupViewPager uses the pager that initViews finds. initViews
     * also sets pointSize before any dots are built.
     */
    init {
        initViews()
        setupViewPager()
    }

    //更新Banner数据
    fun updateBanners(data:ArrayList<Zhuanti_banner>){
        // This replaces the list read by start() and by the page listener. Call start() afterwards
        // to rebuild the dots and refresh the pager.
        banners = data
    }

    //启动Banner
    fun start(){
        // With an empty list nothing happens, so any earlier dots and pages stay in place.
        if (banners.size > 0) {
            createIndicators()
            viewPager?.refresh()
            viewPager?.setCurrentItem(0)
        }
    }
}
