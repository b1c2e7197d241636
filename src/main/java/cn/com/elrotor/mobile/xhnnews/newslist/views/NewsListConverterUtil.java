/*
 * Turns news, topic, favorite, ad, menu, subscription and text data into the BaseViewModel
 * subclasses the news list renders. createViewModel chooses a row type for each News_list from its
 * IsAtlas and IsBigPic codes, and it attaches the item's router. The list converters collect the
 * results, while the ad, menu, subscription and string converters each wrap their input in one
 * single-entry list. Bottom info for rows comes from createBottomViewModel, whose channelName is
 * the counter that list items later increment.
 */
package cn.com.elrotor.mobile.xhnnews.newslist.views;

import android.text.TextUtils;

import cn.com.elrotor.mobile.base.customview.BaseViewModel;
import cn.com.elrotor.mobile.base.router.BaseRouter;
import cn.com.elrotor.mobile.xhnnews.dingyue.db.Dingyue_list;
import cn.com.elrotor.mobile.xhnnews.favorite.db.Shoucang;
import cn.com.elrotor.mobile.xhnnews.newslist.db.NewsMenu;
import cn.com.elrotor.mobile.xhnnews.newslist.db.News_ad;
import cn.com.elrotor.mobile.xhnnews.newslist.db.News_list;
import cn.com.elrotor.mobile.xhnnews.newslist.model.NewsListModel;
import cn.com.elrotor.mobile.xhnnews.newslist.views.banner.BannerViewModel;
import cn.com.elrotor.mobile.xhnnews.newslist.views.bigpicture.BigPictureViewModel;
import cn.com.elrotor.mobile.xhnnews.newslist.views.city.CityViewModel;
import cn.com.elrotor.mobile.xhnnews.newslist.views.common.CommonBottomViewModel;
import cn.com.elrotor.mobile.xhnnews.newslist.views.functionmenu.FunctionMenuViewModel;
import cn.com.elrotor.mobile.xhnnews.newslist.views.huati.HuatiViewModel;
import cn.com.elrotor.mobile.xhnnews.newslist.views.jingxuan.JingXuanViewModel;
import cn.com.elrotor.mobile.xhnnews.newslist.views.newsnormal.NewsNormalViewModel;
import cn.com.elrotor.mobile.xhnnews.newslist.views.toppic.TopPicViewModel;
import cn.com.elrotor.mobile.xhnnews.newslist.views.tuji.TujiViewModel;
import cn.com.elrotor.mobile.xhnnews.newslist.views.videoview.VideoViewModel;
import cn.com.elrotor.mobile.xhnnews.zhuanti.db.Zhuanti_data;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 将news_list 转化为viewModel
 */
public final class NewsListConverterUtil {
    /**
     * Zhuanti_data elements are iterated as News_list, so they pass through the same type dispatch
     * as plain news. A null list fails the instanceof test and yields an empty result.
     */
    public static ArrayList<BaseViewModel> fromZhuantiList(List<Zhuanti_data> list) {
        ArrayList<BaseViewModel> viewModels = new ArrayList<>();
        if ((list instanceof List)) {
            for (News_list newsList : list) {
                BaseViewModel baseViewModel = createViewModel(newsList);
                if (baseViewModel != null) {
                    viewModels.add(baseViewModel);
                }
            }
        }
        return viewModels;
    }

    /**
     * 收藏列表，生成的条目都标记为已收藏
     */
    public static ArrayList<BaseViewModel> fromFavoriteList(List<Shoucang> list) {
        ArrayList<BaseViewModel> viewModels = new ArrayList<>();
        if ((list instanceof List)) {
            for (News_list newsList : list) {
                BaseViewModel baseViewModel = createViewModel(newsList);
                if (baseViewModel != null) {
                    // This is set after creation, so favorites keep whatever row type their
                    // IsAtlas or IsBigPic codes select.
                    baseViewModel.isShouCang = true;
                    viewModels.add(baseViewModel);
                }
            }
        }
        return viewModels;
    }

    public static ArrayList<BaseViewModel> fromNewsList(List<News_list> list) {
        ArrayList<BaseViewModel> viewModels = new ArrayList<>();
        if ((list instanceof List)) {
            for (News_list newsList : list) {
                BaseViewModel baseViewModel = createViewModel(newsList);
                if (baseViewModel != null) {
                    viewModels.add(baseViewModel);
                }
            }
        }
        return viewModels;
    }

    /**
     * Order matters: the IsAtlas codes 1, 4 and 99 win over IsBigPic, and IsBigPic wins over
     * IsAtlas 20. For example, IsAtlas 20 with IsBigPic 1 gives a big picture row, not a topic
     * row. IsAtlas 14 with IsBigPic 1 gives a big picture marked as an atlas, but with IsBigPic 0
     * it falls through to a normal row.
     */
    private static BaseViewModel createViewModel(News_list newsList) {
        BaseViewModel baseViewModel;
        if (newsList.IsAtlas == 1) {
            baseViewModel = createTujiViewModel(newsList);
        } else if (newsList.IsAtlas == 4) {
            baseViewModel = createVideoViewModel(newsList);
        } else if (newsList.IsAtlas == 99) {
            baseViewModel = createJingXuanViewModel(newsList);
        } else if (newsList.IsBigPic == 1) {
            baseViewModel = createBigPictureViewModel(newsList);
        } else if (newsList.IsAtlas == 20) {
            baseViewModel = createHuatiViewModel(newsList);
        } else {
            baseViewModel = createNormalViewModel(newsList);
        }
        if (baseViewModel != null) {
            // This overwrites the router that createNormalViewModel already set, using the same
            // value from getRouter.
            baseViewModel.router = getRouter(newsList);
        }
        return baseViewModel;
    }

    /**
     * The whole ad list becomes a single banner entry, and an empty list gives an empty result.
     * Calling size() on a null list throws a NullPointerException.
     */
    public static ArrayList<BaseViewModel> fromAdList(ArrayList<News_ad> list) {
        ArrayList<BaseViewModel> viewModels = new ArrayList<>();
        if (list.size() > 0) {
            BannerViewModel bannerViewModel = createBannerViewModel(list);
            viewModels.add(bannerViewModel);
        }
        return viewModels;
    }

    /**
     * This always returns exactly one menu entry, even for an empty list, and the list is passed
     * through to setMenus as is.
     */
    public static ArrayList<BaseViewModel> fromMenuList(ArrayList<NewsMenu> list) {
        ArrayList<BaseViewModel> baseViewModels = new ArrayList<>();
        FunctionMenuViewModel functionMenuViewModel = createFunctionMenuViewModel(list);
        baseViewModels.add(functionMenuViewModel);
        return baseViewModels;
    }

    /**
     * dingyueList is dereferenced directly, so it must not be null.
     */
    public static ArrayList<BaseViewModel> fromSubscribeList(Dingyue_list dingyueList) {
        ArrayList<BaseViewModel> baseViewModels = new ArrayList<>();
        CityViewModel cityViewModel = createCityViewModel(dingyueList);
        baseViewModels.add(cityViewModel);
        return baseViewModels;
    }

    public static ArrayList<BaseViewModel> fromString(String textString) {
        ArrayList<BaseViewModel> baseViewModels = new ArrayList<>();
        TopPicViewModel topPicViewModel = createTopPicViewModel(textString);
        baseViewModels.add(topPicViewModel);
        return baseViewModels;
    }

    private static VideoViewModel createVideoViewModel(News_list item) {
        VideoViewModel videoViewModel = new VideoViewModel();
        // Concatenating with "" turns the id into a string. Video rows carry no bottom info.
        videoViewModel.newsId = item.id + "";
        videoViewModel.title = item.title;
        videoViewModel.shareImageUrl = item.pic;
        videoViewModel.shareUrl = item.Url;
        videoViewModel.videoPackage = item.videoPackage;
        return videoViewModel;
    }

    private static BigPictureViewModel createBigPictureViewModel(News_list item) {
        BigPictureViewModel bigPictureViewModel = new BigPictureViewModel();
        bigPictureViewModel.title = item.title;
        bigPictureViewModel.bigPicUrl = item.BigPic;
        //是否有图集
        bigPictureViewModel.isAtlas = item.IsAtlas == 14;
        bigPictureViewModel.bottomInfo = createBottomViewModel(item);
        return bigPictureViewModel;
    }

    private static JingXuanViewModel createJingXuanViewModel(News_list item) {
        JingXuanViewModel jingXuanViewModel = new JingXuanViewModel();
        jingXuanViewModel.setTitle(item.title);
        // The item's channel field holds JSON for a nested list of news, which is parsed here into
        // the row's contents.
        jingXuanViewModel.setNewsList(NewsListModel.parseNewsListJson(item.channel));
        return jingXuanViewModel;
    }

    private static NewsNormalViewModel createNormalViewModel(News_list item) {
        NewsNormalViewModel newsNormalViewModel = new NewsNormalViewModel();
        newsNormalViewModel.title = item.title;
        newsNormalViewModel.type = item.IsAtlas;
        newsNormalViewModel.url = item.pic;
        // IsPic is copied into isTop. type keeps the raw IsAtlas code so the row can vary by it.
        newsNormalViewModel.isTop = item.IsPic;
        newsNormalViewModel.router = getRouter(item);
        newsNormalViewModel.bottomInfo = createBottomViewModel(item);
        return newsNormalViewModel;
    }

    /**
     * Unlike fromNewsList, this forces every item into a normal row whatever its type codes. It
     * also has no null guard on the list.
     */
    public static ArrayList<NewsNormalViewModel> fromNewsListToNormal(List<News_list> newsLists) {
        ArrayList<NewsNormalViewModel> newsNormalViewModels = new ArrayList<>();
        for (News_list newsList : newsLists) {
            newsNormalViewModels.add(createNormalViewModel(newsList));
        }
        return newsNormalViewModels;
    }


    private static CommonBottomViewModel createBottomViewModel(News_list item) {
        CommonBottomViewModel commonBottomViewModel = new CommonBottomViewModel();
        commonBottomViewModel.title = item.ClassCn;
        commonBottomViewModel.subtitle = item.biaoqian;
        // show is stored as channelName, which BaseNewsListItemImpl treats as a numeric counter.
        commonBottomViewModel.channelName = item.show;
        //有评论且类型不为6时显示评论数
        if (item.reply > 0 && !TextUtils.isEmpty(item.replynumber)
                && item.IsAtlas != 6) {
            // Otherwise url keeps its default. For example, reply 3 with replynumber "3" and
            // IsAtlas 6 leaves it unset.
            commonBottomViewModel.url = item.replynumber;
        }
        commonBottomViewModel.publishTime = item.PublishTime;
        return commonBottomViewModel;
    }

    private static BannerViewModel createBannerViewModel(ArrayList<News_ad> ads) {
        BannerViewModel bannerViewModel = new BannerViewModel();
        bannerViewModel.setAds(ads);
        return bannerViewModel;
    }

    private static FunctionMenuViewModel createFunctionMenuViewModel(ArrayList<NewsMenu> menus) {
        FunctionMenuViewModel functionMenuViewModel = new FunctionMenuViewModel();
        functionMenuViewModel.setMenus(menus);
        return functionMenuViewModel;
    }

    private static CityViewModel createCityViewModel(Dingyue_list dingyueList) {
        CityViewModel cityViewModel = new CityViewModel();
        cityViewModel.setTitle(dingyueList.getTitle());
        cityViewModel.setClassId(dingyueList.getClassId() + "");
        cityViewModel.setLetter(dingyueList.getLetter());
        return cityViewModel;
    }

    private static TopPicViewModel createTopPicViewModel(String textString) {
        TopPicViewModel topPicViewModel = new TopPicViewModel();
        topPicViewModel.setText(textString);
        return topPicViewModel;
    }

    private static TujiViewModel createTujiViewModel(News_list item) {
        // A new Random is created on each call. nextInt(2) gives a roughly even chance of either
        // layout flag.
        Random random = new Random();
        TujiViewModel viewModel = new TujiViewModel();
        viewModel.className = item.ClassCn;
        viewModel.imageUrl1 = item.ImageUrl1;
        viewModel.imageUrl2 = item.ImageUrl2;
        viewModel.imageUrl3 = item.ImageUrl3;
        //显示条数
        viewModel.showNumber = item.show;
        viewModel.title = item.title;
        //随机取值
        viewModel.randomFlag = random.nextInt(2) == 0;

        //条数是否为空
        viewModel.isShowEmpty = TextUtils.isEmpty(item.show);
        //有评论且类型不为6时显示评论数
        if (item.reply > 0 && !TextUtils.isEmpty(item.replynumber)
                && item.IsAtlas != 6) {
            viewModel.replyNumber = item.replynumber;
        }
        viewModel.bottomInfo = createBottomViewModel(item);
        return viewModel;
    }

    private static HuatiViewModel createHuatiViewModel(News_list item) {
        HuatiViewModel viewModel = new HuatiViewModel();
        viewModel.title = item.title;
        viewModel.url = item.pic;
        return viewModel;
    }

    /**
     * The router comes from News_list.getRouter, so routing depends only on the item.
     */
    private static BaseRouter getRouter(News_list item) {
        return item.getRouter();
    }
}
