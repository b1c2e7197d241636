/*
 * Connects layout resource ids, the root-view tag strings those layouts carry, and the binding
 * classes built for them. The single-view getDataBinder takes a layout id, checks the view's tag
 * against the one string expected for that layout, and constructs the matching binding class.
 * getLayoutId runs the same pairing backwards, from a tag string to a layout id.
 * convertBrIdToString turns a small integer id into a property name through a static array. Apart
 * from that array the class holds no state, so the methods can be called in any order.
 */
package android.databinding;

import android.view.View;

import cn.com.elrotor.mobile.base.databinding.EasySwipeMenuLayoutBinding;
import cn.com.elrotor.mobile.common.databinding.RecyclerviewItemChannelBinding;
import cn.com.elrotor.mobile.common.databinding.RecyclerviewItemTitleBinding;
import cn.com.elrotor.mobile.local.R;
import cn.com.elrotor.mobile.local.databinding.ActivityLocalCityChannelEditBinding;
import cn.com.elrotor.mobile.local.databinding.CityViewBinding;
import cn.com.elrotor.mobile.local.databinding.FragmentLocalHomeBinding;
import cn.com.elrotor.mobile.topic.databinding.ActivityTopicDetailBinding;
import cn.com.elrotor.mobile.topic.databinding.CustomHotRankViewBinding;
import cn.com.elrotor.mobile.topic.databinding.CustomHotTopicBinding;
import cn.com.elrotor.mobile.topic.databinding.CustomHotTopicTitleViewBinding;
import cn.com.elrotor.mobile.topic.databinding.FragmentTopicHomeBinding;
import cn.com.elrotor.mobile.topic.databinding.FragmentTopicTabBinding;
import cn.com.elrotor.mobile.topic.databinding.ItemHotCommentBinding;
import cn.com.elrotor.mobile.xhnnews.databinding.ActivityDingyueSearchBinding;
import cn.com.elrotor.mobile.xhnnews.databinding.FragmentMvpNewsListBinding;
import cn.com.elrotor.mobile.xhnnews.databinding.ListItemVideoBinding;
import cn.com.elrotor.mobile.xhnnews.databinding.NewsListItemBigPictureBinding;
import cn.com.elrotor.mobile.xhnnews.databinding.NewsListItemCityViewBinding;
import cn.com.elrotor.mobile.xhnnews.databinding.NewsListItemCommonBottomViewBinding;
import cn.com.elrotor.mobile.xhnnews.databinding.NewsListItemNormalBinding;
import cn.com.elrotor.mobile.xhnnews.databinding.NewsListItemTopHeadViewBinding;
import cn.com.elrotor.mobile.xhnnews.databinding.NewsListItemTopicSquareBinding;
import cn.com.elrotor.mobile.xhnnews.databinding.NewsListItemTujiBinding;
import cn.com.elrotor.mobile.xhnnews.databinding.TitleGridViewBinding;
import cn.com.elrotor.mobile.xhnnews.databinding.UiVideoPlayerBinding;
import cn.com.elrotor.mobile.xhnsearch.databinding.SearchChannelItemBinding;
import cn.com.elrotor.mobile.zhengwu.databinding.ItemZhengwuHuifuListBinding;
import cn.com.elrotor.mobile.zhengwu.databinding.WenzhengBanshiListItemBinding;
import cn.com.elrotor.mobile.zhengwu.databinding.WenzhengGonggaoListItemBinding;
import cn.com.elrotor.mobile.zhengwu.databinding.WenzhengListItemBaseBinding;

import com.dingtai.wxhn.activity.databinding.ActivityMainBinding;

/**
 * Holds no instance fields, so one instance can answer any number of lookups, and its results
 * depend only on the arguments. Each layout must appear both in the getDataBinder switch and in
 * the getLayoutId switch, or the two directions stop agreeing.
 */
class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Empty constructor with nothing to set up, since the lookups use only switch constants and the
   * static array in InnerBrLookup.
   */
  public DataBinderMapperImpl() {
  }

  /**
   * Resolves the binding in three steps: select the case by layoutId, reject a missing tag, then
   * require an exact tag match before constructing the binding. For example, layoutId
   * R.layout.list_item_video with tag "layout/list_item_video_0" yields a new
   * ListItemVideoBinding. The same id with tag "layout/list_item_video_1" throws
   * IllegalArgumentException, and an id not listed returns null.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Case labels take ids from several R classes: this module's, com.dingtai.wxhn.activity,
    // cn.com.elrotor.loginutil and cn.com.elrotor.mobile.topic. Java needs every label to be a
    // compile-time constant and rejects duplicate values, so two layouts resolving to the same id
    // cannot both be listed here.
    switch(layoutId) {
      // Every case below repeats this pattern; only the layout id, the expected tag and the
      // binding class change. When adding a layout, copy the whole block and add the matching tag
      // to getLayoutId.
      case R.layout.activity_dingyue_search: {
        // getTag returns an Object, and the literal-first equals below accepts only an equal
        // String, so a tag of any other type fails the match rather than being converted.
        Object tag = view.getTag();
        // A null tag is checked on its own so it gets its own message; otherwise it would fall
        // through to the invalid-tag exception below and print "Received: null".
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        // The match is exact: the "layout/" prefix and "_0" suffix must both be present.
        // "activity_dingyue_search_0" without the prefix, or "layout/activity_dingyue_search"
        // without the suffix, is rejected.
        if ("layout/activity_dingyue_search_0".equals(tag)) {
          return new ActivityDingyueSearchBinding(component, view);
        }
        // The received tag is added to the message so a mismatch between the inflated view and the
        // requested layout id can be seen in the stack trace.
        throw new IllegalArgumentException("The tag for activity_dingyue_search is invalid. Received: " + tag);
      }
      // The layout id comes from com.dingtai.wxhn.activity.R, while the binding class is imported
      // from the cn.com.elrotor.mobile.local package. The id and the class are tied to each other
      // only by this case.
      case com.dingtai.wxhn.activity.R.layout.activity_local_city_channel_edit: {
        Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if ("layout/activity_local_city_channel_edit_0".equals(tag)) {
          return new ActivityLocalCityChannelEditBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_local_city_channel_edit is invalid. Received: " + tag);
      }
      case com.dingtai.wxhn.activity.R.layout.activity_main: {
        Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if ("layout/activity_main_0".equals(tag)) {
          return new ActivityMainBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
      }
      case com.dingtai.wxhn.activity.R.layout.activity_topic_detail: {
        Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if ("layout/activity_topic_detail_0".equals(tag)) {
          return new ActivityTopicDetailBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_topic_detail is invalid. Received: " + tag);
      }
      case com.dingtai.wxhn.activity.R.layout.city_view: {
        Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if ("layout/city_view_0".equals(tag)) {
          return new CityViewBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for city_view is invalid. Received: " + tag);
      }
      case com.dingtai.wxhn.activity.R.layout.custom_hot_rank_view: {
        Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if ("layout/custom_hot_rank_view_0".equals(tag)) {
          return new CustomHotRankViewBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for custom_hot_rank_view is invalid. Received: " + tag);
      }
      case com.dingtai.wxhn.activity.R.layout.custom_hot_topic: {
        Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if ("layout/custom_hot_topic_0".equals(tag)) {
          return new CustomHotTopicBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for custom_hot_topic is invalid. Received: " + tag);
      }
      case com.dingtai.wxhn.activity.R.layout.custom_hot_topic_title_view: {
        Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if ("layout/custom_hot_topic_title_view_0".equals(tag)) {
          return new CustomHotTopicTitleViewBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for custom_hot_topic_title_view is invalid. Received: " + tag);
      }
      // Here the id comes from cn.com.elrotor.loginutil.R, but the binding class is imported from
      // cn.com.elrotor.mobile.base.databinding. getLayoutId uses the same R class for this layout,
      // which keeps the two directions in step.
      case cn.com.elrotor.loginutil.R.layout.easy_swipe_menu_layout: {
        Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if ("layout/easy_swipe_menu_layout_0".equals(tag)) {
          return new EasySwipeMenuLayoutBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for easy_swipe_menu_layout is invalid. Received: " + tag);
      }
      case com.dingtai.wxhn.activity.R.layout.fragment_local_home: {
        Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if ("layout/fragment_local_home_0".equals(tag)) {
          return new FragmentLocalHomeBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_local_home is invalid. Received: " + tag);
      }
      // Unqualified R refers to the imported cn.com.elrotor.mobile.local.R, even though this
      // binding class lives in the xhnnews package.
      case R.layout.fragment_mvp_news_list: {
        Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if ("layout/fragment_mvp_news_list_0".equals(tag)) {
          return new FragmentMvpNewsListBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_mvp_news_list is invalid. Received: " + tag);
      }
      case com.dingtai.wxhn.activity.R.layout.fragment_topic_home: {
        Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if ("layout/fragment_topic_home_0".equals(tag)) {
          return new FragmentTopicHomeBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_topic_home is invalid. Received: " + tag);
      }
      // One of the few cases whose id comes from cn.com.elrotor.mobile.topic.R rather than
      // com.dingtai.wxhn.activity.R. If its R class were changed here, getLayoutId, which also
      // uses the topic R class, would return a different id.
      case cn.com.elrotor.mobile.topic.R.layout.fragment_topic_tab: {
        Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if ("layout/fragment_topic_tab_0".equals(tag)) {
          return new FragmentTopicTabBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_topic_tab is invalid. Received: " + tag);
      }
      case com.dingtai.wxhn.activity.R.layout.item_hot_comment: {
        Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if ("layout/item_hot_comment_0".equals(tag)) {
          return new ItemHotCommentBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_hot_comment is invalid. Received: " + tag);
      }
      case com.dingtai.wxhn.activity.R.layout.item_zhengwu_huifu_list: {
        Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if ("layout/item_zhengwu_huifu_list_0".equals(tag)) {
          return new ItemZhengwuHuifuListBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_zhengwu_huifu_list is invalid. Received: " + tag);
      }
      case R.layout.list_item_video: {
        Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if ("layout/list_item_video_0".equals(tag)) {
          return new ListItemVideoBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for list_item_video is invalid. Received: " + tag);
      }
      case R.layout.news_list_item_big_picture: {
        Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if ("layout/news_list_item_big_picture_0".equals(tag)) {
          return new NewsListItemBigPictureBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for news_list_item_big_picture is invalid. Received: " + tag);
      }
      case R.layout.news_list_item_city_view: {
        Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if ("layout/news_list_item_city_view_0".equals(tag)) {
          return new NewsListItemCityViewBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for news_list_item_city_view is invalid. Received: " + tag);
      }
      case R.layout.news_list_item_common_bottom_view: {
        Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if ("layout/news_list_item_common_bottom_view_0".equals(tag)) {
          return new NewsListItemCommonBottomViewBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for news_list_item_common_bottom_view is invalid. Received: " + tag);
      }
      case R.layout.news_list_item_normal: {
        Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if ("layout/news_list_item_normal_0".equals(tag)) {
          return new NewsListItemNormalBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for news_list_item_normal is invalid. Received: " + tag);
      }
      case R.layout.news_list_item_top_head_view: {
        Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if ("layout/news_list_item_top_head_view_0".equals(tag)) {
          return new NewsListItemTopHeadViewBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for news_list_item_top_head_view is invalid. Received: " + tag);
      }
      case R.layout.news_list_item_topic_square: {
        Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if ("layout/news_list_item_topic_square_0".equals(tag)) {
          return new NewsListItemTopicSquareBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for news_list_item_topic_square is invalid. Received: " + tag);
      }
      case R.layout.news_list_item_tuji: {
        Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if ("layout/news_list_item_tuji_0".equals(tag)) {
          return new NewsListItemTujiBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for news_list_item_tuji is invalid. Received: " + tag);
      }
      case R.layout.recyclerview_item_channel: {
        Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if ("layout/recyclerview_item_channel_0".equals(tag)) {
          return new RecyclerviewItemChannelBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for recyclerview_item_channel is invalid. Received: " + tag);
      }
      case R.layout.recyclerview_item_title: {
        Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if ("layout/recyclerview_item_title_0".equals(tag)) {
          return new RecyclerviewItemTitleBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for recyclerview_item_title is invalid. Received: " + tag);
      }
      case com.dingtai.wxhn.activity.R.layout.search_channel_item: {
        Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if ("layout/search_channel_item_0".equals(tag)) {
          return new SearchChannelItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for search_channel_item is invalid. Received: " + tag);
      }
      case R.layout.title_grid_view: {
        Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if ("layout/title_grid_view_0".equals(tag)) {
          return new TitleGridViewBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for title_grid_view is invalid. Received: " + tag);
      }
      case R.layout.ui_video_player: {
        Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if ("layout/ui_video_player_0".equals(tag)) {
          return new UiVideoPlayerBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for ui_video_player is invalid. Received: " + tag);
      }
      case com.dingtai.wxhn.activity.R.layout.wenzheng_banshi_list_item: {
        Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if ("layout/wenzheng_banshi_list_item_0".equals(tag)) {
          return new WenzhengBanshiListItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for wenzheng_banshi_list_item is invalid. Received: " + tag);
      }
      case com.dingtai.wxhn.activity.R.layout.wenzheng_gonggao_list_item: {
        Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if ("layout/wenzheng_gonggao_list_item_0".equals(tag)) {
          return new WenzhengGonggaoListItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for wenzheng_gonggao_list_item is invalid. Received: " + tag);
      }
      case com.dingtai.wxhn.activity.R.layout.wenzheng_list_item_base: {
        Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if ("layout/wenzheng_list_item_base_0".equals(tag)) {
          return new WenzhengListItemBaseBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for wenzheng_list_item_base is invalid. Received: " + tag);
      }
      // Any id not listed returns null instead of throwing. That includes 0, which getLayoutId
      // returns for an unknown or null tag, because Android never assigns 0 as a resource id.
      default:
        return null;
    }
  }

  /**
   * Reverse of getDataBinder. Its 31 tag strings are exactly the 31 tags checked there, and each
   * returns the id from the same R class that getDataBinder uses for that layout. Both a null tag
   * and an unmatched tag give 0.
   */
  @Override
  public int getLayoutId(String tag) {
    // Switching on a null String throws NullPointerException in Java, so this early return is what
    // turns a missing tag into 0 instead of a crash.
    if (tag == null) {
      return 0;
    }
    // A String switch compares by hash and then equals, so the order of the cases does not matter.
    // Overlapping names still stay apart: "layout/city_view_0" gives city_view, while
    // "layout/news_list_item_city_view_0" gives news_list_item_city_view.
    switch (tag) {
      // Maps to the unqualified R class, which is cn.com.elrotor.mobile.local.R, the same class
      // used by the matching case in getDataBinder.
      case "layout/news_list_item_topic_square_0":
        return R.layout.news_list_item_topic_square;
      case "layout/fragment_local_home_0":
        return com.dingtai.wxhn.activity.R.layout.fragment_local_home;
      case "layout/news_list_item_common_bottom_view_0":
        return R.layout.news_list_item_common_bottom_view;
      case "layout/news_list_item_city_view_0":
        return R.layout.news_list_item_city_view;
      case "layout/activity_local_city_channel_edit_0":
        return com.dingtai.wxhn.activity.R.layout.activity_local_city_channel_edit;
      case "layout/recyclerview_item_channel_0":
        return R.layout.recyclerview_item_channel;
      case "layout/news_list_item_big_picture_0":
        return R.layout.news_list_item_big_picture;
      case "layout/wenzheng_gonggao_list_item_0":
        return com.dingtai.wxhn.activity.R.layout.wenzheng_gonggao_list_item;
      case "layout/recyclerview_item_title_0":
        return R.layout.recyclerview_item_title;
      case "layout/custom_hot_rank_view_0":
        return com.dingtai.wxhn.activity.R.layout.custom_hot_rank_view;
      // The id comes from the loginutil R class, matching the easy_swipe_menu_layout case in
      // getDataBinder.
      case "layout/easy_swipe_menu_layout_0":
        return cn.com.elrotor.loginutil.R.layout.easy_swipe_menu_layout;
      case "layout/wenzheng_list_item_base_0":
        return com.dingtai.wxhn.activity.R.layout.wenzheng_list_item_base;
      case "layout/news_list_item_tuji_0":
        return R.layout.news_list_item_tuji;
      // The id comes from the topic R class, matching the fragment_topic_tab case in
      // getDataBinder.
      case "layout/fragment_topic_tab_0":
        return cn.com.elrotor.mobile.topic.R.layout.fragment_topic_tab;
      case "layout/activity_main_0":
        return com.dingtai.wxhn.activity.R.layout.activity_main;
      case "layout/news_list_item_normal_0":
        return R.layout.news_list_item_normal;
      case "layout/custom_hot_topic_title_view_0":
        return com.dingtai.wxhn.activity.R.layout.custom_hot_topic_title_view;
      case "layout/wenzheng_banshi_list_item_0":
        return com.dingtai.wxhn.activity.R.layout.wenzheng_banshi_list_item;
      case "layout/title_grid_view_0":
        return R.layout.title_grid_view;
      case "layout/list_item_video_0":
        return R.layout.list_item_video;
      case "layout/fragment_mvp_news_list_0":
        return R.layout.fragment_mvp_news_list;
      case "layout/fragment_topic_home_0":
        return com.dingtai.wxhn.activity.R.layout.fragment_topic_home;
      case "layout/custom_hot_topic_0":
        return com.dingtai.wxhn.activity.R.layout.custom_hot_topic;
      case "layout/city_view_0":
        return com.dingtai.wxhn.activity.R.layout.city_view;
      case "layout/news_list_item_top_head_view_0":
        return R.layout.news_list_item_top_head_view;
      case "layout/item_zhengwu_huifu_list_0":
        return com.dingtai.wxhn.activity.R.layout.item_zhengwu_huifu_list;
      case "layout/activity_topic_detail_0":
        return com.dingtai.wxhn.activity.R.layout.activity_topic_detail;
      case "layout/item_hot_comment_0":
        return com.dingtai.wxhn.activity.R.layout.item_hot_comment;
      case "layout/ui_video_player_0":
        return R.layout.ui_video_player;
      case "layout/activity_dingyue_search_0":
        return R.layout.activity_dingyue_search;
      case "layout/search_channel_item_0":
        return com.dingtai.wxhn.activity.R.layout.search_channel_item;
      // Breaks out instead of returning, so an unknown tag reaches the same return 0 at the end.
      default:
        break;
    }
    // Also reached for tags that differ only in their suffix, such as "layout/city_view_1", since
    // matching is exact.
    return 0;
  }

  /**
   * Uses localId directly as an index into InnerBrLookup.sKeys. With the current three entries, 1
   * returns "commonBottomViewModel" and 2 returns "viewModel". Values of 3 or more, and any
   * negative value, return null.
   */
  @Override
  public String convertBrIdToString(int localId) {
    // Checking both bounds first means an out-of-range id returns null instead of throwing
    // ArrayIndexOutOfBoundsException.
    if (localId >= 0 && localId < InnerBrLookup.sKeys.length) {
      return InnerBrLookup.sKeys[localId];
    }
    return null;
  }

  /**
   * Returns null for every layout id and views array, so this mapper produces no binding for
   * multiple root views. Only the single-view overload builds bindings.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    return null;
  }

  /**
   * Nested holder for the id-to-name table. Its static array is created when InnerBrLookup is
   * first used, at the first in-range lookup in convertBrIdToString.
   */
  private static class InnerBrLookup {
    /**
     * An entry's position in the array is its id: 0 is "_all", 1 is "commonBottomViewModel" and 2
     * is "viewModel". Inserting or reordering entries changes the name returned for existing ids,
     * so new names should be added only at the end.
     */
    static String[] sKeys = {"_all", "commonBottomViewModel", "viewModel"};
  }
}
