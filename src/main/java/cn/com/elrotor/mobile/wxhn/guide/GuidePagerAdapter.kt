/*
 * Supplies guide pages to a ViewPager. Each position gets a new GuideFragment that carries that
 * position's image resource and index. Instantiated fragments are tracked by position through weak
 * references, which do not keep them alive.
 */
package cn.com.elrotor.mobile.wxhn.guide

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentStatePagerAdapter
import android.support.v4.util.SparseArrayCompat
import android.view.ViewGroup
import java.lang.ref.WeakReference

class GuidePagerAdapter(fragmentManager: FragmentManager?, imgList:ArrayList<Int>) : FragmentStatePagerAdapter(fragmentManager) {

    private val imgList = imgList
    private val fragmentRefs = SparseArrayCompat<WeakReference<Fragment>>(this.imgList.size)

    override fun getItem(i: Int): Fragment {
        //确定当前展示的是第几个引导页。i从0开始
        val position = i
        val fragment = GuideFragment()
        var bundle = Bundle()
        // Both arguments are read back in GuideFragment.onViewCreated; i must be below getCount,
        // or get throws.
        bundle.putInt("imgRes", imgList.get(i))
        bundle.putInt("guidePos", position)
        fragment.arguments = bundle
        return fragment
    }

    override fun getCount(): Int {
        return this.imgList.size
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val item = super.instantiateItem(container, position)
        if (item is Fragment) {
            fragmentRefs.put(position, WeakReference(item))
        }
        return item
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        super.destroyItem(container, position, obj)
        // Drops the entry when the pager tears the page down, so the map keeps only positions that
        // are currently instantiated.
        fragmentRefs.remove(position)
    }

}
