/*
 * Shows a four-page swipeable guide and closes when the start view is tapped. onCreate sets the
 * layout and status bar, then wires the pager and the start view. GuidePagerAdapter builds one
 * GuideFragment per entry in imageResIds. A scroll listener shows and enables the start view only
 * on the last page, and tapping it just finishes the activity.
 */
package cn.com.elrotor.mobile.wxhn.guide

import android.os.Bundle
import android.support.v4.view.ViewPager
import android.support.v7.app.AppCompatActivity
import android.view.View
import cn.com.elrotor.mobile.base.preferencefile.SharedPreferencesTools
import cn.com.elrotor.mobile.base.util.ImmersedStatusbarUtils
import com.dingtai.wxhn.activity.R
import kotlinx.android.synthetic.main.activity_guide.*

/**
 * 引导页
 */
class GuideActivity : AppCompatActivity() {

    // Page order follows this list, and its size sets the pager's page count through
    // GuidePagerAdapter.getCount.
    private val imageResIds: ArrayList<Int> = arrayListOf(
            R.mipmap.guide_bg_01, R.mipmap.guide_bg_02, R.mipmap.guide_bg_03, R.mipmap.guide_bg_04)
    private lateinit var pagerAdapter: GuidePagerAdapter

    /**
     * 初始化
     *
     * @param savedInstanceState 参数
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_guide)

        ImmersedStatusbarUtils.initAfterSetContentView(this, true)

        this.initViews()
    }

    private fun initViews() {
        // setup view pager
        this.setupViewPager()

        // setup start button
        this.setupStartButton()

    }

    private fun setupViewPager() {
        this.pagerAdapter = GuidePagerAdapter(this.supportFragmentManager, this.imageResIds)
        this.guide_content_vp.adapter = pagerAdapter
        this.guide_content_vp.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(p0: Int) {
            }

            override fun onPageScrolled(p0: Int, p1: Float, p2: Int) {
                // p0 is the index of the leftmost visible page, so with four images it reaches 3
                // only once the last page is shown; swiping back from it drops p0 to 2 and hides
                // the start view again.
                if (p0 > 2) {
                    findViewById<View>(R.id.guide_start_view)!!.isClickable = true
                    findViewById<View>(R.id.guide_start_view)!!.visibility = View.VISIBLE
                } else {
                    findViewById<View>(R.id.guide_start_view)!!.isClickable = false
                    findViewById<View>(R.id.guide_start_view)!!.visibility = View.GONE
                }
            }

            override fun onPageSelected(p0: Int) {
            }
        })
    }

    private fun setupStartButton() {
        // handle click listener
        findViewById<View>(R.id.guide_start_view)!!.setOnClickListener {
            this.finish()
        }

        // default is not clickable
        findViewById<View>(R.id.guide_start_view)!!.isClickable = false
        // Runs once while the activity is being created, before any tap, and passes the key
        // showhelp_7_0.
        SharedPreferencesTools.cancelGuide(this, "showhelp_7_0")
    }

}
