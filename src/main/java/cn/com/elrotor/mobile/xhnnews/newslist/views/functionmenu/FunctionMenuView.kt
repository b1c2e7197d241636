/*
 * Wraps an inflated layout holding a horizontal RecyclerView of function menu entries. The
 * constructor builds the view and adapter. setData must then be called with a
 * FunctionMenuViewModel to fill the list. A tap logs an event for certain columns and opens the
 * entry's route.
 */
package cn.com.elrotor.mobile.xhnnews.newslist.views.functionmenu

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.widget.LinearLayout
import cn.com.elrotor.mobile.base.customview.BaseViewModel
import cn.com.elrotor.mobile.base.customview.IActionListener
import cn.com.elrotor.mobile.base.customview.IView
import cn.com.elrotor.mobile.base.router.IntentUtil
import cn.com.elrotor.mobile.base.umeng.Monitor
import cn.com.elrotor.mobile.xhnnews.R
import cn.com.elrotor.mobile.xhnnews.newslist.db.NewsMenu
import com.bumptech.glide.Glide
import kotlinx.android.synthetic.main.news_list_item_func_menu.view.*

class FunctionMenuView(context: Context?) : LinearLayout(context), IView<BaseViewModel> {
    private var viewModel: BaseViewModel? = null
    private var actionListener: IActionListener? = null
    private lateinit var newsMenuAdapter: NewsMenuAdapter

    // Inflation must run first, because setupRecyclerView reaches mRecyclerView through the
    // inflated layout.
    init {
        inflateLayout(context)
        setupRecyclerView()
    }


    private fun inflateLayout(context: Context?) {
        // Inflating with this parent but without attaching lets the child take this layout's
        // params before addView adds it.
        addView((context?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
                .inflate(R.layout.news_list_item_func_menu, this, false))
    }

    private fun setupRecyclerView() {

        // Starts with an empty list, so nothing shows until setData supplies menus.
        newsMenuAdapter = NewsMenuAdapter(Glide.with(context), R.layout.item_sideslip_layout, arrayListOf())

        mRecyclerView.setHasFixedSize(true)
        mRecyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        mRecyclerView.adapter = newsMenuAdapter


        newsMenuAdapter.setOnItemClickListener { adapter, view, position ->

            var newsMenu = adapter.data[position] as NewsMenu

            var map = HashMap<String, String>()
            map.put("title", newsMenu.Title)
            // Same three-column event mapping as the adapter's click path. Other columns only
            // navigate.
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

            IntentUtil.startIntent(context, newsMenu.getRouter())

        }
    }

    override fun setData(model: BaseViewModel?) {

        viewModel = model
        // The cast fails for a null model or any other BaseViewModel subtype. setNewData is given
        // the view model's own list instance.
        newsMenuAdapter.setNewData((viewModel as FunctionMenuViewModel).getMenus())
    }

    override fun setActionListener(listener: IActionListener?) {
        actionListener = listener
    }

    override fun setStyle(style: Int) {
    }
}
