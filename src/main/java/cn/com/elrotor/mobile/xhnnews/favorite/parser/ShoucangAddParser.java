/*
 * Saves a news item to the local favorites table through HttpService. startAddRequest copies the
 * item's fields into Intent extras, tagged with api 5 and this parser class, and starts the
 * service. parser reads the same extra keys back, rebuilds a Shoucang and inserts or updates it.
 * It then reports a result code and message to the callback Messenger through sendResult.
 * isFavorited skips the service and queries the table directly.
 */
package cn.com.elrotor.mobile.xhnnews.favorite.parser;

import android.content.Context;
import android.content.Intent;
import android.os.Messenger;
import android.text.TextUtils;

import cn.com.elrotor.mobile.base.util.Logcat;
import cn.com.elrotor.mobile.network.BaseParser;
import cn.com.elrotor.mobile.network.http.HttpService;
import cn.com.elrotor.mobile.xhnnews.db.NewsDBHelper;
import cn.com.elrotor.mobile.xhnnews.favorite.db.Shoucang;

import com.j256.ormlite.dao.RuntimeExceptionDao;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 新增收藏数据，本地插入
 */

public class ShoucangAddParser implements BaseParser {

	/**
	 * 添加收藏，
	 *
	 * @param context
	 * @param oauth_token
	 * @param news 收藏的数据
	 * @param callback 在handleMessage处理收藏成功回调
	 */
	public static void startAddRequest(Context context, String oauth_token, Shoucang news, Messenger callback){

		Intent intent = new Intent(context, HttpService.class);
		intent.putExtra("api", 5);
		intent.putExtra("msg", callback);
		intent.putExtra("parser", ShoucangAddParser.class);
		intent.putExtra("oauth_token", oauth_token);
		// newsID and zt are sent as strings; parser runs Integer.parseInt on "zt", so zt must stay
		// numeric.
		intent.putExtra("id", news.newsID+"");
		intent.putExtra("tid", news.tid);
		intent.putExtra("classid", news.ClassID);
		intent.putExtra("zt", news.zt+"");
		intent.putExtra("ClassCn", news.ClassCn);
		intent.putExtra("flag", news.flag);
		intent.putExtra("IsAtlas", news.IsAtlas);
		intent.putExtra("IsPic", news.IsPic);
		intent.putExtra("pic", news.pic);
		intent.putExtra("PublishTime", news.PublishTime);
		intent.putExtra("title", news.title);
		intent.putExtra("url", news.Url);
		intent.putExtra("ImageUrl1", news.ImageUrl1);
		intent.putExtra("ImageUrl2", news.ImageUrl2);
		intent.putExtra("ImageUrl3", news.ImageUrl3);
		intent.putExtra("IsBigPic", news.IsBigPic);
		intent.putExtra("BigPic", news.BigPic);
		intent.putExtra("itemType", news.itemType);
		context.startService(intent);

	}


	/**
	 * Returns 1 when at least one row matches every non-empty argument and 0 otherwise. Empty or
	 * null arguments are left out of the filter, so passing only a url matches on the Url column
	 * alone.
	 */
	public static int isFavorited(Context context,String newsID,String classId,String zt,String url){
        NewsDBHelper dbHelper = NewsDBHelper.getInstance(context);
		RuntimeExceptionDao<Shoucang,Integer> dao=dbHelper.getDBDao(Shoucang.class);
		Map<String ,Object> map=new HashMap<>();
		if(!TextUtils.isEmpty(newsID))
			map.put("newsID", newsID);
		if(!TextUtils.isEmpty(classId))
			map.put("classId", classId);
		if(!TextUtils.isEmpty(zt))
			map.put("zt", zt);
		if(!TextUtils.isEmpty(url))
			map.put("Url", url);
		List<Shoucang> cs=dao.queryForFieldValues(map);
		if(cs!=null&&cs.size()>0)
			return 1;
		return 0;
	}

	@Override
	public void parser(HttpService service, Intent response) throws Exception {
		String result_msg = "收藏成功";
		int result = 1;

		if(service==null){
			Logcat.I("无法找到网络服务！");
			throw  new NullPointerException();
		}
		String newsID = response.getStringExtra("id");
		String tid = response.getStringExtra("tid");
		String cid = response.getStringExtra("classid");
		// A missing or non-numeric "zt" extra throws NumberFormatException out of parser before
		// any database work.
		int zt = Integer.parseInt(response.getStringExtra("zt"));
		String classCn = response.getStringExtra("ClassCn");
		// Absent extras fall back to flag 3, IsAtlas, IsPic and IsBigPic 0, PublishTime 0 and
		// itemType -1.
		int flag = response.getIntExtra("flag", 3);
		int isAtlas = response.getIntExtra("IsAtlas", 0);
		int isPic = response.getIntExtra("IsPic", 0);
		String pic = response.getStringExtra("pic");
		long publishTime = response.getLongExtra("PublishTime",0);
		response.getStringExtra("Statusdirect");
		String title = response.getStringExtra("title");
		String url = response.getStringExtra("url");
		String imageUrl1 = response.getStringExtra("ImageUrl1");
		String imageUrl2 = response.getStringExtra("ImageUrl2");
		String imageUrl3 = response.getStringExtra("ImageUrl3");
		int itemtType = response.getIntExtra("itemType", -1);

		int isbigpic = response.getIntExtra("IsBigPic", 0);
		String bigpic = response.getStringExtra("BigPic");

        NewsDBHelper dbHelper = NewsDBHelper.getInstance(service);
		RuntimeExceptionDao<Shoucang,Integer> dao=dbHelper.getDBDao(Shoucang.class);
		// An item is identified by newsID, classId and zt; url is not part of the key.
		// ShoucangDelParser uses the same key.
		Map<String ,Object> map=new HashMap<String ,Object>();
		map.put("newsID", newsID);
		map.put("classId", cid);
		map.put("zt", zt);
		List<Shoucang> cs=dao.queryForFieldValues(map);
		Shoucang c = new Shoucang();
		c.newsID = newsID;
		c.tid = tid;
		c.ClassID = cid;
		c.zt = zt;
		c.ClassCn = classCn;
		c.flag = flag;
		c.IsAtlas = isAtlas;
		c.IsPic = isPic;
		c.pic = pic;
		c.PublishTime = publishTime;
		c.title = title;
		c.Url = url;
		c.ImageUrl1 = imageUrl1;
		c.ImageUrl2 = imageUrl2;
		c.ImageUrl3 = imageUrl3;
		c.IsBigPic = isbigpic;
		c.BigPic = bigpic;
		c.itemType = itemtType;
		// An existing match is overwritten, keeping its id, only when the stored row is not equal
		// to the new one. Either way the reply is "已收藏" with result 1.
		if (cs != null && cs.size() > 0) {
			if (!cs.get(0).equals(c)) {
				c.id = (cs.get(0).id);
				dao.update(c);
			}
			result_msg = "已收藏";
		} else {
			// create returns the number of rows inserted; anything other than 1 becomes result -1.
			int re = dao.create(c);
			if (re != 1) {
				result_msg = "收藏失败!";
				result = -1;
			} else {
				result_msg = "收藏成功";
			}
		}


		// No data object is returned for an add; the caller gets only the code and the message.
		service.sendResult(response, result, result_msg, null);

	}

}
