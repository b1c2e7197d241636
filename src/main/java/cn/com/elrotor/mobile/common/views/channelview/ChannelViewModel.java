/*
 * View model whose single public field holds the channel name shown in a channel item.
 */
package cn.com.elrotor.mobile.common.views.channelview;

import cn.com.elrotor.mobile.base.customview.BaseViewModel;

/**
 * Data for one channel item (recyclerview_item_channel): the channel name shown.
 */
public class ChannelViewModel extends BaseViewModel {
    public String text;
}
