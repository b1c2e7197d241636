/*
 * Holds one parsed response: the JSON array under arr becomes the head items and the one under
 * data becomes the list items, alongside what BaseBean carries.
 */
package cn.com.elrotor.mobile.xhnnews.xiangying.bean

import cn.com.elrotor.mobile.base.util.NotProguard
import cn.com.elrotor.mobile.network.BaseBean
import cn.com.elrotor.mobile.xhnnews.xiangying.db.XY_home_head
import cn.com.elrotor.mobile.xhnnews.xiangying.db.XY_home_item

import com.google.gson.annotations.SerializedName

import java.io.Serializable

@NotProguard
class XiangYingPackage(bean: BaseBean?) : BaseBean(bean), Serializable {

    @SerializedName("arr")
    var headData = arrayListOf<XY_home_head>()

    @SerializedName("data")
    var listData = arrayListOf<XY_home_item>()

}
