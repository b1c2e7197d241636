/*
 * Binds PoiInfo search results to list rows. Each row shows the name, shows the address only when
 * it is non-empty, and shows the position marker only on the row matching selectedPosition.
 * Selection starts at 0, so the first row is marked until setSelectedPosition changes it.
 */
package cn.com.elrotor.mobile.baidumap

import android.text.TextUtils
import cn.com.elrotor.mobile.base.R
import com.baidu.mapapi.search.core.PoiInfo
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/**
 * 选址地图搜索结果Adapter
 */
class LocationRvAdapter(layout: Int, list: List<PoiInfo>?): BaseQuickAdapter<PoiInfo, BaseViewHolder>(layout, list) {

    // 记录显示的位置
    private var selectedPosition = 0
    override fun convert(helper: BaseViewHolder?, item: PoiInfo?) {
        // Null holder or item leaves the row unbound.
        if(helper==null || item==null) {
            return
        }
        helper.setText(R.id.location_name, item.name)
        if(!TextUtils.isEmpty(item.address)) {
            helper.setVisible(R.id.location_local, true)
            helper.setText(R.id.location_local, item.address)
        } else {
            helper.setVisible(R.id.location_local, false)
        }
        // Compared with the holder's layout position, so exactly one visible row matches at a
        // time.
        if(selectedPosition==helper.layoutPosition) {
            helper.setVisible(R.id.position_point, true)
        } else {
            helper.setVisible(R.id.position_point, false)
        }
    }

    fun setSelectedPosition(position: Int) {
        selectedPosition = position
        // A full refresh rebinds every row, hiding the old marker and showing the new one. The
        // position is not checked against the list size.
        notifyDataSetChanged()
    }

    fun getSelectedPosition() = selectedPosition
}
