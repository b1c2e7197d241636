/*
 * Restyles the news page's top bar from a NewsTop theme, applying only the parts that differ from
 * the theme already shown. The constructor compares the current and new themes field by field into
 * change flags, and keeps the fragment as an UpdateTabInterface so tab text colors can be passed
 * back to it. updateView then looks up each child of the bar and, for every flagged part, loads
 * the remote image or parses the color string from the new theme, or restores the bundled default
 * when that field is empty. Construct it first, then call updateView with the bar view.
 */
package cn.com.elrotor.mobile.xhnnews.main.widget

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.PowerManager
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import cn.com.elrotor.mobile.base.widget.Indicator
import cn.com.elrotor.mobile.base.widget.smarttablayout.MySmartTabLayout
import cn.com.elrotor.mobile.xhnnews.R
import cn.com.elrotor.mobile.xhnnews.main.NewsIndicatorFragment
import cn.com.elrotor.mobile.xhnnews.main.bean.NewsTop
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition

/**
 * A null currentTop means no theme has been applied yet, so every part counts as changed and gets
 * set.
 */
class UpdateNewsTop(
        context: Context,
        currentTop: NewsTop?,
        newTop: NewsTop?,
        fragment: NewsIndicatorFragment
) {
    private var bgChanged = false//背景颜色是否改变了
    private var iconChanged = false//菜单icon是否改变了
    private var audioIconChanged = false//广播icon是否改变了
    private var textColorChanged = false//导航栏字体颜色是否改变了
    private var underlineColorChanged = false//导航栏字下划线颜色是否改变了
    private var audioPlayColorChanged = false//播放动画颜色是否改变了
    private var searchIconChanged = false//搜索icon是否改变了
    private var columnIconChanged = false//导航栏处icon是否改变了
    private var newsPaperIconChanged = false//弹出报纸icon是否改变了
    var context: Context = context;
    var currentTop: NewsTop? = currentTop;
    var newTop: NewsTop? = newTop;
    var fragment: NewsIndicatorFragment = fragment
    /**
     * The fragment viewed through UpdateTabInterface, used only for the tab text colors and the
     * screen state that follows them.
     */
    private var tabInterface: UpdateTabInterface? = null

    init {
        updateChangeFlags()
        // The fragment must implement UpdateTabInterface, because this as cast throws otherwise.
        tabInterface = fragment as UpdateTabInterface
    }

    /**
     * 更新改变标志位
     */
    private fun updateChangeFlags() {
        // Each flag compares one field with safe calls. For example, with a null newTop and a
        // non-null currentTop whose bg_android is "a", null != "a" gives true and the default is
        // restored. If both values are null, the flag stays false.
        bgChanged = currentTop == null || newTop?.bg_android != currentTop?.bg_android
        iconChanged = currentTop == null || newTop?.icon_android != currentTop?.icon_android
        audioIconChanged = currentTop == null || newTop?.icon_head_audio != currentTop?.icon_head_audio
        searchIconChanged = currentTop == null || newTop?.icon_head_search != currentTop?.icon_head_search
        columnIconChanged = currentTop == null || newTop?.icon_head_column != currentTop?.icon_head_column
        textColorChanged = currentTop == null || newTop?.color_column_text_normal != currentTop?.color_column_text_normal
        underlineColorChanged = currentTop == null || newTop?.color_column_text_underline != currentTop?.color_column_text_underline
        audioPlayColorChanged = currentTop == null || newTop?.color_head_audio_play != currentTop?.color_head_audio_play
        newsPaperIconChanged = currentTop == null || newTop?.icon_head_news_paper != currentTop?.icon_head_news_paper
    }

    /**
     * Every lookup is cast to a non-null type, so the passed view must contain all eight ids or
     * the cast throws. Only flagged parts are touched, and the rest keep their current look.
     */
    fun updateView(news_top_bar: View) {
        val ivTopTitle = news_top_bar.findViewById<View>(R.id.iv_top_title) as ImageView
        val ivAudio = news_top_bar.findViewById<View>(R.id.iv_audio) as ImageView
        val audioIndicator = news_top_bar.findViewById<View>(R.id.audio_indicator) as Indicator
        val ivSearch = news_top_bar.findViewById<View>(R.id.fragment_news_indicator_search) as ImageView
        val ivDingyue = news_top_bar.findViewById<View>(R.id.iv_dingyue) as ImageView
        val mTabstrip = news_top_bar.findViewById<View>(R.id.fragment_indicaor_tabLayout) as MySmartTabLayout
        val indicator_tablayout_shadow = news_top_bar.findViewById<View>(R.id.dingyue_tablayout_shadow)
        val iv_news_paper = news_top_bar.findViewById<View>(R.id.fragment_news_indicator_paper) as ImageView


        if (bgChanged) {
            if (!TextUtils.isEmpty(newTop?.bg_android)) {
                // The background is not an ImageView, so the drawable goes to a SimpleTarget that
                // sets it on the bar once loaded.
                Glide.with(context).load(newTop?.bg_android).transition(DrawableTransitionOptions.withCrossFade()).into(object : SimpleTarget<Drawable>() {
                    override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                        news_top_bar.setBackground(resource)
                    }
                })
                // The shadow is hidden right away, before the remote background has arrived.
                indicator_tablayout_shadow.visibility = View.GONE
            } else {
                // With no remote background, the bundled one and the tab shadow come back.
                news_top_bar.setBackgroundResource(R.mipmap.news_top_bg)
                indicator_tablayout_shadow.visibility = View.VISIBLE
            }
        }

        if (iconChanged) {
            if (!TextUtils.isEmpty(newTop?.icon_android)) {
                val options = RequestOptions()
                options.placeholder(R.mipmap.news_top_title)
                // The bundled title image shows as a placeholder until the remote icon loads.
                Glide.with(context).load(newTop?.icon_android).transition(withCrossFade()).apply(options).into(ivTopTitle)
            } else {
                ivTopTitle.setImageResource(R.mipmap.news_top_title)
            }
        }
        if (audioIconChanged) {
            if (!TextUtils.isEmpty(newTop?.icon_head_audio)) {
                val options = RequestOptions()
                options.placeholder(R.mipmap.news_top_title)
                Glide.with(context).load(newTop?.icon_head_audio).apply(options).transition(withCrossFade()).into(ivAudio)
            } else {
                ivAudio.setImageResource(R.drawable.indic_media_svg)
            }
        }
        if (audioPlayColorChanged) {
            if (!TextUtils.isEmpty(newTop?.color_head_audio_play)) {
                // Color.parseColor throws IllegalArgumentException on a string it cannot parse,
                // such as a color name it does not know.
                audioIndicator.setBarColor(Color.parseColor(newTop?.color_head_audio_play))
            } else {
                audioIndicator.setBarColor(context.resources.getColor(R.color.main_top_audio_play_color))
            }
        }

        if (searchIconChanged) {
            if (!TextUtils.isEmpty(newTop?.icon_head_search)) {
                val options = RequestOptions()
                options.placeholder(R.mipmap.icon_search)

                Glide.with(context).load(newTop?.icon_head_search).apply(options).transition(withCrossFade()).into(ivSearch)
            } else {
                ivSearch.setImageResource(R.mipmap.icon_search)
            }
        }
        if (columnIconChanged) {
            if (!TextUtils.isEmpty(newTop?.icon_head_column)) {
                val options = RequestOptions()
                options.placeholder(R.mipmap.icon_plus)
                Glide.with(context).load(newTop?.icon_head_column).apply(options).transition(withCrossFade()).into(ivDingyue)
            } else {
                ivDingyue.setImageResource(R.mipmap.icon_plus)
            }
        }
        if (textColorChanged) {
            // Both the normal and selected colors must be present. Only the normal color is
            // compared in the flags, so a change to just the selected color does not reach this
            // block.
            if (!TextUtils.isEmpty(newTop?.color_column_text_normal) && !TextUtils.isEmpty(newTop?.color_column_text_selected)) {
                tabInterface?.setTabColors(newTop?.color_column_text_normal!!, newTop?.color_column_text_selected!!)
                // After new colors are passed, the fragment is told whether the screen is on right
                // now, so it can handle the two states apart.
                if ((context.getSystemService(Context.POWER_SERVICE) as PowerManager).isScreenOn()) {
                    tabInterface?.onScreenOn()
                } else {
                    tabInterface?.setScreenOff(true)
                }
            } else {
                // Without theme colors, the tabs go back to the custom tab layout and title view.
                mTabstrip.setCustomTabView(R.layout.custom_tab_layout, R.id.custom_tab_title)
            }
        }
        if (underlineColorChanged) {
            if(!TextUtils.isEmpty(newTop?.color_column_text_underline)){
                // The underline color falls back to the bundled divider color when the theme gives
                // none.
                mTabstrip.setSelectedIndicatorColors(Color.parseColor(newTop?.color_column_text_underline))
            }else
                mTabstrip.setSelectedIndicatorColors(context.resources.getColor(R.color.tabUnderDeviderColor))
        }
        if (newsPaperIconChanged) {
            if (!TextUtils.isEmpty(newTop?.icon_head_news_paper)) {
                Glide.with(context).load(newTop?.icon_head_news_paper).transition(withCrossFade()).into(iv_news_paper)
            } else {
                // The bundled newspaper drawable is also loaded through Glide, here without a
                // cross-fade.
                Glide.with(context).load(R.drawable.newspaper).into(iv_news_paper)
            }
        }


    }

    /**
     * Implemented by the fragment. It receives tab colors as raw strings and is told about the
     * screen state after each color change.
     */
    interface UpdateTabInterface {
        fun setTabColors(colorNormal: String, colorSelected: String)

        fun setScreenOff(off: Boolean)

        fun onScreenOn()
    }
}
