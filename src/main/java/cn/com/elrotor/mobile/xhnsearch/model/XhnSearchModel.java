/*
 * Runs a news search and converts the result into News_list rows for a BaseCallbackInterface.
 * BaseApplication.sIsXinhunan chooses the endpoint, either searchNews or searchXhnCloud. Inside
 * convertToNewsList, the same flag decides whether rows are read from data.values or data.items,
 * so it must keep its value between request and response. Apart from that, both branches handle
 * results identically and pass raw BaseBean results through onSuccess unchanged.
 */
package cn.com.elrotor.mobile.xhnsearch.model;

import cn.com.elrotor.mobile.base.application.BaseApplication;
import cn.com.elrotor.mobile.base.model.BaseCallbackInterface;
import cn.com.elrotor.mobile.base.model.BaseModel;
import cn.com.elrotor.mobile.network.BaseBean;
import cn.com.elrotor.mobile.network.NetworkObserver;
import cn.com.elrotor.mobile.xhnnews.newslist.db.News_list;
import cn.com.elrotor.mobile.xhnsearch.api.SearchApi;
import cn.com.elrotor.mobile.xhnsearch.api.beans.XhnSearchResultBean;

import java.util.ArrayList;

public class XhnSearchModel extends BaseModel {
    /**
     * 搜索新闻列表
     */
    public void search(int type, String keywords, final BaseCallbackInterface callback) {
        if (BaseApplication.sIsXinhunan) {
            SearchApi.searchNews(type, keywords, new NetworkObserver<XhnSearchResultBean>(this) {
                @Override
                public void onResult(XhnSearchResultBean object) {
                    // Only a non-null bean with statecode 1 and a non-null callback is converted.
                    // Anything else is dropped without a callback.
                    if (null != object && object.statecode == 1 && null != callback) {
                        callback.onSuccess(convertToNewsList(object));
                    }
                }

                @Override
                public void onBeanResult(BaseBean object) {
                    if (null != callback) {
                        callback.onSuccess(object);
                    }
                }
            });
        } else {
            SearchApi.searchXhnCloud(type, keywords, new NetworkObserver<XhnSearchResultBean>(this) {
                @Override
                public void onResult(XhnSearchResultBean object) {
                    if (null != object && object.statecode == 1 && null != callback) {
                        callback.onSuccess(convertToNewsList(object));
                    }
                }

                @Override
                public void onBeanResult(BaseBean object) {
                    if (null != callback) {
                        callback.onSuccess(object);
                    }
                }
            });
        }
    }

    private ArrayList<News_list> convertToNewsList(XhnSearchResultBean object) {
        ArrayList<News_list> arrayList = new ArrayList<>();
        // The list chosen by the flag must be non-null, or the loop throws before any row is
        // built.
        for (XhnSearchResultBean.Value item : BaseApplication.sIsXinhunan ? object.data.values : object.data.items) {
            News_list news = new News_list();
            news.newsID = item.id;
            news.tid = item.tid;
            news.title = item.title;
            news.ClassID = item.classId;
            news.ClassCn = item.className;
            // publishTime must be non-null, and isPic and isAtlas must be decimal integer strings.
            // Otherwise these lines throw and the whole conversion fails.
            news.PublishTime = item.publishTime.intValue();
            news.IsPic = Integer.parseInt(item.isPic);
            news.IsAtlas = Integer.parseInt(item.isAtlas);
            news.IsBigPic = item.isBigPic;
            news.BigPic = item.bigPic;
            News_list.setNewsItemType(news);
            // With IsPic 1 and IsAtlas 7 the row takes ypic, and with IsPic 1 and any other
            // IsAtlas it takes pic. When IsPic is not 1, pic is left unset.
            if (news.IsPic == 1) {
                if (news.IsAtlas == 7) {
                    news.pic = item.ypic;
                } else {
                    news.pic = item.pic;
                }
            }
            // Optional fields are copied only when present, so a null in the bean keeps the
            // News_list default.
            if (item.reply != null) {
                news.reply = item.reply;
            }
            if (item.replyNumber != null) {
                news.replynumber = item.replyNumber;
            }
            news.Url = item.url;
            if (item.tag != null) {
                news.biaoqian = item.tag;
            }
            if (item.tnum != null) {
                news.tnum = item.tnum;
            }
            // Gallery rows take the first three tujiItems. With fewer than three items, get
            // throws, the exception is caught and printed, and URLs already assigned are kept. For
            // example, two items fill only ImageUrl1 and ImageUrl2.
            if (news.IsAtlas == 1 && news.tnum > 0) {
                try {
                    news.ImageUrl1 = item.tujiItems.get(0).imageUrl;
                    news.ImageUrl2 = item.tujiItems.get(1).imageUrl;
                    news.ImageUrl3 = item.tujiItems.get(2).imageUrl;
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            arrayList.add(news);
        }
        return arrayList;
    }

}
