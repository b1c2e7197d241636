/*
 * Shows a two-button prompt that offers to subscribe to, or switch to, a city channel. On
 * confirmation it records the city choice, notifies the owning fragment and broadcasts change
 * events. NewsIndicatorFragment must implement CityDingyueInterface, which receives the chosen
 * Dingyue_list. showCityPrompt fills in the texts and both click listeners. Cancelling stores the
 * city as ignored, while confirming may apply the subscription and switch the local column before
 * the same dialog turns into a success notice.
 */
package cn.com.elrotor.mobile.xhnnews.main.widget

import android.content.Context
import cn.com.elrotor.mobile.base.preferencefile.SharedPreferencesTools
import cn.com.elrotor.mobile.base.rxbus.RxBus
import cn.com.elrotor.mobile.base.rxbus.event.DingyueChangeEvent
import cn.com.elrotor.mobile.base.rxbus.event.JumpToLocalEvent
import cn.com.elrotor.mobile.base.umeng.Monitor
import cn.com.elrotor.mobile.base.widget.sweetalert.SweetAlertDialog
import cn.com.elrotor.mobile.common.livedata.ChangeCityColumnLiveData
import cn.com.elrotor.mobile.xhnnews.dingyue.db.Dingyue_list
import cn.com.elrotor.mobile.xhnnews.main.NewsIndicatorFragment

public class CityDingyueDialog(context: Context?, theme: Int, fragment: NewsIndicatorFragment) :
        SweetAlertDialog(context, theme) {

    private var dialogContext: Context? = context
    /**
     * The cast runs at construction, so passing a fragment that does not implement
     * CityDingyueInterface throws ClassCastException here.
     */
    private var listener: CityDingyueInterface = fragment as CityDingyueInterface

    private var dingyueList: Dingyue_list? = null
    private lateinit var dingyueCity: String
    private var applyChange : Boolean = false
    private var fromLocation : Boolean = false

    interface CityDingyueInterface {
        fun onDingyueChanged(dingyue: Dingyue_list?, fromLocation: Boolean)
    }

    /**
     * Stores the arguments in fields and configures the dialog, but makes no show() call, so the
     * caller decides when the dialog appears. The listeners below capture the parameters, not the
     * fields.
     */
    fun showCityPrompt(dingyueCity: String, dingyue: Dingyue_list?, applyChange: Boolean, fromLocation: Boolean) {
        this.dingyueCity = dingyueCity
        this.dingyueList = dingyue
        this.applyChange = applyChange
        this.fromLocation = fromLocation
        var titleText = ""
        var contentText = ""
        var confirmText = ""
        // fromLocation picks the wording: a location-detected subscription offer or a plain
        // channel-switch offer.
        if (fromLocation) {
            titleText = "订阅频道"
            contentText = "系统检测到您的位置在${dingyueCity}\n是否订阅${dingyueCity}频道？"
            confirmText = "订阅"
        } else {
            titleText = "是否切换到${dingyueCity}频道"
            contentText = "${dingyueCity}各大县市区资讯动态\n一键切换全掌握"
            confirmText = "立即切换"
        }

            setTitleText(titleText)
                .setContentText(contentText)
                .showCancelButton(true)
                .setCancelText("忽略")
                .setCancelClickListener(
                    object : SweetAlertDialog.OnSweetClickListener {
                        override fun onClick(dialog: SweetAlertDialog) {
                            // Saving the ignored city also makes the local-column check in the
                            // confirm path skip this same city later on.
                            SharedPreferencesTools.setIgnoreCity(dialogContext, dingyueCity)
                            dialog.dismiss()
                        }
                    }
                )
                .setConfirmText(confirmText)
                .setConfirmClickListener(
                        object : SweetAlertDialog.OnSweetClickListener {
                            override fun onClick(dialog: SweetAlertDialog) {
                                Monitor.instance().onEvent("ONCLICK_HNGCDZ")
                                // The subscription is applied only when the caller asked for it
                                // and passed a non-null list. Confirming still runs the local-city
                                // step below when this is skipped.
                                if (applyChange == true && dingyue != null) {
                                    // 应用修改列表以及选择城市
                                    SharedPreferencesTools.setCurSelectCity(dialogContext, dingyueCity)
                                    listener?.onDingyueChanged(dingyue, fromLocation)

                                    val event = DingyueChangeEvent()
                                    event.classId = dingyue.getClassId()
                                    RxBus.getDefault().post(event)
                                }
                                // Both stored values must differ from dingyueCity. For example, if
                                // the local city is already this city, or the user ignored it
                                // earlier, no live-data update or JumpToLocalEvent is sent.
                                if (SharedPreferencesTools.getLocalCurSelectCity(dialogContext) != dingyueCity && SharedPreferencesTools.getIgnoreCity(dialogContext) != dingyueCity) {
                                    SharedPreferencesTools.setLocalCurSelectCity(dialogContext, dingyueCity)
                                    ChangeCityColumnLiveData.getInstance().changeCity(
                                        dingyueCity,
                                        SharedPreferencesTools.getLocationAddress(dialogContext)[4]
                                    )
                                    RxBus.getDefault()
                                            .post(JumpToLocalEvent())

                                }
                                // Reuses the same dialog as a success notice: the content and
                                // cancel button are hidden and the confirm listener is cleared, so
                                // a later tap does not repeat the confirm actions.
                                dialog.setTitleText("订阅成功！")
                                        .setConfirmText("好的")
                                        .showContentText(false)
                                        .showCancelButton(false)
                                        .setConfirmClickListener(null)
                                        .changeAlertType(2)
                            }
                        }
                )
    }
}
