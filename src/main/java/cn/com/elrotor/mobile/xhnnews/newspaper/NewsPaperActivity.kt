/*
 * Hosts the newspaper screen. It places a NewspaperFragment in its content container, can show a
 * guide overlay until the user dismisses it, and closes when a NewsPaperBackEvent arrives on the
 * RxBus.
 */
package cn.com.elrotor.mobile.xhnnews.newspaper

import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import cn.com.elrotor.mobile.base.activity.BaseSlideBackActivity
import cn.com.elrotor.mobile.base.preferencefile.SharedPreferencesTools
import cn.com.elrotor.mobile.base.rxbus.Subscribe
import cn.com.elrotor.mobile.base.rxbus.event.NewsPaperBackEvent
import cn.com.elrotor.mobile.base.util.ImmersedStatusbarUtils
import cn.com.elrotor.mobile.xhnnews.R
import com.alibaba.android.arouter.facade.annotation.Route
import kotlinx.android.synthetic.main.activity_news_paper.*

@Route(path = "/newspaper/")
class NewsPaperActivity : BaseSlideBackActivity() ,View.OnClickListener{

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setSwipeBackEnable(false)
        // The content view must be set before the status bar setup and the guide lookups, which
        // both need views from this layout.
        setContentView(R.layout.activity_news_paper)
        ImmersedStatusbarUtils.initAfterSetContentViewForActivity(this, true, false, news_paper_ll)
        initGuideView()
        initFragment()
        // The RxBus subscription made here is released in onDestroy.
        bindRxBus()
    }

    /**
     * 报纸界面
     */
    private fun initFragment(){
        val bundle = Bundle()
        val newspaperFragment = NewspaperFragment()
        newspaperFragment.arguments = bundle
        val transaction = supportFragmentManager.beginTransaction()
        // replace swaps out any fragment already in the container rather than stacking another on
        // top.
        transaction.replace(R.id.newspaper_content, newspaperFragment)
        transaction.commit()
    }

    private fun initGuideView(){
        // The guide appears only while the paper_help preference allows it and the app_type string
        // is "0"; otherwise the overlay keeps the visibility set in its layout.
        if(SharedPreferencesTools.isShowPaperGuide(this,"paper_help") && resources.getString(R.string.app_type) == "0"){
            (findViewById<View>(R.id.guide_view) as RelativeLayout).visibility = View.VISIBLE
            (findViewById<View>(R.id.guide_view) as RelativeLayout).setOnClickListener(this)
        }
    }

    override fun onClick(v: View?) {
        when ((v?.id)) {
            R.id.common_left -> { finish() }
            R.id.guide_view -> {
                // Clearing the preference keeps the guide from coming back on later visits.
                SharedPreferencesTools.cancelPaperGuide(this,"paper_help")
                guide_view.visibility = View.GONE
            }
        }
    }

    @Subscribe
    fun onNewsPaperBackEvent(newsPaperBackEvent: NewsPaperBackEvent) {
        // The event is handled as a back press, so it leaves by the same path as the system back
        // button.
        onBackPressed()
    }
    override fun onDestroy() {
        super.onDestroy()
        unBindRxBus()
    }

}
