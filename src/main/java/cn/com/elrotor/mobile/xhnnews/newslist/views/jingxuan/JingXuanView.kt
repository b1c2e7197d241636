/*
 * Builds a list item that shows a title above a horizontal strip of news entries, fed by a
 * JingXuanViewModel. Construction inflates the layout, then wires the adapter and click handlers.
 * setData later swaps in the title and the list. Tapping the last entry opens the subscription
 * screen, tapping any other entry opens its router target, and tapping the column child view goes
 * to that entry's column page.
 */
package cn.com.elrotor.mobile.xhnnews.newslist.views.jingxuan

import android.app.Activity
import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.widget.LinearLayout
import cn.com.elrotor.mobile.base.customview.BaseViewModel
import cn.com.elrotor.mobile.base.customview.IActionListener
import cn.com.elrotor.mobile.base.customview.IView
import cn.com.elrotor.mobile.base.router.IntentUtil
import cn.com.elrotor.mobile.base.util.CommonTools
import cn.com.elrotor.mobile.base.widget.SpaceItemDecoration
import cn.com.elrotor.mobile.xhnnews.R
import cn.com.elrotor.mobile.xhnnews.dingyue.DingyueActivity
import cn.com.elrotor.mobile.xhnnews.newslist.db.News_list
import com.alibaba.android.arouter.launcher.ARouter
import kotlinx.android.synthetic.main.list_item_jingxuan.view.*
import org.jetbrains.anko.startActivity

class JingXuanView(context: Context?) : LinearLayout(context), IView<BaseViewModel> {
    private lateinit var  mAdapter: JingxuanRvAdapter

    private var viewModel: BaseViewModel? = null
    private var actionListener: IActionListener? = null

    init {
        // Inflation must run first, because initView reaches the recycler view through the
        // inflated children, which would not exist yet otherwise.
        inflateLayout(context)
        initView()
    }

    override fun setStyle(style: Int) {
    }

    private fun inflateLayout(context: Context?) {
        val inflater: LayoutInflater =
                context?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // Inflating against this view without attaching it lets the root get layout params made by
        // this LinearLayout before addView inserts it.
        val view = inflater.inflate(
                R.layout.list_item_jingxuan,
                this,
                false
        )
        this.addView(view)
    }

    private fun initView() {

        mAdapter = JingxuanRvAdapter(R.layout.item_jingxuan_layout, ArrayList<News_list>())
        // The guard keeps a single spacing decoration and one horizontal layout manager even if
        // setup runs again on the same recycler view.
        if (jingxuan_recyclerview.itemDecorationCount <= 0) {
            jingxuan_recyclerview.addItemDecoration(
                    SpaceItemDecoration(
                            context.resources.getDimensionPixelOffset(R.dimen.x8),
                            context.resources.getDimensionPixelOffset(R.dimen.x2),
                            1
                    )
            )
            jingxuan_recyclerview.setHasFixedSize(true)
            jingxuan_recyclerview.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        }

        // 最后一项打开订阅页，其余打开新闻详情
        mAdapter.setOnItemClickListener { adapter, view, position ->
            if (position != adapter.data.size - 1) {
                // With five entries, for example, positions 0 to 3 reach this branch and position
                // 4 opens the subscription screen; a list of one entry always opens the
                // subscription screen.
                val news_list = adapter.data.get(position) as News_list
                IntentUtil.startIntent(context, news_list.router, view)
                CommonTools.setEnableDelay(view)
            } else {
                // The cast requires the view to sit in an Activity context so that the slide-in
                // and scale-out transition can be applied.
                context.startActivity<DingyueActivity>()
                (context as Activity).overridePendingTransition(
                                R.anim.slide_in_top,
                                R.anim.scale_out)
            }
        }
        mAdapter.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                //跳转到栏目首页
                R.id.jingxuan_column_ll->{
                    val news_list = adapter.data.get(position) as News_list
                    // The entry's ClassCn and ClassID are passed as ParentName and ParentID.
                    ARouter.getInstance().build("/xhnnews/cloumn/first").withString("ParentName",news_list.ClassCn).withString("ParentID",news_list.ClassID).navigation()
                }
            }
            false
        }
        jingxuan_recyclerview.setAdapter(mAdapter)
    }

    override fun setData(data: BaseViewModel?) {
        this.viewModel = data

        // setData expects a JingXuanViewModel, and any other BaseViewModel fails this cast.
        jingxuan_title_tv.text = (this.viewModel as JingXuanViewModel).title
        mAdapter.setNewData((this.viewModel as JingXuanViewModel).newsList)
    }

    override fun setActionListener(listener: IActionListener?) {
        this.actionListener = listener
    }

}
