/*
 * Reconciles a user's saved channel order with the latest source list. Channels no longer in the
 * source are dropped. Source channels missing from the saved list are inserted at their source
 * index, or appended when that index is past the end. The saved list is changed in place and
 * returned, and a new list is built only when it is null. containsChannel decides membership
 * through Channel.equals.
 */
package cn.com.elrotor.mobile.local.home.model;

import cn.com.elrotor.mobile.local.api.beans.LocalChannelsBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 与原始区域频道列表合并
 */
public final class ChannelListOrderUtil {

    public static List<LocalChannelsBean.Channel> mergeChannels(List<LocalChannelsBean.Channel> currentList, List<LocalChannelsBean.Channel> sourceList) {
        // 检查是否有过期的栏目
        List<LocalChannelsBean.Channel> willDelete = new ArrayList<>();
        if (currentList != null) {
            for (LocalChannelsBean.Channel item : currentList) {
                if (!containsChannel(sourceList, item)) {
                    willDelete.add(item);
                }
            }
            // Removing after the scan avoids changing the list while iterating it; with a null
            // sourceList every item is judged missing and removed.
            currentList.removeAll(willDelete);
        }

        // 检查是否有新添加的栏目
        if (sourceList != null) {
            List<LocalChannelsBean.Channel> needAdd = new ArrayList<>();
            for (LocalChannelsBean.Channel sourceItem : sourceList) {
                if (!containsChannel(currentList, sourceItem)) {
                    needAdd.add(sourceItem);
                }
            }
            // 默认将需要插入的项按照原始频道的顺序插入指定位置
            if (currentList == null) {
                currentList = new ArrayList<>();
            }
            for (LocalChannelsBean.Channel add : needAdd) {
                // Example: source [A,B,C,D] and pruned current [C,A]; B goes to index 1 giving
                // [C,B,A], then D's index 3 equals the size, so it lands last: [C,B,A,D].
                int position = sourceList.indexOf(add);
                if (position > currentList.size()) {
                    // 插入顺序超范围，直接放在末尾
                    position = currentList.size();
                }
                currentList.add(position, add);
            }
        }
        return currentList;
    }


    private static boolean containsChannel(List<LocalChannelsBean.Channel> list, LocalChannelsBean.Channel channel) {
        // A null list or channel counts as not contained, which drives both the pruning and the
        // adding above.
        if (list == null || channel == null) {
            return false;
        }

        for (LocalChannelsBean.Channel item : list) {
            if (item.equals(channel)) {
                return true;
            }
        }
        return false;
    }
}
