/*
 * Fetches hot news over the network, turns the JSON into news-list view models, and keeps the last
 * good array in preferences as a fallback. loadHotNews reports a parsed reply through onSuccess,
 * and a rejected, empty or unreadable reply through onFailure. When onBeanResult runs instead, the
 * cached array for the same id is parsed and also returned through onFailure. parseNewsList is the
 * parser both paths share.
 */
package cn.com.elrotor.mobile.topic.home.tabfragment.hotnews;

import android.text.TextUtils;

import cn.com.elrotor.mobile.base.model.BaseCallbackInterface;
import cn.com.elrotor.mobile.base.model.BaseModel;
import cn.com.elrotor.mobile.base.preferencefile.BasicDataPreference;
import cn.com.elrotor.mobile.network.BaseBean;
import cn.com.elrotor.mobile.network.NetworkObserver;
import cn.com.elrotor.mobile.topic.api.TopicApi;
import cn.com.elrotor.mobile.topic.home.tabfragment.hotnews.bean.TopicHotNews;
import cn.com.elrotor.mobile.video.bean.VideoParser;
import cn.com.elrotor.mobile.xhnnews.newslist.db.News_list;
import cn.com.elrotor.mobile.xhnnews.newslist.views.NewsListConverterUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TopicHotNewsModel extends BaseModel {
    /**
     * The request id is appended to this prefix, so each id has its own cached array.
     */
    private static final String HOT_NEWS_KEY = "TOPIC_HOTS_NEWS_KEY";

    public void loadHotNews(final int id,final BaseCallbackInterface<TopicHotNews> callback) {
        TopicApi.getHotNews(id,new NetworkObserver<ResponseBody>(this) {

            @Override
            public void onResult(ResponseBody responseBody) {
                try {
                    String jsonString = responseBody.string();
                    // A blank body, or an empty array followed by a newline, is reported as
                    // onFailure(null), which makes the presenter show its error state.
                    if(jsonString==null || "".equals(jsonString) || jsonString.equals("[]\n")){
                        callback.onFailure(null);
                    }else {
                        JSONObject jsonObject = new JSONObject(jsonString);
                        String message = jsonObject.getString("message");
                        int statecode = jsonObject.getInt("statecode");
                        int errorID = jsonObject.getInt("ErrorID");
                        final TopicHotNews hotNews = new TopicHotNews(statecode, errorID, message);
                        // statecode 0 goes to onFailure with the message and codes but no view
                        // models.
                        if (statecode == 0) {
                            callback.onFailure(hotNews);
                        } else {
                            JSONArray array = jsonObject.getJSONObject("data").getJSONArray("value");
                            // colId is passed empty, so every parsed item has an empty ColId.
                            hotNews.viewModels = NewsListConverterUtil.fromNewsList(parseNewsList(array, ""));
                            callback.onSuccess(hotNews);
                            // The cache is written only after a successful parse, so a JSON error
                            // above leaves the previous cache in place.
                            BasicDataPreference.getInstance().setString(HOT_NEWS_KEY+id, array.toString());
                        }
                    }
                } catch (JSONException | IOException e) {
                    // A read or parse error reports onFailure(null) and does not fall back to the
                    // cache.
                    e.printStackTrace();
                    callback.onFailure(null);
                }
            }

            @Override
            public void onBeanResult(BaseBean baseBean) {
                // Reads the array saved by the last successful load for this id; an empty string
                // means nothing was cached.
                String jsonData = BasicDataPreference.getInstance().getString(HOT_NEWS_KEY+id, "");
                List<News_list> list = null;
                if (!TextUtils.isEmpty(jsonData)) {
                    try {
                        JSONArray array = new JSONArray(jsonData);
                        list = parseNewsList(array, "");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // list is null when nothing was cached or the cache failed to parse; the result
                // goes to onFailure, where the presenter uses it only if it is non-empty.
                final TopicHotNews hotNews = new TopicHotNews(0, 0, "");
                hotNews.viewModels = NewsListConverterUtil.fromNewsList(list);
                callback.onFailure(hotNews);
            }

            @Override
            public void onFinished() {
                callback.onFinish();
            }
        });
    }

    /**
     * Static and synchronized on the class, so parses run one at a time. ID, title, ClassID,
     * ClassCn, PublishTime and IsAtlas are required, and a missing one throws JSONException for
     * the whole list; the other keys are read only when present.
     */
    public synchronized static List<News_list> parseNewsList(JSONArray jsonArray, String colId) throws JSONException {
        News_list news_list = null;
        JSONObject jsonObject = null;
        List<News_list> news_lists = new ArrayList<News_list>();
        for (int i = 0; i < jsonArray.length(); i++) {
            jsonObject = jsonArray.getJSONObject(i);
            news_list = new News_list();
            if(jsonObject.has("tid")){
                news_list.tid =  jsonObject.getString("tid");
            }
            news_list.newsID =  jsonObject.getString("ID");   //文章id
            news_list.title = jsonObject.getString("title");   //标题
            news_list.ClassID =  jsonObject.getString("ClassID");
            news_list.ClassCn =  jsonObject.getString("ClassCn");   //栏目名
            news_list.ColId =  colId;  //栏目id
            if(jsonObject.has("absContent")){
            	news_list.absContent =  jsonObject.getString("absContent");
            }
            news_list.PublishTime =  jsonObject.getLong("PublishTime");  //发布时间
            if(jsonObject.has("IsPic")){
                news_list.IsPic =  jsonObject.getInt("IsPic");  //是否有图片
            }
            news_list.IsAtlas =  jsonObject.getInt("IsAtlas");   //是否是图集
            if(jsonObject.has("Url")){
            	news_list.Url =  jsonObject.getString("Url");   //文章的网址
            }
            if(jsonObject.has("show")){
            	news_list.show =  jsonObject.getString("show") ;
            }
            if(jsonObject.has("IsBigPic")){
            	news_list.IsBigPic =  jsonObject.getInt("IsBigPic") ;
            	// BigPic is required whenever IsBigPic is present.
            	news_list.BigPic =  jsonObject.getString("BigPic") ;
            }
            if(jsonObject.has("flag")){
            	news_list.flag =  jsonObject.getInt("flag") ;
            }           
            // The item type is set from the fields filled in so far; pic, reply, tnum, tuji and
            // video are filled in after this call.
            News_list.setNewsItemType(news_list);
            if(news_list.IsPic == 1) {
                // With IsPic 1, IsAtlas 7, 12 or 20 reads the image from ypic and any other value
                // reads it from pic; that key is then required.
                if (news_list.IsAtlas == 7 || news_list.IsAtlas == 12 || news_list.IsAtlas == 20) {  //这几种类型用ypic
                    news_list.pic = jsonObject.getString("ypic");   //图片
                } else {
                    news_list.pic = jsonObject.getString("pic");   //图片
                }
            }

            if(jsonObject.has("reply")){
                news_list.reply =  jsonObject.getInt("reply");
            }
            if(jsonObject.has("replynumber")){
            	news_list.replynumber =  jsonObject.getString("replynumber");
            }
            if(jsonObject.has("biaoqian")){
                news_list.biaoqian =  jsonObject.getString("biaoqian");
            }
            if(jsonObject.has("tnum")){
                news_list.tnum =  jsonObject.getInt("tnum");
            }

            // An array with fewer than three tuji entries throws here and the error is swallowed:
            // two entries set ImageUrl1 and ImageUrl2 and leave ImageUrl3 unset.
            if( news_list.IsAtlas==1 && news_list.tnum>0){
                try{
                    JSONArray array = jsonObject.getJSONArray("tuji");
                    news_list.ImageUrl1 = array.getJSONObject(0).getString("ImageUrl");  //图集三张图片地址
                    news_list.ImageUrl2 = array.getJSONObject(1).getString("ImageUrl");
                    news_list.ImageUrl3 = array.getJSONObject(2).getString("ImageUrl");
                }catch (Exception ex){
                    ex.printStackTrace();
                }
            }
            //补充视频解析
            if(jsonObject.has("video")) {
                // The raw video string is kept and also parsed into a package that carries the
                // item's title.
                news_list.video = jsonObject.getString("video");
                news_list.videoPackage = VideoParser.parse(news_list.video);
                news_list.videoPackage.title = news_list.title;
            }

            if(jsonObject.has("channel")){
                news_list.channel =  jsonObject.getString("channel");
            }

            news_lists.add(news_list);
        }
        return news_lists;
    }
}
