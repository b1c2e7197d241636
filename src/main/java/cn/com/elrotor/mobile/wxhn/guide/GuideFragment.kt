/*
 * Displays one guide page: a content image taken from its arguments and a top image chosen by the
 * page's position.
 */
package cn.com.elrotor.mobile.wxhn.guide

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import cn.com.elrotor.mobile.base.fragment.BaseFragment
import com.dingtai.wxhn.activity.R
import kotlinx.android.synthetic.main.fragment_guide_layout.*

class GuideFragment : BaseFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        // The view is inflated once per fragment instance and reused if onCreateView runs again.
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.fragment_guide_layout, container, false)
        }
        return contentView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // -1 is the default returned when the key is absent, in which case the layout's own image
        // stays.
        if (arguments != null && arguments!!.getInt("imgRes", -1) != -1) {
            guide_content_img.setImageResource(arguments!!.getInt("imgRes", -1))
        }
        if (arguments != null && arguments!!.getInt("guidePos", -1) != -1) {
            // Parity alternates the top image: positions 0 and 2 get guide_top_00, while 1 and 3
            // get guide_top_01.
            if (arguments!!.getInt("guidePos", -1) % 2 == 0) {
                guide_top_img.setImageResource(R.mipmap.guide_top_00)
            } else {
                guide_top_img.setImageResource(R.mipmap.guide_top_01)
            }
        }
    }
}
