/*
 * Keeps the local channel table in step with the server list and answers the channel screens'
 * queries from it. refreshDingyueList returns the cached rows at once; when the network result
 * arrives it restores from backup if needed, merges the result row by row, deletes vanished rows,
 * shifts orders around newly added columns, saves the whole table as JSON in preferences and
 * reports through the callback. The static writers (saveDingyueOrders, updateDingyue) also set the
 * lanmu-set flag and refresh the backup. State shared through SharedPreferences is the column
 * version, the lanmu-set flag, the joined category names and the backup string.
 */
package cn.com.elrotor.mobile.xhnnews.dingyue.model;

import android.content.Context;
import android.text.TextUtils;

import cn.com.elrotor.mobile.base.model.BaseModel;
import cn.com.elrotor.mobile.base.model.NoRefreshCallbackInterface;
import cn.com.elrotor.mobile.base.preferencefile.SharedPreferencesTools;
import cn.com.elrotor.mobile.base.rxbus.RxBus;
import cn.com.elrotor.mobile.base.rxbus.event.ShowNewColumnEvent;
import cn.com.elrotor.mobile.base.util.GsonUtils;
import cn.com.elrotor.mobile.network.BaseBean;
import cn.com.elrotor.mobile.network.NetworkObserver;
import cn.com.elrotor.mobile.xhnnews.api.NewsApi;
import cn.com.elrotor.mobile.xhnnews.api.beans.DingyueListBean;
import cn.com.elrotor.mobile.xhnnews.db.NewsDBHelper;
import cn.com.elrotor.mobile.xhnnews.dingyue.clouddingyue.bean.Dingyue_parent;
import cn.com.elrotor.mobile.xhnnews.dingyue.db.Dingyue_list;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.j256.ormlite.dao.RuntimeExceptionDao;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class DingyueListModel extends BaseModel {


    /**
     * Returns the rows visible before the request; the merged list reaches the caller only through
     * callback.onSuccess, after onResult has rewritten the table.
     */
    public ArrayList<Dingyue_list> refreshDingyueList(
        final Context context, final NoRefreshCallbackInterface<BaseBean> callback) {
        ArrayList<Dingyue_list> localData = queryDingyueList(context);
        NewsApi.loadDingyueList(new NetworkObserver<DingyueListBean>(DingyueListModel.this) {

            @Override
            public void onResult(DingyueListBean res) {
                // Runs before the first-save check below, so an emptied table refilled from backup
                // is not treated as a first install.
                restoreFromBackup(context);
                boolean dingyueListChange = false;
                int oldColumnVersion = SharedPreferencesTools.getColumnVersion(context);
                boolean versionChange = false;
                // A stored version of 1 is never replaced, and a change counts only when the
                // server value is strictly higher. Example: stored 3 and server 5 stores 5 with
                // versionChange true; stored 1 and server 5 leaves both untouched.
                if (oldColumnVersion != 1 && res.version > oldColumnVersion) {
                    //旧版本不为1且新版本更高，记录新版本
                    SharedPreferencesTools.setColumnVersion(context, res.version);
                    versionChange = true;
                }
                // Set by saveDingyueOrders, updateDingyue and the order shifting below; while true
                // and the version is unchanged, the merge keeps the user's dingyue_orders.
                boolean lanmuSeted = SharedPreferencesTools.ifLanmuSeted(context);
                RuntimeExceptionDao<Dingyue_list, Integer> dingyueDao = NewsDBHelper.getInstance(
                    context).getDBDao(Dingyue_list.class);
                String columnTypes = "";
                //是否为第一次保存
                boolean isFirstSaveDB = dingyueDao.countOf() == 0;
                boolean isRefreshRedPoint = false;//是否有新增栏目（需要显示红点）

                for (DingyueListBean.ChannelCategory dingyue_list_category : res.data) {
                    String type = dingyue_list_category.name;
                    //用,来拼接各个type
                    if (!TextUtils.isEmpty(type)) {
                        columnTypes += type;
                        // A comma follows each non-empty name except the one in the last category,
                        // e.g. categories A, B, C give "A,B,C".
                        if (res.data.indexOf(dingyue_list_category) != res.data.size() - 1) {
                            columnTypes += ",";
                        }
                    }
                    //循环数据对比库的刷新状态
                    for (DingyueListBean.Channel dingyue_list : dingyue_list_category.data) {
                        Dingyue_list dingyueTmp = buildDingyueFromChannel(
                            dingyue_list, dingyue_list_category.name);
                        Dingyue_list oldDingyue = dingyueDao.queryForId(dingyueTmp.getClassid());
                        // Row unknown locally: a server default gets noLogin 1 so it shows without
                        // subscribing.
                        if (oldDingyue == null) {//数据库不存在，添加
                            if (dingyueTmp.getDefult() == 1) {
                                //默认推荐栏目，可直接显示
                                dingyueTmp.setNoLogin(1);
                            }
                            if (!isFirstSaveDB) {//非第一次保存，新栏目添加isNew标志
                                dingyueTmp.setIsNew(1);
                                isRefreshRedPoint = true;
                            }
                            dingyueDao.create(dingyueTmp);
                        } else {//库存在
                            // Since isSameAs ignores the local fields, a row whose server data is
                            // unchanged is skipped without a write and does not set
                            // dingyueListChange.
                            if (!oldDingyue.isSameAs(dingyueTmp)) {//不相同时，做处理
                                //旧的或登录后默认显示的，均为设置可直接显示
                                if (dingyueTmp.getDefult() == 1 && oldDingyue.getDefult()
                                    == 0 && oldDingyue.getNoLogin() == 0) {
                                    dingyueTmp.setNoLogin(1);
                                } else if (dingyueTmp.getDefult() == 0 && oldDingyue.getDefult()
                                    == 1 && oldDingyue.getNoLogin() == 1
                                    && (!lanmuSeted || versionChange)) {
                                    //原先默认显示的，现由服务端设置为不是默认显示的
                                    //若未修改过栏目，或版本改变，则去掉noLogin字段
                                    dingyueTmp.setNoLogin(0);
                                } else {//其余情况保持原先可见状态不变
                                    dingyueTmp.setNoLogin(oldDingyue.getNoLogin());
                                }
                                //若手动修改过栏目排序，则保持原样
                                if (lanmuSeted && !versionChange) {
                                    dingyueTmp.setDingyueOrders(oldDingyue.getDingyueOrders());
                                } else {
                                    //否则将订阅排序置为orders顺序
                                    dingyueTmp.setDingyueOrders(dingyueTmp.getOrders());
                                }
                                // Keeps a pending red point until resetNewFlags clears it; update
                                // overwrites the whole row, so each local field must be copied
                                // here.
                                dingyueTmp.setIsNew(oldDingyue.getIsNew());
                                dingyueDao.update(dingyueTmp);
                            } else {
                                //内容相同，不用处理
                                continue;
                            }
                        }
                        // Reached only after a create or update, because unchanged rows leave
                        // through continue.
                        dingyueListChange = true;
                    }

                    //数据对比库，删除不存在于data中的栏目
                    List<Dingyue_list> dingyueListDB = dingyueDao.queryForEq(
                        "type", dingyue_list_category.name);
                    // Looks for removals only when the table holds more rows of this type than the
                    // server sent; with equal or fewer rows, none of this type is deleted. Types
                    // absent from the server list are never queried here.
                    if (dingyueListDB != null
                        && dingyueListDB.size() > dingyue_list_category.data.size()) {
                        for (int i = 0; i < dingyueListDB.size(); i++) {
                            Dingyue_list oldDingyueInList = dingyueListDB.get(i);
                            boolean needRemove = true;

                            for (int j = 0; j < dingyue_list_category.data.size(); j++) {
                                DingyueListBean.Channel newDingyueInList =
                                    dingyue_list_category.data.get(j);
                                if (Integer.valueOf(newDingyueInList.classid)
                                    == oldDingyueInList.getClassid()) {
                                    needRemove = false;
                                    break;
                                }
                            }
                            if (needRemove) {//库中新数据没有此条数据，删除此数据
                                dingyueDao.delete(oldDingyueInList);
                                dingyueListChange = true;
                            }
                        }
                    }
                }//for循环结束，处理了所有新的list

                //存储全部类型的拼接值
                SharedPreferencesTools.setColumnType(context, columnTypes);
                ArrayList<Dingyue_list> dingyue_list = new ArrayList<Dingyue_list>();
                dingyue_list.addAll(queryDingyueList(context));
                //处理新增栏目,指定排序到新出现栏目的同排序下
                if (isRefreshRedPoint) {
                    boolean needUpdateLanmuOrders = false;
                    for (int i = 0; i < dingyue_list.size(); i++) {
                        Dingyue_list tmp = dingyue_list.get(i);
                        if (tmp.getIsNew() == 1) {//找到newid
                            int orders = tmp.getDingyueOrders();
                            for (int index = 0; index < dingyue_list.size(); index++) {
                                Dingyue_list tmp1 = dingyue_list.get(index);
                                //找到序号与new一致的，然后变动后续排序
                                if (tmp1.getDingyueOrders() == orders
                                    && tmp1.getClassid() != tmp.getClassid()) {
                                    for (int j = index; j < dingyue_list.size(); j++) {
                                        //更改后续栏目序号，只动未新增栏目，其他新增保持
                                        Dingyue_list afterItem = dingyue_list.get(j);
                                        if (afterItem.getClassid() != tmp
                                            .getClassid() && afterItem.getIsNew() == 0) {
                                            afterItem.setDingyueOrders(afterItem.getDingyueOrders() + 1);
                                            dingyueDao.update(afterItem);
                                            needUpdateLanmuOrders = true;
                                            dingyueListChange = true;
                                        }
                                    }
                                    break;
                                }
                            }
                        }
                    }
                    //修改了后序的栏目排序，设置seted
                    if (needUpdateLanmuOrders) {
                        SharedPreferencesTools.setLanmuSeted(context);
                    }
                    dingyue_list.clear();
                    dingyue_list.addAll(queryDingyueList(context));
                }
                // The backup is rewritten only when a row was created, updated, deleted or
                // reordered.
                if (dingyueListChange) {
                    backupDingyueList(context);
                }
                if (isRefreshRedPoint) {
                    //有新增栏目，通知显示新栏目红点
                    RxBus.getDefault().post(new ShowNewColumnEvent());
                }
                // onSuccess when anything changed, onNoRefresh when the server list matched the
                // table.
                if (null != callback) {
                    if (dingyueListChange) {
                        callback.onSuccess(res);
                    } else {
                        callback.onNoRefresh();
                    }
                }
            }

            @Override
            public void onBeanResult(BaseBean res) {
                if (null != callback) {
                    callback.onFailure(res);
                }
            }

            @Override
            public void onFinished() {
                if (null != callback) {
                    callback.onFinish();
                }
            }

        });
        return localData;
    }

    /**
     * 查询订阅栏目列表
     *
     * @param context
     * @return 栏目列表
     */
    public static ArrayList<Dingyue_list> queryDingyueList(Context context) {
        RuntimeExceptionDao<Dingyue_list, Integer> mDBDao =
            NewsDBHelper.getInstance(context).getDBDao(Dingyue_list.class);
        ArrayList<Dingyue_list> dingyue_list = null;
        try {
            dingyue_list = new ArrayList<Dingyue_list>();
            List<Dingyue_list> dingyueAuthed = mDBDao.queryBuilder().orderBy("dingyue_orders", true)
                .where().eq("flag", 1).query();
            dingyue_list.addAll(dingyueAuthed);
            List<Dingyue_list> dingyueNolg = mDBDao.queryBuilder().orderBy("dingyue_orders", true)
                .where().eq("flag", 0).and().eq("noLogin", 1).query();
            dingyue_list.addAll(dingyueNolg);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return dingyue_list == null ? new ArrayList<Dingyue_list>() : dingyue_list;
    }

    /**
     * @param context
     * @param type 栏目类型
     * @return 栏目类型列表
     */
    public static ArrayList<Dingyue_list> queryDingyueListByType(Context context, String type) {
        RuntimeExceptionDao<Dingyue_list, Integer> mDBDao =
            NewsDBHelper.getInstance(context).getDBDao(Dingyue_list.class);
        ArrayList<Dingyue_list> columns = null;
        try {
            columns = (ArrayList<Dingyue_list>) mDBDao.queryBuilder().orderBy("orders", true).where()
                .eq("noLogin", 0).and().eq("flag", 0).and().eq("type", type).query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return columns == null ? new ArrayList<Dingyue_list>() : columns;
    }

    /**
     * Renumbers dingyue_orders 0, 1, 2… in myOrders order, e.g. [X, Y, Z] gives X=0, Y=1, Z=2, and
     * writes otherOrders as passed without renumbering. A null or empty myOrders returns without
     * writing, flagging or backing up.
     */
    public static void saveDingyueOrders(Context context, List<Dingyue_list> myOrders,
        List<Dingyue_list> otherOrders) {
        if (myOrders == null || myOrders.size() <= 0) {
            return;
        }
        RuntimeExceptionDao<Dingyue_list, Integer> mDBDao =
            NewsDBHelper.getInstance(context).getDBDao(Dingyue_list.class);
        // 按顺序重置栏目的订阅排序
        int order = 0;
        for (int i = 0; i < myOrders.size(); i++) {
            myOrders.get(i).setDingyueOrders(order++);
            mDBDao.update(myOrders.get(i));
        }
        if (otherOrders != null) {
            for (int j = 0; j < otherOrders.size(); j++) {
                mDBDao.update(otherOrders.get(j));
            }
        }
        SharedPreferencesTools.setLanmuSeted(context);
        backupDingyueList(context);
    }

    /**
     * 根据传入的classid，查找订阅栏目
     *
     * @param context
     * @param classid 标志
     * @return Dingyue_list对象
     */
    public static Dingyue_list queryDingyueById(Context context, int classid) {
        RuntimeExceptionDao<Dingyue_list, Integer> mDBDao =
            NewsDBHelper.getInstance(context).getDBDao(Dingyue_list.class);
        Dingyue_list dingyueList = null;
        dingyueList = mDBDao.queryForId(classid);
        return dingyueList;
    }

    /**
     * Returns -1 without writing when a row with noLogin 0 is passed and queryDingyueList has
     * exactly 5 rows; otherwise returns ORMLite's updated-row count.
     */
    public static int updateDingyue(Context context, Dingyue_list dingyue) {
        if (dingyue.getNoLogin() == 0) {
            //未登录默认显示的不会受数量影响
            if (queryDingyueList(context).size() == 5) {
                return -1;
            }
        }
        RuntimeExceptionDao<Dingyue_list, Integer> mDBDao =
            NewsDBHelper.getInstance(context).getDBDao(Dingyue_list.class);
        // Places a default-shown row after the last unsubscribed default-shown row, e.g. highest
        // dingyue_orders 7 gives 8; with none found, its own order is kept.
        if (dingyue.getNoLogin() == 1) {
            try {
                List<Dingyue_list> result = mDBDao.queryBuilder().limit(1L)
                    .orderBy("dingyue_orders", false).where()
                    .eq("noLogin", 1).and().eq("flag", 0)
                    .query();
                if (result != null && result.size() > 0) {
                    dingyue.setDingyueOrders(result.get(0).getDingyueOrders() + 1);
                }
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        // The flag and backup are written before the update below, so the backup holds the table
        // as it was before this row changed.
        SharedPreferencesTools.setLanmuSeted(context);
        backupDingyueList(context);
        return mDBDao.update(dingyue);
    }
    
    /**
     * Clears isNew on every flagged row, which removes all red points; it neither sets the
     * lanmu-set flag nor rewrites the backup.
     */
    public static void resetNewFlags(Context context) {
        RuntimeExceptionDao<Dingyue_list, Integer> mDBDao =
            NewsDBHelper.getInstance(context).getDBDao(Dingyue_list.class);
        List<Dingyue_list> newL = mDBDao.queryForEq("isNew", 1);
        if (newL != null) {
            for (int i = 0; i < newL.size(); i++) {
                Dingyue_list tmp = newL.get(i);
                tmp.setIsNew(0);
                mDBDao.update(tmp);
            }
        }
    }

    /**
     * Returns the first row ORMLite finds with this title, or null when none match.
     */
    public static Dingyue_list queryDingyueByTitle(Context context, String title) {
        RuntimeExceptionDao<Dingyue_list, Integer> mDBDao =
            NewsDBHelper.getInstance(context).getDBDao(Dingyue_list.class);
        List<Dingyue_list> list = mDBDao.queryForEq("title", title);
        return list != null && list.size() > 0 ? list.get(0) : null;
    }

    public static Dingyue_list queryDingyueByClassId(Context context, int classid) {
        RuntimeExceptionDao<Dingyue_list, Integer> mDBDao =
            NewsDBHelper.getInstance(context).getDBDao(Dingyue_list.class);
        return mDBDao.queryForId(classid);
    }

    /**
     * 创建默认订阅列表
     *
     * @return 默认订阅列表
     */
    public static ArrayList<Dingyue_list> createDefaultDingyueList() {
        ArrayList<Dingyue_list> dingyue_list = new ArrayList<Dingyue_list>();
        Dingyue_list firstList = new Dingyue_list();
        firstList.setClassid(1);
        firstList.setDefult(1);
        firstList.setFlag(1);
        firstList.setLbo("2328");
        firstList.setNoLogin(1);
        firstList.setOrders(1);
        firstList.setTitle("头条");
        dingyue_list.add(firstList);
        Dingyue_list second = new Dingyue_list();
        second.setClassid(2643);
        second.setDefult(1);
        second.setFlag(1);
        second.setLbo("");
        second.setNoLogin(1);
        second.setOrders(2);
        second.setTitle("精选");
        dingyue_list.add(second);
        Dingyue_list third = new Dingyue_list();
        third.setClassid(2388);
        third.setDefult(1);
        third.setFlag(1);
        third.setLbo("2718");
        third.setNoLogin(1);
        third.setOrders(3);
        third.setTitle("长沙");
        dingyue_list.add(third);
        Dingyue_list fourth = new Dingyue_list();
        fourth.setClassid(2692);
        fourth.setDefult(1);
        fourth.setFlag(0);
        fourth.setLbo("");
        fourth.setNoLogin(1);
        fourth.setOrders(4);
        fourth.setTitle("湘江");
        dingyue_list.add(fourth);
        return dingyue_list;
    }

    /**
     * Maps one server channel to a row of the given category. dingyue_orders falls back to orders,
     * an empty image keeps the empty default, and missing isArea or noLogin stay 0; parent_title,
     * isNew and kind keep their defaults.
     */
    private static Dingyue_list buildDingyueFromChannel(DingyueListBean.Channel channel, String category) {
        Dingyue_list dingyue = new Dingyue_list();
        dingyue.setClassid(Integer.valueOf(channel.classid));
        dingyue.setTitle(channel.title);
        dingyue.setLbo(channel.lbo);
        if (!TextUtils.isEmpty(channel.image)) {
            dingyue.setImage(channel.image);
        }
        dingyue.setOrders(channel.orders);
        if (channel.dingyue_orders != null) {
            dingyue.setDingyueOrders(channel.dingyue_orders);
        } else {
            dingyue.setDingyueOrders(channel.orders);
        }
        dingyue.setFlag(channel.flag);
        dingyue.setDefult(channel.defult);
        dingyue.setType(category);
        if (channel.isArea != null) {
            dingyue.setIsArea(channel.isArea);
        }
        if (channel.noLogin != null) {
            dingyue.setNoLogin(channel.noLogin);
        }
        return dingyue;
    }

    /**
     * Refills the table only when all three hold: the table is empty, the user has customised
     * columns, and a backup string exists. Otherwise it writes nothing.
     */
    private static void restoreFromBackup(Context context) {
        String backupStr = SharedPreferencesTools.getColumnBackup(context);

        RuntimeExceptionDao<Dingyue_list, Integer> mDBDao =
            NewsDBHelper.getInstance(context).getDBDao(Dingyue_list.class);
        boolean isFirstSaveDB = mDBDao.countOf() == 0;
        if (isFirstSaveDB && SharedPreferencesTools.ifLanmuSeted(context)
            && !TextUtils.isEmpty(backupStr)) {
            List<Dingyue_list> list = (List<Dingyue_list>) GsonUtils.fromLocalJson(backupStr, new TypeToken<List<Dingyue_list>>() {
            }.getType());

            for (Dingyue_list item : list) {
                mDBDao.create(item);
            }
        }
    }

    /**
     * Saves every row as one JSON array, the format restoreFromBackup parses.
     */
    private static void backupDingyueList(Context context) {
        RuntimeExceptionDao<Dingyue_list, Integer> mDBDao =
            NewsDBHelper.getInstance(context).getDBDao(Dingyue_list.class);
        List<Dingyue_list> list = mDBDao.queryForAll();
        if (null == list) {
            return;
        }
        String json = new Gson().toJson(list);
        SharedPreferencesTools.setColumnBackup(context, json);
    }

    /**
     * 是否存在不属于第一个类型的新栏目
     *
     * @param context
     * @return
     */
    public static boolean hasNewDingyueOutsideType(Context context) {
        RuntimeExceptionDao<Dingyue_list, Integer> mDBDao =
                NewsDBHelper.getInstance(context).getDBDao(Dingyue_list.class);
        String[] types = SharedPreferencesTools.getColumnType(context);
        try {
            List<Dingyue_list> list = mDBDao.queryBuilder().where()
                    .ne("type", types[0]).and().eq("isNew", 1).query();
            if (null != list && list.size() > 0) {
                return true;
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Builds one parent per stored category, in stored order, holding all rows of that type by
     * orders regardless of subscription. newFlag is set to 1 when any of those rows has isNew 1.
     * On SQLException it returns the parents built so far.
     */
    public static ArrayList<Dingyue_parent> queryDingyueParents(Context context) {
        ArrayList<Dingyue_parent> parents = new ArrayList<>();
        try {
            RuntimeExceptionDao<Dingyue_list, Integer> mDBDao = NewsDBHelper.getInstance(context).getDBDao(Dingyue_list.class);
            String[] typeArray = SharedPreferencesTools.getColumnType(context);
            for (int i = 0; i < typeArray.length; i++) {
                Dingyue_parent parent = new Dingyue_parent();
                parent.setTitle(typeArray[i]);
                List<Dingyue_list> list = mDBDao.queryBuilder().orderBy("orders", true)
                        .where()
                        .eq("type", typeArray[i])
                        .query();
                if (null != list) {
                    List<Dingyue_list> redPointList = mDBDao.queryBuilder().orderBy("orders", true)
                            .where()
                            .eq("type", typeArray[i]).and().eq("isNew", 1)
                            .query();
                    if (redPointList != null && redPointList.size() > 0) {
                        parent.setNewFlag(1);
                    }
                    parent.setChannels(list);
                }
                parents.add(parent);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return parents == null ? new ArrayList<Dingyue_parent>() : parents;
    }
}
