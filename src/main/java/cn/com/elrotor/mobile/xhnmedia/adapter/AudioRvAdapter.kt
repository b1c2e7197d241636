/*
 * Binds audio list rows, showing each title and a circular image and highlighting the row whose ID
 * equals selectedId. refreshSelection redraws the row that was highlighted before and the row that
 * now matches selectedId, so callers set selectedId first and then call it.
 */
package cn.com.elrotor.mobile.xhnmedia.adapter

import android.text.TextUtils
import android.widget.ImageView
import cn.com.elrotor.mobile.base.util.CircleTransform
import cn.com.elrotor.mobile.base.util.CommonTools
import cn.com.elrotor.mobile.soundlibrary.entity.TodayNews
import cn.com.elrotor.mobile.xhnmedia.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class AudioRvAdapter(layoutResId: Int, data: List<TodayNews>) : BaseQuickAdapter<TodayNews, BaseViewHolder>(layoutResId, data) {

    /**
     * An empty value means no row is highlighted.
     */
    var selectedId: String = ""
    private var selectedPosition = -1

    override fun convert(helper: BaseViewHolder, item: TodayNews) {

        helper.run {
            setText(R.id.audio_list_title, item.Title)
            CommonTools.loadImage(mContext, item.pic, getView<ImageView>(R.id.audio_list_img), R.mipmap.icon_audio_rv_img, R.mipmap.icon_audio_rv_img, CircleTransform(mContext))
            if (!TextUtils.isEmpty(selectedId) && selectedId == item.ID) {
                setVisible(R.id.item_selected_bg, true)
                setVisible(R.id.audio_list_playing_bg, true)
            } else {
                setVisible(R.id.item_selected_bg, false)
                setVisible(R.id.audio_list_playing_bg, false)
            }
        }

    }

    /**
     * 刷新选中项，当脱离页面重进的时候可以高亮处理被选中的项
     */
    fun refreshSelection() {
        if (selectedPosition >= 0)
            // Adapter positions count header views, so data index 2 with one header is row 3.
            notifyItemChanged(selectedPosition + headerLayoutCount)

        // If no item matches, selectedPosition keeps its old value, and the redraw above still
        // clears the old highlight.
        if (findPositionById(selectedId) >= 0) {
            selectedPosition = findPositionById(selectedId)
            notifyItemChanged(selectedPosition + headerLayoutCount)
        }
    }

    private fun findPositionById(id: String): Int {
        for (item in mData) {
            if (item.ID == id) {
                return mData.indexOf(item)
            }
        }
        return -1
    }

}
