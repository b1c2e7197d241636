/*
 * Binds each RiverChiefUser to one roster row: name, city and duty, plus a level label mapped from
 * UserDistrictLevel. The river-names view is always registered for clicks. The call icon is shown
 * and registered only when Tools.isMobile accepts UserTel. The clicks reach the activity's item
 * child listener.
 */
package cn.com.elrotor.mobile.riverchief.roster.user

import cn.com.elrotor.mobile.base.util.Tools
import cn.com.elrotor.mobile.riverchief.R
import cn.com.elrotor.mobile.riverchief.roster.user.bean.RiverChiefUser

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class RiverDetailAdapter : BaseQuickAdapter<RiverChiefUser, BaseViewHolder> {
    constructor(layoutResId: Int, data: List<RiverChiefUser>?) : super(layoutResId, data)

    override fun convert(helper: BaseViewHolder?, item: RiverChiefUser?) {
       if(null != helper && null != item) {
           helper?.setText(R.id.UserName, item?.UserName)
           helper?.setText(R.id.CityName, item?.CityName)
           // Example: level 2 gives "·市级"; any other value, null included, gives an empty label.
           helper?.setText(R.id.UserDistrictLevel, when (item?.UserDistrictLevel) {
               1 -> "·省级"
               2 -> "·市级"
               3 -> "·县级"
               4 -> "·乡级"
               else -> ""
           })

           helper?.setText(R.id.UserDuty, item?.UserDuty)
           helper?.addOnClickListener(R.id.heduan)

           if(Tools.isMobile(item?.UserTel)) {
               // setGone's flag means visible: true shows the icon and false hides it. Only rows
               // that pass the check get a tappable call button.
               helper?.setGone(R.id.ivCall, true);
               helper?.addOnClickListener(R.id.ivCall)
           } else {
              helper?.setGone(R.id.ivCall, false);
           }

       }
    }

}
