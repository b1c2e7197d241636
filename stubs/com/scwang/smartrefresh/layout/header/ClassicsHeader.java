/*
 * Replacement of SmartRefreshLayout 1.x: the classic header, one line of text that follows the pull
 * ("下拉刷新", "释放立即刷新", "正在刷新…", "刷新完成"). Written from the app's calls, not from the
 * library's source.
 */
package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.util.AttributeSet;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.internal.OneLineRefreshView;

/**
 * Only the title line here, unlike the library's ClassicsHeader, which also shows an arrow, a
 * progress icon and the last update time.
 */
public class ClassicsHeader extends OneLineRefreshView implements RefreshHeader {

    static final String TEXT_PULLING = "下拉刷新";
    static final String TEXT_RELEASE = "释放立即刷新";
    static final String TEXT_REFRESHING = "正在刷新…";
    static final String TEXT_FINISH = "刷新完成";
    static final String TEXT_FAILED = "刷新失败";

    public ClassicsHeader(Context context) {
        this(context, null);
    }

    public ClassicsHeader(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClassicsHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr, 60, TEXT_PULLING);
    }

    @Override
    public void onStateChanged(RefreshLayout layout, RefreshState oldState, RefreshState newState) {
        switch (newState) {
            case None:
            case PullDownToRefresh:
                mTitleText.setText(TEXT_PULLING);
                break;
            case ReleaseToRefresh:
                mTitleText.setText(TEXT_RELEASE);
                break;
            case Refreshing:
                mTitleText.setText(TEXT_REFRESHING);
                break;
            default:
                break;
        }
    }

    @Override
    public int onFinish(RefreshLayout layout, boolean success) {
        mTitleText.setText(success ? TEXT_FINISH : TEXT_FAILED);
        return 400;
    }
}
