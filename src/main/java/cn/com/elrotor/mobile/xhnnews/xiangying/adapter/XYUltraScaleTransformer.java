/*
 * Scales banner pages vertically by their distance from the centre and fades an optional shadow
 * view to match. `position` runs from 0 for the centred page toward ±1 for its neighbours.
 */
package cn.com.elrotor.mobile.xhnnews.xiangying.adapter;

import android.support.v4.view.ViewPager;
import android.view.View;

import cn.com.elrotor.mobile.xhnnews.R;

/**
 * Desc: XYUltraScaleTransformer
 */

public class XYUltraScaleTransformer implements ViewPager.PageTransformer {


    private static final float MIN_SCALE = 0.6f;
    private static final float MAX_SCALE = 1.0f;

    public XYUltraScaleTransformer() {

    }

    @Override
    public void transformPage(View page, float position) {

        // This holds the page's height, which is used to keep the vertical shrink centred.
        int pageWidth = page.getHeight();
        // Scale falls linearly from 1.0 at the centre to 0.6 at ±1; for example, at position 0.5
        // the scale is 0.6 + 0.4 × 0.5 = 0.8.
        float scale = MIN_SCALE + (MAX_SCALE - MIN_SCALE) * (1 - Math.abs(position));
        // The `MAX_SCALE` factors cancel, so for |position| ≤ 1 this equals |position|: the shadow
        // is clear at the centre and at 0.5 alpha halfway out.
        float alpha = Math.abs(1 - (1 - Math.abs(position)) * MAX_SCALE / MAX_SCALE);
        View shadow = page.findViewById(R.id.xiangying_banner_shadow);
        if (position < 0) {

            if (shadow != null) {
                shadow.setAlpha(alpha);
            }

            // 缩小上下距离
            float verticalMergin = pageWidth * (1 - scale) / 2;
            page.setScaleY(scale);
            page.setTranslationY(verticalMergin);
        } else if (position == 0) {


            if (shadow != null) {
                shadow.setAlpha(alpha);
            }

            // The centred page is restored to full size on both axes.
            page.setScaleX(1);
            page.setScaleY(1);
        }else if (position <= 1) { // (0,1]

            if (shadow != null) {
                shadow.setAlpha(alpha);
            }

            // 缩小上下距离
            float verticalMergin = pageWidth * (1 - scale) / 2;
            page.setScaleY(scale);
            page.setTranslationY(verticalMergin);
        }
    }
}
