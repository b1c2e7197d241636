/*
 * Removes a favorite from the local table through HttpService. startDelRequest packs the key (id,
 * classid, zt) into Intent extras with api 6 and this parser class, and starts the service. parser
 * reads those extras and deletes every row matching the key. It then sends a code and message back
 * to the callback Messenger.
 */
package cn.com.elrotor.mobile.xhnnews.favorite.parser;

import android.content.Context;
import android.content.Intent;
import android.os.Messenger;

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
 * 删除收藏数据
 */

public class ShoucangDelParser implements BaseParser {

	/**
	 * 删除本地收藏
	 *
	 * @param context
	 * @param oauth_token
	 * @param callback 在handleMessage处理收藏成功回调
	 */
	public static void startDelRequest(Context context, String oauth_token, String newsid, String classId, String zt, Messenger callback) {

		Intent intent = new Intent(context, HttpService.class);
		intent.putExtra("api", 6);
		intent.putExtra("msg", callback);
		intent.putExtra("parser", ShoucangDelParser.class);
		intent.putExtra("oauth_token", oauth_token);
		intent.putExtra("id", newsid);
		intent.putExtra("classid", classId);
		// zt travels as a String; parser parses it with Integer.parseInt, so it must be numeric.
		intent.putExtra("zt", zt);
		context.startService(intent);

	}

	@Override
	public void parser(HttpService service, Intent response) throws Exception {
		String result_msg = "取消收藏";
		int result = 1;

		if(service==null){
			Logcat.I("无法找到网络服务！");
			throw  new NullPointerException();
		}
		String newsID = response.getStringExtra("id");
		String cid = response.getStringExtra("classid");
		int zt = Integer.parseInt(response.getStringExtra("zt"));

        NewsDBHelper dbHelper = NewsDBHelper.getInstance(service);
		RuntimeExceptionDao<Shoucang,Integer> dao=dbHelper.getDBDao(Shoucang.class);
		Map<String ,Object> map=new HashMap<String ,Object>();
		map.put("newsID", newsID);
		map.put("classId", cid);
		map.put("zt", zt);
		// Same newsID, classId and zt lookup used when the favorite is added.
		List<Shoucang> cs=dao.queryForFieldValues(map);
		if (cs != null && cs.size() > 0) {
			// The result counts as success only when exactly one row is deleted. When no row
			// matches, the reply is "已取消" with result 1.
			int re = dao.delete(cs);
			if (re == 1) {
				result_msg = "取消收藏";
			} else {
				result_msg = "取消收藏失败！";
				result = -1;
			}
		} else {
			result_msg = "已取消";
		}


		service.sendResult(response, result, result_msg, null);

	}

}
