/*
 * Draws the banner's page dots as a row of ImageViews. createDots clears the row and adds size
 * dots, with the first drawn larger in the highlight color. highlightPage later restyles the first
 * size children so that only itemPosition is large and highlighted. Each constructor first
 * inflates a placeholder layout as the only child, which createDots removes.
 */
package cn.com.elrotor.mobile.xhnnews.xiangying.ui

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import cn.com.elrotor.mobile.xhnnews.R

class XiangYingIndicatorView : LinearLayout{

    private lateinit var indicatorLayout: View

    constructor(context: Context?) : super(context){
        initView(context)
    }
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs){
        initView(context)
    }
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr){
        initView(context)
    }
    private fun initView(context: Context?){
        val inflater =
            context?.getSystemService("layout_inflater") as LayoutInflater
        indicatorLayout = inflater.inflate(R.layout.xiangying_indicator, this, false)
        addView(indicatorLayout)
    }

    /**
     * Expects createDots to have left at least size ImageView children; the inflated layout from
     * initView or a missing child fails the cast. For size 3 and itemPosition 1, child 1 becomes
     * 55x6 pixels and children 0 and 2 become 42x4. A position outside 0 until size leaves every
     * dot muted.
     */
    fun highlightPage(itemPosition: Int, size: Int){
        for (i in 0 until size){
            val point = getChildAt(i) as ImageView
            if (i == itemPosition){
                point.setBackgroundColor(Color.parseColor("#FF6570"))
                val layoutParams = LayoutParams(55, 6)
                layoutParams.setMargins(8, 0, 8, 0)
                point.layoutParams = layoutParams
            }
            else{
                point.setBackgroundColor(Color.parseColor("#CECECE"))
                val layoutParams = LayoutParams(42, 4)
                layoutParams.setMargins(8, 0, 8, 0)
                point.layoutParams = layoutParams
            }
        }
    }

    fun createDots(size: Int){
        // Also removes the inflated layout from initView, so afterwards the row holds only dots,
        // and size 0 leaves it empty.
        removeAllViews()
        for (i in 0 until size){
            val dot = ImageView(context)
            // These sizes and margins differ from the ones in highlightPage (50 against 55,
            // margins 5 against 8), so the dots change size on the first page selection.
            if (i == 0){
                dot.setBackgroundColor(Color.parseColor("#FF6570"))
                val layoutParams = LayoutParams(50, 6)
                layoutParams.setMargins(5, 0, 5, 0)
                dot.layoutParams = layoutParams
            }
            else {
                dot.setBackgroundColor(Color.parseColor("#CECECE"))
                val layoutParams = LayoutParams(45, 4)
                layoutParams.setMargins(5, 0, 5, 0)
                dot.layoutParams = layoutParams
            }
            addView(dot)
        }
    }

}
