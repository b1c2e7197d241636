/*
 * Shows a screen whose body is a FoundZmtFragment placed in the xhnh_content container, under a
 * title bar whose left control closes the activity.
 */
package cn.com.elrotor.mobile.xhnnews.xhnh

import android.os.Bundle
import android.view.View
import android.widget.TextView
import cn.com.elrotor.mobile.base.activity.BaseSlideBackActivity
import cn.com.elrotor.mobile.base.util.ImmersedStatusbarUtils
import cn.com.elrotor.mobile.xhnnews.R
import kotlinx.android.synthetic.main.activity_xhnh.*

class XHNHActivity : BaseSlideBackActivity(), View.OnClickListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_xhnh)
        // This must run after setContentView, because xhnh_activity_ll is looked up in the layout
        // that call inflates.
        ImmersedStatusbarUtils.initAfterSetContentViewForActivity(this, true, false, xhnh_activity_ll)
        initViews()
        initFragment()
    }

    private fun initFragment() {
        supportFragmentManager.beginTransaction().replace(R.id.xhnh_content, FoundZmtFragment.newInstance()).commit()
    }

    private fun initViews() {
        (findViewById(R.id.common_center) as TextView).setText("新湖南号")
        (findViewById(R.id.common_left) as View).setOnClickListener(this)
    }

    // Only the common_left id is handled; a null view or any other id falls through and does
    // nothing.
    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.common_left -> finish()
        }
    }
}
