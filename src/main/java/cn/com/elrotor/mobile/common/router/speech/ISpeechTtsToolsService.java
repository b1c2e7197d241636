package cn.com.elrotor.mobile.common.router.speech;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * 语音朗读设置服务（ARouter 路径 /speech/speechservice）
 */
public interface ISpeechTtsToolsService extends IProvider {

    /**
     * 可选发音人的参数值列表
     */
    String[] getSpeakers(Context context);
}
