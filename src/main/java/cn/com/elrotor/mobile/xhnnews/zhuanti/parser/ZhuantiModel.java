/*
 * Loads a Zhuanti from two sources: the cached database row, returned at once, and a network fetch
 * whose result arrives later through the caller's callback. Each loader reads the row by id,
 * starts the fetch (loadZhuanti does this only when app_type is "0"), and returns the cached value
 * before any reply comes in. On success the reply is converted into a Zhuanti, attached to the
 * reply, written to the cache, and only then passed to onSuccess. A failure bean is wrapped and
 * passed to onFailure. Both loaders share one table keyed by id.
 */
package cn.com.elrotor.mobile.xhnnews.zhuanti.parser;

import android.content.Context;

import cn.com.elrotor.mobile.base.R;
import cn.com.elrotor.mobile.base.model.BaseCallbackInterface;
import cn.com.elrotor.mobile.base.model.BaseModel;
import cn.com.elrotor.mobile.network.BaseBean;
import cn.com.elrotor.mobile.network.NetworkObserver;
import cn.com.elrotor.mobile.xhnnews.db.NewsDBHelper;
import cn.com.elrotor.mobile.xhnnews.newslist.db.News_list;
import cn.com.elrotor.mobile.xhnnews.zhuanti.Api.ZhuantiApi;
import cn.com.elrotor.mobile.xhnnews.zhuanti.db.Zhuanti;
import cn.com.elrotor.mobile.xhnnews.zhuanti.db.Zhuanti_banner;
import cn.com.elrotor.mobile.xhnnews.zhuanti.db.Zhuanti_data;
import cn.com.elrotor.mobile.xhnnews.zhuanti.db.Zhuanti_tag;
import cn.com.elrotor.mobile.xhnnews.zhuanti.db.xhn.Xhn_Zhuanti;
import cn.com.elrotor.mobile.xhnnews.zhuanti.db.xhn.Xhn_Zhuanti_Data;
import cn.com.elrotor.mobile.xhnnews.zhuanti.db.xhn.Xhn_Zhuanti_SubData;
import cn.com.elrotor.mobile.xhnnews.zhuanti.db.xhn.Xhn_Zhuanti_banner;
import cn.com.elrotor.mobile.xhnnews.zhuanti.parser.bean.XhnCloudZhuantiPackage;
import cn.com.elrotor.mobile.xhnnews.zhuanti.xhncloud.XhnCloud_Zhuanti;
import cn.com.elrotor.mobile.xhnnews.zhuanti.xhncloud.XhnCloud_Zhuanti_Date;
import cn.com.elrotor.mobile.xhnnews.zhuanti.xhncloud.XhnCloud_Zhuanti_sub_date;

import com.j256.ormlite.dao.RuntimeExceptionDao;

import java.util.ArrayList;
import java.util.List;

public class ZhuantiModel extends BaseModel {

    /**
     * Stores the context in the field inherited from BaseModel; both loaders need it for the
     * database helper, and loadZhuanti also needs it for the app_type resource.
     */
    public ZhuantiModel(Context context) {
        this.context = context;
    }

    /**
     * Returns the cached Zhuanti, or null when there is no row, straight away; the fresh one comes
     * only later through onSuccess on the main thread.
     */
    public Zhuanti loadZhuanti(int ZhuantiId, BaseCallbackInterface<Xhn_Zhuanti> zhuantiBaseCallbackInterface) {
        final BaseCallbackInterface<Xhn_Zhuanti> callback = zhuantiBaseCallbackInterface;
        Zhuanti zhuanti = null;

        // 读缓存
        RuntimeExceptionDao<Zhuanti, Integer> dao = NewsDBHelper.getInstance(context).getDBDao(Zhuanti.class);
        zhuanti = dao.queryForId(ZhuantiId);

        // The resource is compared as a string; any value other than "0" skips the fetch, so no
        // callback of any kind runs.
        if (context.getResources().getString(R.string.app_type).equals("0")) {
            ZhuantiApi.fetchZhuanti(ZhuantiId, new NetworkObserver<Xhn_Zhuanti>(this) {
                @Override
                public void onResult(Xhn_Zhuanti xhncloudZhuanti_Date) {
                    // Conversion and saving run before onSuccess, so the callback gets a reply
                    // whose zhuanti field is filled and already cached; if conversion throws, for
                    // example on a non-numeric ID, neither the save nor onSuccess happens.
                    xhncloudZhuanti_Date.zhuanti = convertToZhuanti(xhncloudZhuanti_Date);
                    saveZhuanti(xhncloudZhuanti_Date.zhuanti);

                    callback.onSuccess(xhncloudZhuanti_Date);
                }

                @Override
                public void onBeanResult(BaseBean xhncloudZhuanti_Date) {
                    // A failure arrives as a BaseBean and is wrapped in a new Xhn_Zhuanti, so the
                    // callback sees one type for both success and failure.
                    callback.onFailure(new Xhn_Zhuanti(xhncloudZhuanti_Date));
                }

                @Override
                public void onFinished() {
                    callback.onFinish();
                }
            });
        }
        return zhuanti;
    }


    /**
     * Same flow as loadZhuanti, but it always fetches, with no app_type check, and converts
     * through convertCloudToZhuanti.
     */
    public Zhuanti loadXhnCloudZhuanti(int ZhuantiId, BaseCallbackInterface<XhnCloudZhuantiPackage> zhuantiPackageBaseCallbackInterface) {
        final BaseCallbackInterface<XhnCloudZhuantiPackage> callback = zhuantiPackageBaseCallbackInterface;
        // 读缓存
        RuntimeExceptionDao<Zhuanti, Integer> dao = NewsDBHelper.getInstance(context).getDBDao(Zhuanti.class);
        Zhuanti zhuanti = dao.queryForId(ZhuantiId);

        ZhuantiApi.fetchZhuantiPackage(ZhuantiId, new NetworkObserver<XhnCloudZhuantiPackage>(this) {
            @Override
            public void onResult(XhnCloudZhuantiPackage xhncloudZhuanti_Date) {
                // Only the cloudZhuanti part is converted; the whole package is what onSuccess
                // receives.
                xhncloudZhuanti_Date.zhuanti = convertCloudToZhuanti(xhncloudZhuanti_Date.cloudZhuanti);
                saveZhuanti(xhncloudZhuanti_Date.zhuanti);

                callback.onSuccess(xhncloudZhuanti_Date);
            }

            @Override
            public void onBeanResult(BaseBean bean) {
                callback.onFailure(new XhnCloudZhuantiPackage(bean));
            }

            @Override
            public void onFinished() {
                callback.onFinish();
            }
        });
        return zhuanti;
    }

    /**
     * Turns an Xhn_Zhuanti reply into a Zhuanti: each data group becomes a Zhuanti_tag holding its
     * articles as Zhuanti_data, and each banner becomes a Zhuanti_banner. For example, a reply
     * with groups of 3 and 0 articles yields two tags, and the first has a list of 3. The data and
     * banner columns are never set here, so they are saved as empty strings.
     */
    private Zhuanti convertToZhuanti(Xhn_Zhuanti xhncloudZhuanti_Date) {
        Zhuanti zhuanti = new Zhuanti();
        zhuanti.descriptions = xhncloudZhuanti_Date.descriptions;
        zhuanti.id = xhncloudZhuanti_Date.id;
        zhuanti.picurl = xhncloudZhuanti_Date.picurl;
        zhuanti.title = xhncloudZhuanti_Date.title;
        zhuanti.url = xhncloudZhuanti_Date.url;

        List<Zhuanti_tag> zhuantiList = new ArrayList<Zhuanti_tag>();
        // getData() and each group's getData() are used without a null check, so the reply must
        // contain both lists; only the banner list may be absent.
        for (int i = 0; i < xhncloudZhuanti_Date.getData().size(); i++) {
            Zhuanti_tag zhuanti_date = new Zhuanti_tag();
            List<Zhuanti_data> zList = new ArrayList<Zhuanti_data>();
            zhuanti_date.TagID = xhncloudZhuanti_Date.getData().get(i).getID();
            zhuanti_date.TagName = xhncloudZhuanti_Date.getData().get(i).getTag();
            zhuanti_date.Cnt = xhncloudZhuanti_Date.getData().get(i).getCnt();
            for (int j = 0; j < xhncloudZhuanti_Date.getData().get(i).getData().size(); j++) {
                Zhuanti_data zhuanti_data = new Zhuanti_data();
                // newsID comes from DID, while the item's id below is parsed from ID.
                zhuanti_data.newsID = xhncloudZhuanti_Date.getData().get(i).getData().get(j).getDID();
                zhuanti_data.ClassID = xhncloudZhuanti_Date.getData().get(i).getData().get(j).getClassID();
                zhuanti_data.Url = xhncloudZhuanti_Date.getData().get(i).getData().get(j).getUrl();
                // IsPic arrives as a string and is parsed, so "1" becomes 1; a null or non-numeric
                // value throws NumberFormatException and aborts the whole conversion.
                zhuanti_data.IsPic = Integer.parseInt(xhncloudZhuanti_Date.getData().get(i).getData().get(j).getIsPic());
                zhuanti_data.IsAtlas = xhncloudZhuanti_Date.getData().get(i).getData().get(j).getIsAtlas();
                zhuanti_data.title = xhncloudZhuanti_Date.getData().get(i).getData().get(j).getTitle();
                zhuanti_data.PublishTime = xhncloudZhuanti_Date.getData().get(i).getData().get(j).getPublishTime().intValue();
                zhuanti_data.ClassCn = xhncloudZhuanti_Date.getData().get(i).getData().get(j).getClassCn();
                zhuanti_data.absContent = xhncloudZhuanti_Date.getData().get(i).getData().get(j).getAbsContent();
                zhuanti_data.zt = xhncloudZhuanti_Date.getData().get(i).getData().get(j).getZt();
                zhuanti_data.reply = xhncloudZhuanti_Date.getData().get(i).getData().get(j).getReply();
                zhuanti_data.tnum = xhncloudZhuanti_Date.getData().get(i).getData().get(j).getTnum();
                zhuanti_data.pic = xhncloudZhuanti_Date.getData().get(i).getData().get(j).getPic();
                zhuanti_data.id = Integer.parseInt(xhncloudZhuanti_Date.getData().get(i).getData().get(j).getID());

                News_list.setNewsItemType(zhuanti_data);

                zList.add(zhuanti_data);
                // The list is assigned inside the inner loop, so a group with no articles never
                // receives it and keeps whatever list Zhuanti_tag starts with.
                zhuanti_date.list = zList;
            }
            zhuantiList.add(zhuanti_date);
        }
        zhuanti.tagList = zhuantiList;

        // Banners are optional; when they are absent, bannerList stays the empty list the new
        // Zhuanti started with.
        if (xhncloudZhuanti_Date.getBanner() != null) {
            List<Zhuanti_banner> zBanner = new ArrayList<Zhuanti_banner>();
            for (int k = 0; k < xhncloudZhuanti_Date.getBanner().size(); k++) {
                Zhuanti_banner zhuanti_banner = new Zhuanti_banner();
                zhuanti_banner.ImgUrl = xhncloudZhuanti_Date.getBanner().get(k).pic;
                // The banner's string ID becomes the numeric adID, so "15" becomes 15.
                zhuanti_banner.adID = Integer.parseInt(xhncloudZhuanti_Date.getBanner().get(k).iD);
                zhuanti_banner.classid = xhncloudZhuanti_Date.getBanner().get(k).classID;
                zhuanti_banner.ADName = xhncloudZhuanti_Date.getBanner().get(k).title;
                zhuanti_banner.LinkUrl = xhncloudZhuanti_Date.getBanner().get(k).url;
                zhuanti_banner.ADType = xhncloudZhuanti_Date.getBanner().get(k).isAtlas;

                // reply is copied only when present, so 12 becomes "12"; otherwise the banner's
                // reply is left as Zhuanti_banner sets it.
                if (xhncloudZhuanti_Date.getBanner().get(k).reply != null) {
                    //读取banner的评论数
                    zhuanti_banner.reply = String.valueOf(xhncloudZhuanti_Date.getBanner().get(k).reply);
                }

                // Each banner with a biaoqian overwrites the same Zhuanti tag, so the last
                // non-null value wins: banners with "A", null and "B" leave tag "B".
                if (xhncloudZhuanti_Date.getBanner().get(k).biaoqian != null) {
                    //读取banner的标签字段
                    zhuanti.tag = xhncloudZhuanti_Date.getBanner().get(k).biaoqian;
                }

                zBanner.add(zhuanti_banner);
            }
            zhuanti.bannerList = zBanner;
        }

        return zhuanti;
    }

    /**
     * Cloud counterpart of convertToZhuanti, with the same tag and article nesting but no banners,
     * so tag, data and banner keep their empty defaults. Each article's newsID comes from getId,
     * zt is fixed, and reply and id are not set here.
     */
    private Zhuanti convertCloudToZhuanti(XhnCloud_Zhuanti xhnCloud_zhuanti) {
        Zhuanti zhuanti = new Zhuanti();
        zhuanti.descriptions = xhnCloud_zhuanti.getDescriptions();
        zhuanti.id = xhnCloud_zhuanti.getId();
        zhuanti.picurl = xhnCloud_zhuanti.getPicurl();
        zhuanti.title = xhnCloud_zhuanti.getTitle();
        zhuanti.url = xhnCloud_zhuanti.getUrl();

        List<Zhuanti_tag> zhuantiList = new ArrayList<Zhuanti_tag>();
        for (int i = 0; i < xhnCloud_zhuanti.getData().size(); i++) {
            Zhuanti_tag zhuanti_date = new Zhuanti_tag();
            List<Zhuanti_data> zList = new ArrayList<Zhuanti_data>();
            zhuanti_date.TagID = xhnCloud_zhuanti.getData().get(i).getId();
            zhuanti_date.TagName = xhnCloud_zhuanti.getData().get(i).getTag();
            zhuanti_date.Cnt = xhnCloud_zhuanti.getData().get(i).getCnt();
            // Every group's getSubDates() must be non-null; an empty one leaves that tag's list
            // unassigned, as in convertToZhuanti.
            for (int j = 0; j < xhnCloud_zhuanti.getData().get(i).getSubDates().size(); j++) {
                Zhuanti_data zhuanti_data = new Zhuanti_data();
                zhuanti_data.newsID = xhnCloud_zhuanti.getData().get(i).getSubDates().get(j).getId();
                zhuanti_data.ClassID = xhnCloud_zhuanti.getData().get(i).getSubDates().get(j).getClassId();
                zhuanti_data.Url = xhnCloud_zhuanti.getData().get(i).getSubDates().get(j).getUrl();
                zhuanti_data.IsPic = Integer.parseInt(xhnCloud_zhuanti.getData().get(i).getSubDates().get(j).getIsPic());
                zhuanti_data.IsAtlas = xhnCloud_zhuanti.getData().get(i).getSubDates().get(j).getIsAtlas();
                zhuanti_data.title = xhnCloud_zhuanti.getData().get(i).getSubDates().get(j).getTitle();
                zhuanti_data.PublishTime = xhnCloud_zhuanti.getData().get(i).getSubDates().get(j).getPublishTime();
                zhuanti_data.ClassCn = xhnCloud_zhuanti.getData().get(i).getSubDates().get(j).getClassName();
                zhuanti_data.absContent = xhnCloud_zhuanti.getData().get(i).getSubDates().get(j).getAbsContent();
                // zt is not read from the cloud item; every article built here gets 1.
                zhuanti_data.zt = 1;
                zhuanti_data.tnum = xhnCloud_zhuanti.getData().get(i).getSubDates().get(j).getTnum();
                zhuanti_data.pic = xhnCloud_zhuanti.getData().get(i).getSubDates().get(j).getPic();
                News_list.setNewsItemType(zhuanti_data);
                zList.add(zhuanti_data);
                zhuanti_date.list = zList;
            }
            zhuantiList.add(zhuanti_date);
        }
        zhuanti.tagList = zhuantiList;

        return zhuanti;
    }

    /**
     * Null input is ignored. The id lookup decides between create and update, and an unchanged row
     * is left as it is, so no write happens.
     */
    private void saveZhuanti(Zhuanti zhuanti) {
        if (zhuanti != null) {
            RuntimeExceptionDao<Zhuanti, Integer> zhuantiDao = NewsDBHelper.getInstance(context).getDBDao(Zhuanti.class);
            Zhuanti oldZhuanti = zhuantiDao.queryForId(zhuanti.id);
            // 缓存中已存在时仅在内容变化后更新，否则插入
            if (oldZhuanti != null) {
            	// oldZhuanti is typed Zhuanti, so this calls the field-by-field equals(Zhuanti)
            	// overload, which ignores tagList and bannerList.
            	if(!zhuanti.equals(oldZhuanti)){
        		    zhuantiDao.update(zhuanti);
        	    }
            } else {
                zhuantiDao.create(zhuanti);
            }
        }
    }

}
