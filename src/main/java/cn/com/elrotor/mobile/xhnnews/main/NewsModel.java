/*
 * Reads two JSON strings cached in shared preferences and parses them into NewsTop and Huodong
 * beans. Each getter returns a bean with default fields when nothing is cached. Otherwise it needs
 * every required key present, and it uses the inherited context handed to create in the
 * constructor.
 */
package cn.com.elrotor.mobile.xhnnews.main;

import android.content.Context;
import android.text.TextUtils;

import cn.com.elrotor.mobile.base.model.BaseModel;
import cn.com.elrotor.mobile.base.preferencefile.SharedPreferencesTools;
import cn.com.elrotor.mobile.xhnnews.main.bean.Huodong;
import cn.com.elrotor.mobile.xhnnews.main.bean.NewsTop;

import org.json.JSONException;
import org.json.JSONObject;

public class NewsModel extends BaseModel {

    public NewsModel(Context context) {
        create(context);
    }

    public NewsTop getNewsTop() throws JSONException {
        NewsTop newsTop = new NewsTop();
        String bgJson = SharedPreferencesTools.getNewsTopbg(context);
        // An empty or null cache returns the new bean untouched instead of throwing.
        if (TextUtils.isEmpty(bgJson)) {
            return newsTop;
        }
        // Malformed JSON throws here, and each getString below throws when its key is missing, so
        // one absent key aborts the whole parse.
        JSONObject object = new JSONObject(bgJson);
        newsTop.bg_android = object.getString("bg_android");
        newsTop.icon_android = object.getString("icon_android");
        newsTop.icon_head_user = object.getString("icon_head_user");
        newsTop.icon_head_search = object.getString("icon_head_search");
        newsTop.icon_head_audio = object.getString("icon_head_audio");
        newsTop.icon_head_news_paper = object.getString("icon_head_news_paper");
        newsTop.color_head_audio_play = object.getString("color_head_audio_play");
        newsTop.icon_head_column = object.getString("icon_head_column");
        newsTop.color_column_text_normal = object.getString("color_column_text_normal");
        newsTop.color_column_text_selected = object.getString("color_column_text_selected");
        newsTop.color_column_text_underline = object.getString("color_column_text_underline");
        return newsTop;
    }

    public Huodong getHuodong() throws JSONException {
        Huodong huodong = new Huodong();
        String bgJson = SharedPreferencesTools.getHuodong(context);
        if (TextUtils.isEmpty(bgJson)) {
            return huodong;
        }
        JSONObject object = new JSONObject(bgJson);
        huodong.pic_small = object.getString("pic_small");
        huodong.pic_big = object.getString("pic_big");
        // IsAtlas is the only optional key and becomes -1 when absent or not a number.
        huodong.IsAtlas = object.optInt("IsAtlas", -1);
        // The JSON keys here are capitalised ("ID", "ClassID", "Url") while the bean fields are
        // not.
        huodong.id = object.getString("ID");
        huodong.classid = object.getString("ClassID");
        huodong.url = object.getString("Url");
        return huodong;
    }

}
