/*
 * Shows the TV page: it sets the layout and status bar, places a MediaFragment in
 * fragment_content, then sets the title and a back button that closes the activity.
 */
package cn.com.elrotor.mobile.xhnnews.guiyang

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import cn.com.elrotor.mobile.base.activity.BaseSlideBackActivity
import cn.com.elrotor.mobile.base.util.ImmersedStatusbarUtils
import cn.com.elrotor.mobile.xhnmedia.main.MediaFragment
import cn.com.elrotor.mobile.xhnnews.R

import com.alibaba.android.arouter.facade.annotation.Route

/**
 * 贵阳看电视页面
 */
@Route(path = "/xinguiyang/watch_tv")
class GuiYangTVActivity : BaseSlideBackActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_gui_yang_tv)
        ImmersedStatusbarUtils.initAfterSetContentViewForActivity(this, true, false, findViewById<LinearLayout>(R.id.guiyang_tv_ll))
        initMediaFragment()
        initTitleBar("看电视")
    }

    private fun initMediaFragment() {
        val mediaFragment = MediaFragment()
        val fragmentManager = supportFragmentManager
        val transaction = fragmentManager.beginTransaction()
        // The fragment gets an empty argument Bundle.
        val params = Bundle()
        mediaFragment.setArguments(params)
        // replace removes any fragment already in the container, and commit schedules the change
        // rather than running it at once.
        transaction.replace(R.id.fragment_content, mediaFragment)
        transaction.commit()
    }

    private fun initTitleBar(titleText: String) {
        findViewById<TextView>(R.id.common_center).text = titleText
        findViewById<View>(R.id.common_left).setOnClickListener { v -> finish() }
    }
}
