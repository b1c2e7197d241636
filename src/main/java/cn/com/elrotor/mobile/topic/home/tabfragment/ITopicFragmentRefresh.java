/*
 * Callback that a topic home page calls when one of its loads has finished.
 */
package cn.com.elrotor.mobile.topic.home.tabfragment;

public interface ITopicFragmentRefresh {
    void refresh();
}
