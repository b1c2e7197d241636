/*
 * Pops up a dialog that shows a chief's river names. showContent inflates the layout, fills in the
 * text and wires the close icon and the outside-touch cancel. It then sizes the window and calls
 * show(). The window size is a fixed share of the display.
 */
package cn.com.elrotor.mobile.riverchief.roster.user

import android.app.Dialog
import android.content.Context
import android.util.DisplayMetrics
import android.view.View
import android.view.Window
import android.widget.ImageView
import android.widget.TextView

import cn.com.elrotor.mobile.riverchief.R

class RiverHeduanDialog : Dialog {
    var cachedWindow: Window? = null

    constructor(context: Context) : super(context, R.style.hotspot_dialogWindow)

    fun showContent(content: String) {
        setContentView(View.inflate(this.context, R.layout.item_heduan_dialog, null))
        val tvContent = findViewById(R.id.tv_content) as TextView
        tvContent.text = content
        val ivClose = findViewById(R.id.iv_close) as ImageView
        ivClose.setOnClickListener { dismiss() }
        setCanceledOnTouchOutside(true)
        // The layout is applied after setContentView and before show(), so the dialog opens
        // already at its final size.
        applyWindowLayout(0, 0)
        show()
    }


    /**
     * @param x    窗口x轴坐标
     * @param y    窗口y轴坐标
     */
    private fun applyWindowLayout(x: Int, y: Int) {
        cachedWindow = window
        cachedWindow!!.setBackgroundDrawableResource(R.color.trans)
        val dm = DisplayMetrics()
        val windowParams = window!!.attributes
        window!!.windowManager.defaultDisplay.getMetrics(dm)
        windowParams.x = x
        windowParams.y = y
        // The width is 70% and the height 40% of the display. Example: a 1080×1920 display gives
        // 756×768 pixels, because the fractional part is dropped by toInt.
        windowParams.width = (dm.widthPixels * 0.7).toInt()
        windowParams.height = (dm.heightPixels * 0.4).toInt()
        window!!.attributes = windowParams
    }


}
