/*
 * Fetches the user's message pages and single message details from the Xhn service and keeps a
 * local ORMLite copy of the list, which is handed back on failure. Each request starts from
 * XhnAPI's common parameters plus an action and its arguments. It subscribes on the io scheduler,
 * delivers on the main thread, and passes its subscription to addDisposable. A page result goes to
 * the callback first; then the cached rows from page*limit onward are inserted, updated or trimmed
 * to match, and the unread count is saved and posted on RxBus. Detail results update the matching
 * cached row's content fields.
 */
package cn.com.elrotor.mobile.xhnmessage.my;

import android.content.Context;

import cn.com.elrotor.mobile.base.model.BaseListCallbackInterface;
import cn.com.elrotor.mobile.base.model.BaseModel;
import cn.com.elrotor.mobile.base.preferencefile.SharedPreferencesTools;
import cn.com.elrotor.mobile.base.rxbus.RxBus;
import cn.com.elrotor.mobile.base.rxbus.event.MessageEvent;
import cn.com.elrotor.mobile.network.BaseBean;
import cn.com.elrotor.mobile.network.Network;
import cn.com.elrotor.mobile.network.NetworkObserver;
import cn.com.elrotor.mobile.network.xhn.XhnAPI;
import cn.com.elrotor.mobile.xhnmessage.db.MessageDBHelper;
import cn.com.elrotor.mobile.xhnmessage.my.api.MyMessageApi;
import cn.com.elrotor.mobile.xhnmessage.my.bean.MyMessage;
import cn.com.elrotor.mobile.xhnmessage.my.bean.MyMessageDetailPackage;
import cn.com.elrotor.mobile.xhnmessage.my.bean.MyMessagePackage;

import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.QueryBuilder;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.sql.SQLException;
import java.util.List;
import java.util.Map;

public class MyMessageModel extends BaseModel {

    public MyMessageModel(Context context) {
        create(context);
    }

    /**
     * page is zero-based: page 0 is the first page, and the cached window for a page starts at row
     * page*limit. callback may be null, and each use of it is guarded.
     */
    public void loadMessages(final int page, final int limit, final BaseListCallbackInterface<MyMessagePackage> callback) {
        Map<String, String> headers = XhnAPI.getCommonParams();
        headers.put("action", "get_user_msg");
        headers.put("page", String.valueOf(page));
        headers.put("limit", String.valueOf(limit));
        Network.createXhnService(MyMessageApi.class).fetchMessages(headers)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NetworkObserver<MyMessagePackage>(this) {
                    @Override
                    public void onResult(MyMessagePackage mmp) {
                        // listBean is dereferenced without a check, so the response must always
                        // carry it.
                        if (mmp.listBean.list != null && mmp.listBean.list.size() > 0) {
                            if (callback != null) {
                                callback.onSuccess(mmp);
                            }
                        } else {
                            if (page > 0) { //没拿到数据，但不是第一页，应该是到头了，调onNoMore
                                if (callback != null) {
                                    callback.onNoMore();
                                }
                            } else { //没拿到数据，是第一页，应该是没有数据了，调onNoData
                                if (callback != null) {
                                    callback.onNoData();
                                }
                            }
                        }

                        // The cache is synced after the callback. It is also synced when the list
                        // is empty, since an empty list can still trim rows below.
                        if (mmp.listBean.list != null) {
                            @SuppressWarnings("unchecked") RuntimeExceptionDao<MyMessage, Integer> dao = MessageDBHelper.getInstance().getDao(MyMessage.class);
                            // Rows are matched to server items by their position in the full
                            // table, not by message ID, so the table order must follow the
                            // server's order.
                            List<MyMessage> localMessage = dao.queryForAll();
                            for (int i = 0; i < mmp.listBean.list.size(); i++) {
                                MyMessage message = mmp.listBean.list.get(i);
                                // Example: page 1, limit 20 and i 3 target row 23. With only 23
                                // cached rows (0 to 22) the message is inserted; otherwise the row
                                // at 23 is compared.
                                if (localMessage.size() <= page * limit + i) { //本地数据库没有数据
                                    dao.create(message);
                                } else if (!message.equals(localMessage.get(page * limit + i))) { //本地数据库中的数据与服务器返回的不同，使用服务器数据
                                    // The cached row's dbId is copied onto the server object so
                                    // the update overwrites that row.
                                    message.dbId = localMessage.get(page * limit + i).dbId;
                                    dao.update(message);
                                }
                            }
                            if (mmp.listBean.list.size() < limit) { //拿到的数据量不足，比如最后一页
                                if (localMessage.size() > page * limit + mmp.listBean.list.size()) { //本地数据库中有多余的数据，删除
                                    // Example: page 2, limit 10, 4 items returned and 30 cached
                                    // rows. Rows 24 to 29 are deleted, which leaves the cache at
                                    // 24 rows.
                                    dao.delete(localMessage.subList(page * limit + mmp.listBean.list.size(), localMessage.size()));
                                }
                            }
                        }

                        // The unread count from the response is saved and broadcast whether or not
                        // any messages came back.
                        SharedPreferencesTools.setMyMessageUnreadNum(context, mmp.listBean.unread);
                        RxBus.getDefault().post(new MessageEvent(mmp.listBean.unread));
                    }

                    // Failure path: the caller gets onFailure with a package built from the
                    // BaseBean and holding the cached rows for the same page.
                    @Override
                    public void onBeanResult(BaseBean baseBean) {
                        if (!SharedPreferencesTools.isLogin(context)) { // 如果当前未登录，则未读消息数量设置为0
                            SharedPreferencesTools.setMyMessageUnreadNum(context, 0);
                            RxBus.getDefault().post(new MessageEvent(0));
                        }

                        @SuppressWarnings("unchecked") RuntimeExceptionDao<MyMessage, Integer> dao = MessageDBHelper.getInstance().getDao(MyMessage.class);
                        List<MyMessage> localMessage = null;

                        try {
                            @SuppressWarnings("unchecked") QueryBuilder<MyMessage, Integer> builder = (QueryBuilder<MyMessage, Integer>) dao.queryBuilder();
                            // Reads the same window that the sync writes; for example, page 2 with
                            // limit 10 reads rows 20 to 29.
                            localMessage = builder.offset((long) page * limit).limit((long) limit).query();
                        } catch (SQLException e) {
                            // On a query error localMessage stays null, so the package carries a
                            // null list.
                            e.printStackTrace();
                        }
                        MyMessagePackage myMessagePackage = new MyMessagePackage(baseBean);
                        myMessagePackage.listBean.list = localMessage;
                        if (callback != null) {
                            callback.onFailure(myMessagePackage);
                        }
                    }

                    @Override
                    public void onFinished() {
                        if (callback != null) {
                            callback.onFinish();
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }
                });
    }

    /**
     * Unlike loadMessages, this method uses callback without null checks, so it must be non-null.
     */
    public void loadDetail(final String id, final BaseListCallbackInterface<MyMessageDetailPackage> callback) {
        Map<String, String> headers = XhnAPI.getCommonParams();
        headers.put("action", "get_user_msg_content");
        headers.put("ID", id);
        Network.createXhnService(MyMessageApi.class).fetchMessageDetail(headers)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NetworkObserver<MyMessageDetailPackage>(this) {
                    @Override
                    public void onResult(MyMessageDetailPackage mmdp) {
                        // Success is delivered before the cache update. The update only touches a
                        // row already cached under this ID; an uncached message is not inserted.
                        callback.onSuccess(mmdp);

                        @SuppressWarnings("unchecked") RuntimeExceptionDao<MyMessage, Integer> dao = MessageDBHelper.getInstance().getDao(MyMessage.class);
                        List<MyMessage> localMessage = dao.queryForEq("ID", id);
                        if (localMessage.size() > 0) {
                            MyMessage message = localMessage.get(0);
                            // Only these five fields are copied from the detail onto the cached
                            // row; the row's other fields keep their cached values.
                            message.Content = mmdp.detail.Content;
                            message.IsRead = mmdp.detail.IsRead;
                            message.NewsID = mmdp.detail.NewsID;
                            message.PostID = mmdp.detail.PostID;
                            message.Type = mmdp.detail.Type;
                            dao.update(message);
                        }
                    }

                    @Override
                    public void onBeanResult(BaseBean baseBean) {
                        MyMessageDetailPackage myMessageDetailPackage = new MyMessageDetailPackage(baseBean);
                        @SuppressWarnings("unchecked") RuntimeExceptionDao<MyMessage, Integer> dao = MessageDBHelper.getInstance().getDao(MyMessage.class);
                        // If the message is cached, its stored row is returned as the detail;
                        // otherwise detail is left as the constructor set it.
                        List<MyMessage> localMessage = dao.queryForEq("ID", id);
                        if (localMessage.size() > 0) {
                            myMessageDetailPackage.detail = localMessage.get(0);
                        }
                        callback.onFailure(myMessageDetailPackage);
                    }

                    @Override
                    public void onFinished() {
                        callback.onFinish();
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }
                });
    }
}
