/*
 * Shows a horizontally paging ad carousel with a row of indicators below it. The constructor
 * inflates the layout and configures the UltraViewPager with an initially empty BannerViewAdapter.
 * setData later swaps in a BannerViewModel's ads, rebuilds one indicator per ad and marks the
 * current page. Page changes move the highlighted indicator, and setAutoScrollStatus or
 * setBannerHidden start or stop the auto scroll.
 */
package cn.com.elrotor.mobile.xhnnews.newslist.views.banner

import android.content.Context
import android.support.v4.view.ViewPager
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import cn.com.elrotor.mobile.base.customview.BaseViewModel
import cn.com.elrotor.mobile.base.customview.IActionListener
import cn.com.elrotor.mobile.base.customview.IView
import cn.com.elrotor.mobile.xhnnews.R
import cn.com.elrotor.mobile.xhnnews.newslist.db.News_ad
import com.tmall.ultraviewpager.UltraViewPager
import kotlinx.android.synthetic.main.news_list_item_banner_view.view.*

class BannerView(context: Context?) : LinearLayout(context), IView<BaseViewModel>  {

    // Created empty in initPager and kept for the whole life of the view; setData only replaces
    // its items.
    private lateinit var adapter: BannerViewAdapter
    // Pixel size of one indicator, read from a dimension resource; every indicator width, height
    // and margin is derived from it.
    private var indicatorSize: Int = 0
    private var actionListener: IActionListener? = null
    private var viewModel: BannerViewModel? = null

    init {
        // Inflation must come first, because initPager reaches the pager through the synthetic
        // view properties of the inflated layout.
        initView(context)
        initPager()
    }

    private fun initView(context: Context?) {
        addView((context?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(R.layout.news_list_item_banner_view, this, false))
    }

    private fun initPager() {
        indicatorSize = context.resources.getDimensionPixelOffset(R.dimen.x5)
        ultra_viewpager.setScrollMode(UltraViewPager.ScrollMode.HORIZONTAL)
        adapter = BannerViewAdapter(
                context,
                arrayListOf<News_ad>()
        )
        ultra_viewpager.setInfiniteRatio(100)
        ultra_viewpager.setAutoScroll(5000)
        ultra_viewpager.setInfiniteLoop(true)
        ultra_viewpager.adapter = adapter
        ultra_viewpager.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(positon: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {
                // Ignored while there are no ads, since there are then no indicators to move.
                if(adapter.getItemList().isNotEmpty()) {
                    if(ultra_viewpager!=null) {
                        setIndicatorPosition(ultra_viewpager.currentItem)
                    }

                }
            }
        })
    }

    /**
     *  构建viewpager的指示器
     */
    private fun buildIndicators() {
        indicator_ll.removeAllViews()
        // The first indicator starts highlighted. For example, with indicatorSize 10 px it is 20
        // by 10 and the others are 10 by 10, each with 5 px on both sides.
        for (i in 0 until adapter.getItemList().size) {
            val imageView: ImageView
            val layoutParams: LinearLayout.LayoutParams
            if (i == 0) {
                imageView = ImageView(context)
                imageView.setImageResource(R.drawable.icon_banner_focus_svg)
                layoutParams = LinearLayout.LayoutParams(indicatorSize * 2, indicatorSize)
                layoutParams.setMargins(indicatorSize / 2, 0, indicatorSize / 2, 0)
                imageView.layoutParams = layoutParams
            } else {
                imageView = ImageView(context)
                imageView.setImageResource(R.drawable.icon_banner_normal_svg)
                layoutParams = LinearLayout.LayoutParams(indicatorSize, indicatorSize)
                layoutParams.setMargins(indicatorSize / 2, 0, indicatorSize / 2, 0)
                imageView.layoutParams = layoutParams
            }
            indicator_ll.addView(imageView)
        }
    }

    /**
     * 设置指示器的朝向，指定位置为长矩形，其余为正方形
     */
    private fun setIndicatorPosition(pos: Int) {
        // Each indicator gets fresh layout params: the one at pos becomes the wide focused shape
        // and the rest are square. Children missing from the row are skipped, and a pos that
        // matches no index leaves every indicator in the normal shape.
        for (i in 0 until adapter.getItemList().size) {
            if (indicator_ll.getChildAt(i) != null) {
                val image = indicator_ll.getChildAt(i) as ImageView
                if (i == pos) {
                    image.setImageResource(R.drawable.icon_banner_focus_svg)
                    val layoutParams = LinearLayout.LayoutParams(indicatorSize * 2, indicatorSize)
                    layoutParams.setMargins(indicatorSize / 2, 0, indicatorSize / 2, 0)
                    image.layoutParams = layoutParams
                } else {
                    image.setImageResource(R.drawable.icon_banner_normal_svg)
                    val layoutParams = LinearLayout.LayoutParams(indicatorSize, indicatorSize)
                    layoutParams.setMargins(indicatorSize / 2, 0, indicatorSize / 2, 0)
                    image.layoutParams = layoutParams
                }
            }
        }
    }

    /**
     * 设置轮播图的自动滚动状态
     *
     * @param isAutoScroll 是否状态滚动
     */
    fun setAutoScrollStatus(isAutoScroll: Boolean) {
        if (ultra_viewpager!=null) {
            // 5000 ms is the same interval set in initPager, so resuming keeps the original pace.
            if (isAutoScroll) ultra_viewpager.setAutoScroll(5000) else ultra_viewpager.disableAutoScroll()
        }
    }


    override fun setData(model: BaseViewModel?) {
        // The model must be a non-null BannerViewModel, since anything else fails this cast. The
        // back-reference set next lets the model reach this view.
        viewModel = model as BannerViewModel
        model.view = this
        // replaceItems only swaps the list reference, so the pager is refreshed below once the new
        // list is in place.
        adapter.replaceItems(model.ads)
        if (adapter.getItemList().isNotEmpty()) {
            buildIndicators()
            if (ultra_viewpager!=null) {
                ultra_viewpager.refresh()
            }
            setIndicatorPosition(ultra_viewpager.currentItem)
            if (banner_null!=null) {
                banner_null.visibility = View.GONE
            }
        }else
        {
            // With no ads, the banner_null view is made visible.
            if (banner_null!=null) {
                banner_null.visibility = View.VISIBLE
            }
        }
    }

    override fun setActionListener(actionListener: IActionListener?) {
        this.actionListener = actionListener
    }

    override fun setStyle(style: Int) {

    }

    fun setBannerHidden(isHidden: Boolean){
        // The served UltraViewPager never makes a BannerViewPager: a hidden banner stops its scrolling.
        setAutoScrollStatus(!isHidden)
    }
}
