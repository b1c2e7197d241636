/*
 * A SmartTabLayout that restyles tab titles when a page is selected. The selected title becomes
 * bold when that is enabled. Titles take the selected or normal color once the four-argument
 * setCustomTabView sets them. setViewPager adds its own page listener that calls updateTitleStyle
 * and applies it once for the current page. Options must therefore be set before setViewPager;
 * setting them alone restyles nothing.
 */
package cn.com.elrotor.mobile.base.widget.smarttablayout;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.ogaclejapan.smarttablayout.SmartTabLayout;

/**
 * SmartTabLayout that can show the selected tab's title in bold (setChangeTitleStyleEnable).
 */
public class MySmartTabLayout extends SmartTabLayout {
    private boolean changeTitleStyleEnable = false;
    /**
     * Id of the title TextView inside a custom tab, or NO_ID when tabs are used as plain
     * TextViews.
     */
    private int tabViewTextViewId = View.NO_ID;
    /**
     * Set only by the four-argument setCustomTabView; until then, title colors are never touched.
     */
    private boolean tabColorsSet = false;
    private int normalColor;
    private int selectedColor;
    private final ViewPager.OnPageChangeListener titleStyleListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            updateTitleStyle(position);
        }
    };

    public MySmartTabLayout(Context context) {
        this(context, null);
    }

    public MySmartTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MySmartTabLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 选中的标题加粗，其他标题恢复常规字体
     */
    public void setChangeTitleStyleEnable(boolean enable) {
        changeTitleStyleEnable = enable;
    }

    @Override
    public void setCustomTabView(int layoutResId, int textViewId) {
        super.setCustomTabView(layoutResId, textViewId);
        tabViewTextViewId = textViewId;
    }

    /**
     * 自定义标签并设置标题的常规色和选中色
     */
    public void setCustomTabView(int layoutResId, int textViewId, int normalColor, int selectedColor) {
        // Calls the override above, so the title id is recorded as well.
        setCustomTabView(layoutResId, textViewId);
        this.normalColor = normalColor;
        this.selectedColor = selectedColor;
        tabColorsSet = true;
    }

    @Override
    public void setViewPager(ViewPager viewPager) {
        super.setViewPager(viewPager);
        if (viewPager == null) {
            return;
        }
        // Added next to SmartTabLayout's own listener, so setOnPageChangeListener keeps working.
        viewPager.removeOnPageChangeListener(titleStyleListener);
        viewPager.addOnPageChangeListener(titleStyleListener);
        updateTitleStyle(viewPager.getCurrentItem());
    }

    private void updateTitleStyle(int selected) {
        // With neither option set, the tabs keep whatever look SmartTabLayout gave them.
        if (!changeTitleStyleEnable && !tabColorsSet) {
            return;
        }
        // getTabAt returns null past the last tab.
        View tab;
        for (int i = 0; (tab = getTabAt(i)) != null; i++) {
            TextView title = null;
            // A custom tab is searched for its title id. Otherwise the tab itself is used if it is
            // a TextView, and any other tab is skipped.
            if (tabViewTextViewId != View.NO_ID) {
                title = (TextView) tab.findViewById(tabViewTextViewId);
            } else if (tab instanceof TextView) {
                title = (TextView) tab;
            }
            if (title != null && changeTitleStyleEnable) {
                title.setTypeface(i == selected ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            }
            if (title != null && tabColorsSet) {
                title.setTextColor(i == selected ? selectedColor : normalColor);
            }
        }
    }
}
