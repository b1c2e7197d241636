/*
 * Shows a bitmap in a popup dialog sized from the screen, and leaves the click action to
 * subclasses. showHotspot inflates the layout, sizes the window through applyWindowLayout, which
 * uses computeHotspotSize, and then shows the dialog. Tapping the layout calls onHotspotClicked,
 * while the close frame or a touch outside dismisses it.
 */
package cn.com.elrotor.mobile.xhnnews.main.widget

import android.app.Dialog
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.Window
import android.widget.FrameLayout
import android.widget.ImageView
import cn.com.elrotor.mobile.base.util.Tools
import cn.com.elrotor.mobile.xhnnews.R

abstract class HotspotDialog(context: Context) : Dialog(context, R.style.hotspot_dialogWindow) {
    public val hotspotContext: Context

    open var dialogWindow: Window? = null


    init {
        this.hotspotContext = context
    }


    /**
     * 初始化dialog并显示
     *
     * @param bitmap          热点图的bitmap
     */
    fun showHotspot(bitmap: Bitmap) {
        val dialogView = View.inflate(context, R.layout.item_hotspot_dialog, null)
        val hotspotBg = dialogView.findViewById(R.id.hotspot_bg) as ImageView
        val close = dialogView.findViewById(R.id.hotspots_close) as FrameLayout
        setContentView(dialogView)
        //将弹窗位置设定为坐标为给定的x,y;长宽按图片长宽计算
        applyWindowLayout(0, 0, bitmap.width, bitmap.height)
        hotspotBg.setImageBitmap(bitmap)
        // The listener sits on the root view, while the close frame has its own listener, so taps
        // on the close frame dismiss instead of calling onHotspotClicked.
        dialogView.setOnClickListener { onHotspotClicked() }
        close.setOnClickListener { dismiss() }
        setCanceledOnTouchOutside(true)
        show()
    }

    /**
     * 应用弹窗样式
     */
    private fun applyWindowLayout(x: Int, y: Int, bitmapWidth: Int, bitmapHeight: Int) {
        //获得dialog的window窗口
        dialogWindow = window
        dialogWindow!!.setWindowAnimations(R.style.hotspot_dialogWindowAnim)
        //设置window背景，默认取系统背景。为了实现dialog边框效果，这里使用透明
        dialogWindow!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        //获得window窗口的属性
        val lp = dialogWindow!!.attributes
        lp.x = x
        lp.y = y
        // The window width and height come from the scaled size, and toInt drops any fractional
        // pixels.
        val hotspotSize = computeHotspotSize(hotspotContext, bitmapWidth.toDouble(), bitmapHeight.toDouble())
        lp.width = hotspotSize[0].toInt()
        lp.height = hotspotSize[1].toInt()
        //将属性设置给窗口
        dialogWindow!!.attributes = lp
    }

    protected abstract fun onHotspotClicked()

    fun onHotspotDismissed() {

    }

    companion object {

        /**
         * 计算热点图呈现大小
         *
         * @param bitmapWidth     图片的宽
         * @param bitmapHeight    图片的高
         */
        fun computeHotspotSize(context: Context, bitmapWidth: Double, bitmapHeight: Double): DoubleArray {
            //图片原始宽高
            var bitmapWidth = bitmapWidth
            // Scales the image so that its share of a 1080-wide design becomes the same share of
            // the real screen width. It then shrinks the image to fit the screen, keeping the
            // aspect ratio. Example: a 2160x1000 bitmap on a 1080x1920 screen gives times 2, width
            // 2160 and height 1000. The width cap gives 1080x500, and the height cap leaves that
            // unchanged.
            var bitmapHeight = bitmapHeight
            //屏幕宽高
            val screenHeight = Tools.get_screenHeight(context).toDouble()
            val screenWidth = Tools.get_screenWidth(context).toDouble()
            //按照宽度1080的比例缩放图片
            //图片宽度将等于手机屏幕宽度 * 比例系数
            val times = bitmapWidth / 1080
            var scaledWidth = Tools.get_screenWidth(context) * times
            // The height is derived from the scaled width, so the bitmap's aspect ratio is kept.
            var scaledHeight = scaledWidth / bitmapWidth * bitmapHeight
            //宽超出限制  高等比缩小
            if (scaledWidth > screenWidth) {
                val timeY = screenWidth / scaledWidth
                scaledHeight = scaledHeight * timeY
                scaledWidth = screenWidth
            }
            //高超出限制  宽等比缩小
            if (scaledHeight > screenHeight) {
                // This check runs after the width cap, and shrinking the height only reduces the
                // width further, so the result fits both bounds.
                val timeX = screenHeight / scaledHeight
                scaledWidth *= timeX
                scaledHeight = screenHeight
            }
            // Index 0 is the width and index 1 the height, matching how applyWindowLayout reads
            // them.
            return doubleArrayOf(scaledWidth, scaledHeight)
        }
    }
}
