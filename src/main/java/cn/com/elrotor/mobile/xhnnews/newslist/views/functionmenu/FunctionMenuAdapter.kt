/*
 * Binds NewsMenu items into horizontally scrolling cells. Glide loads each item's picture with a
 * cross-fade, the title fills the text view, and the cell width is set from the screen width. A
 * tap logs an event for some columns and then opens the item's route through IntentUtil.
 */
package cn.com.elrotor.mobile.xhnnews.newslist.views.functionmenu

import android.content.Context
import android.util.DisplayMetrics
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import cn.com.elrotor.mobile.base.router.IntentUtil
import cn.com.elrotor.mobile.base.umeng.Monitor
import cn.com.elrotor.mobile.xhnnews.R
import cn.com.elrotor.mobile.xhnnews.newslist.db.NewsMenu
import com.bumptech.glide.RequestManager
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class FunctionMenuAdapter(private val glide: RequestManager, layoutResId: Int, data: List<NewsMenu>)
    : BaseQuickAdapter<NewsMenu, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: NewsMenu) {
        glide.load(item.pic)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(helper.getView<View>(R.id.item_sideslip_img) as ImageView)
        // The width depends on the total item count, so every cell is resized on each bind.
        setItemWidth(helper, mData.size)
        helper.setText(R.id.item_sideslip_tv, item.Title)
        helper.itemView.setOnClickListener {
            // Reads the item at the holder's current layout position when tapped, not the item
            // captured at bind time, so the tap follows the item the cell now shows.
            val newsMenu = mData[helper.layoutPosition]

            val map = HashMap<String, String>()
            map.put("title", newsMenu.Title)
            // Only these three column IDs log an analytics event, with the title as a parameter.
            // Every other item skips logging but still navigates below.
            when (newsMenu.ColumnID) {
                "3527" ->
                    //象视厅
                    Monitor.instance().onEvent("xiangshiting_function", map)

                "3015" ->
                    //象饭
                    Monitor.instance().onEvent("xiangfan_function", map)

                "3634" ->
                    //和掌治
                    Monitor.instance().onEvent("hezhangzhi_function", map)
            }

            IntentUtil.startIntent(mContext, newsMenu.getRouter())
        }
    }

    // Shows up to four items across the screen width
    private fun setItemWidth(holder: BaseViewHolder, count: Int) {
        val view = holder.convertView
        val layoutParams = view.layoutParams
        val manager = mContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val metrics = DisplayMetrics()
        manager.defaultDisplay.getMetrics(metrics)
        val widthPixels = metrics.widthPixels
        // Up to four items share the full screen width, and beyond that each cell takes a quarter.
        // For example, on a 1080 px screen 3 items get 360 px each, and 6 items get 270 px each,
        // so the row scrolls.
        if (count < 4) {
            layoutParams.width = widthPixels / count
        } else {
            layoutParams.width = widthPixels / 4
        }
        view.layoutParams = layoutParams
    }
}
