/*
 * Pages through locally stored favorites. startGetRequest sends a zero-based page and a page size
 * to HttpService, tagged with api 7 and this parser class. parser loads every row, newest id
 * first, and cuts the requested page out in memory. It returns code 1 with the page, 2 past the
 * end, or 3 when the table is empty.
 */
package cn.com.elrotor.mobile.xhnnews.favorite.parser;

import android.content.Context;
import android.content.Intent;
import android.os.Messenger;

import cn.com.elrotor.mobile.base.util.Logcat;
import cn.com.elrotor.mobile.network.BaseParser;
import cn.com.elrotor.mobile.network.http.HttpService;
import cn.com.elrotor.mobile.network.xhn.XhnAPI;
import cn.com.elrotor.mobile.xhnnews.db.NewsDBHelper;
import cn.com.elrotor.mobile.xhnnews.favorite.db.Shoucang;

import com.j256.ormlite.dao.RuntimeExceptionDao;

import java.util.List;

/**
 * 获取收藏列表
 */

public class ShoucangGetParser implements BaseParser {

	/**
	 * 获取收藏列表
	 *
	 * @param context
	 * @param oauth_token
	 * @param callback 在handleMessage处理收藏列表
	 * @param page 页码
	 * @param limit 每页大小
	 */
	public static void startGetRequest(Context context, String oauth_token, int limit, int page, Messenger callback){

		Intent intent = new Intent(context, HttpService.class);
		intent.putExtra("api", 7);
		intent.putExtra("msg", callback);
		intent.putExtra("parser", ShoucangGetParser.class);
		intent.putExtra("oauth_token", oauth_token);
		intent.putExtra("limit", limit);
		intent.putExtra("page", page);
		context.startService(intent);

	}

	@Override
	public void parser(HttpService service, Intent response) throws Exception {
		String result_msg = "抱歉，出错了...";
		int result = 1;

		if(service==null){
			Logcat.I("无法找到网络服务！");
			throw  new NullPointerException();
		}
		// When absent, limit defaults to XhnAPI.pageSize and page to the first page, 0.
		int limit = response.getIntExtra("limit", XhnAPI.pageSize);
		int page = response.getIntExtra("page", 0);

        NewsDBHelper dbHelper = NewsDBHelper.getInstance(service);
		RuntimeExceptionDao<Shoucang,Integer> dao=dbHelper.getDBDao(Shoucang.class);
		// Sorting by id descending puts the most recently inserted favorites first.
		List<Shoucang> cs=dao.queryBuilder().orderBy("id",false).query();

		if (cs == null || (cs != null && cs.size() == 0)) {
			result = 3;
			result_msg = "没有收藏新闻，快去收藏一些吧！";
		} else if(cs.size()<=(page*limit)){
			result = 2;
		} else {
			cs = cs.subList(page*limit,cs.size()<((page+1)*limit)?cs.size():((page+1)*limit));
		}

		service.sendResult(response, result, result_msg, cs);

	}

}
