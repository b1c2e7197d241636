/*
 * A Retrofit interface with two GET calls to the same path. The action parameter in the query map
 * decides whether the server returns the list or a single message.
 */
package cn.com.elrotor.mobile.xhnmessage.my.api;

import cn.com.elrotor.mobile.xhnmessage.my.bean.MyMessageDetailPackage;
import cn.com.elrotor.mobile.xhnmessage.my.bean.MyMessagePackage;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

/**
 * The user's messages on the Xhn server (wxhnpush.php): the list (action get_user_msg, page from
 * 0, limit) and one message's content (action get_user_msg_content, ID), both by oauth_token.
 */
public interface MyMessageApi {
    /**
     * Emits one page of messages. The action and paging values must be in params, because the path
     * alone does not choose the list.
     */
    @GET("wxhnpush.php")
    Observable<MyMessagePackage> fetchMessages(@QueryMap Map<String, String> params);

    /**
     * Emits one message's content. params must carry the detail action and the message ID.
     */
    @GET("wxhnpush.php")
    Observable<MyMessageDetailPackage> fetchMessageDetail(@QueryMap Map<String, String> params);
}
