/*
 * Loads the locally stored area tree off the UI thread and shows it in an AddressPicker.
 * onPreExecute shows a cancelable progress dialog. doInBackground calls loadAreas, which reads
 * every AreaTree row and places each level "0" row, with its direct children, under one root node
 * built in code. onPostExecute passes the list to showPicker, which dismisses the dialog and then
 * either opens the picker or reports onNoData. The setters and the callback must be set before
 * execute, because showPicker reads them on the main thread.
 */
package cn.com.elrotor.mobile.zhengwu.widget.addressPicker;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import cn.com.elrotor.mobile.zhengwu.db.ZhengwuDBHelper;
import cn.com.elrotor.mobile.zhengwu.widget.addressPicker.db.AreaTree;
import cn.com.elrotor.mobile.zhengwu.widget.addressPicker.entity.MyAreaTree;
import cn.com.elrotor.mobile.zhengwu.widget.addressPicker.picker.AddressPicker;

import java.util.ArrayList;
import java.util.List;

public class AddressPickTask extends AsyncTask<String, Void, ArrayList<MyAreaTree>> {
    private Activity activity;
    private ProgressDialog progressDialog;
    private Callback callback;
    /**
     * Preselected names. They stay empty unless execute receives arguments; loadAreas then fills
     * them on the background thread before showPicker reads them.
     */
    private String defaultProvince = "", defaultCity = "", defaultCounty = "";
    private boolean animated = false;
    private boolean twoLevel = false;

    public AddressPickTask(Activity activity) {
        this.activity = activity;
    }

    public void setAnimated(boolean animated) {
        this.animated = animated;
    }

    public void setTwoLevel(boolean twoLevel) {
        this.twoLevel = twoLevel;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public interface Callback extends AddressPicker.OnAddressPickListener {
        void onNoData();
    }

    @Override
    protected void onPreExecute() {
        // The dialog is indeterminate and cancelable, and the same instance is dismissed in
        // showPicker.
        progressDialog = ProgressDialog.show(activity, null, "正在初始化数据...", true, true);
    }

    protected ArrayList<MyAreaTree> loadAreas(String... selectedAreas) {
        if (selectedAreas != null) {
            // Cases fall through, so a longer array also fills the earlier levels.
            // execute("A","B","C") sets county C, city B and province A, while execute("A") sets
            // only the province. Length 0 or more than 3 sets nothing.
            switch (selectedAreas.length) {
                case 3:
                    defaultCounty = selectedAreas[2];
                case 2:
                    defaultCity = selectedAreas[1];
                case 1:
                    defaultProvince = selectedAreas[0];
            }
        }
        ArrayList<MyAreaTree> tree = new ArrayList<>();
        List<cn.com.elrotor.mobile.zhengwu.widget.addressPicker.db.AreaTree> cursor = null;
        // Any failure is printed and skipped. Because tree.add(province) is the last step of the
        // try, a failure returns an empty list, which showPicker turns into onNoData.
        try {
            cursor = ZhengwuDBHelper.getInstance(activity).getDBDao(AreaTree.class).queryForAll();

            // 以Level 0的结点为第一级，其子结点为第二级
            ArrayList<MyAreaTree> provinceList = new ArrayList<>();
            // The root is built in code rather than read from the rows, with id "1436" and with
            // level and pid "-1". Every level "0" row becomes its child.
            MyAreaTree province = new MyAreaTree();
            province.setId("1436");
            province.setName("湖南省");
            province.setLevel("-1");
            province.setPid("-1");
            for (int i = 0; i < cursor.size(); i++) {
                cn.com.elrotor.mobile.zhengwu.widget.addressPicker.db.AreaTree ori = cursor.get(i);
                MyAreaTree entity = new MyAreaTree();
                entity.setId(ori.getId() + "");
                entity.setLevel(ori.getLevel());
                entity.setName(ori.getTitle());
                entity.setPid(ori.getPid()+"");
                // Only level "0" rows become second-level nodes. Other rows appear only as
                // children found by findChildren, so the tree is at most three deep, counting the
                // root.
                if (ori.getLevel().equals("0")) {
                    entity.addChildren(findChildren(cursor, entity));
                    provinceList.add(entity);
                }
            }
            province.addChildren(provinceList);
            tree.add(province);

        } catch (Exception e) {
            e.printStackTrace();
        }


        return tree;
    }

    /**
     * Scans all rows for those whose pid equals the parent's id, so building the tree costs rows
     * times level-0 rows comparisons. A new MyAreaTree is made for every row but kept only on a
     * match, and the returned children have empty child lists.
     */
    private List<MyAreaTree> findChildren(List<cn.com.elrotor.mobile.zhengwu.widget.addressPicker.db.AreaTree> cursor, MyAreaTree parent) {
        // 找出pid等于传进来的结点id的所有结点
        List<MyAreaTree> countyList = new ArrayList<>();
        for (int j = 0; j < cursor.size(); j++) {
            cn.com.elrotor.mobile.zhengwu.widget.addressPicker.db.AreaTree ori = cursor.get(j);
            MyAreaTree child = new MyAreaTree();
            child.setId(ori.getId() + "");
            child.setLevel(ori.getLevel());
            child.setName(ori.getTitle());
            child.setPid(ori.getPid()+"");
            if (parent != null && parent.getId().equals(child.getPid())) {
                countyList.add(child);
            }
        }
        return countyList;
    }

    @Override
    protected ArrayList<MyAreaTree> doInBackground(String... selectedAreas) {
        return loadAreas(selectedAreas);
    }

    @Override
    protected void onPostExecute(ArrayList<MyAreaTree> result) {
        showPicker(result);
    }

    /**
     * Runs on the main thread with the list from loadAreas. An empty list goes straight to
     * onNoData without showing the picker.
     */
    protected void showPicker(ArrayList<MyAreaTree> data) {
        progressDialog.dismiss();
        if (data.size() > 0) {
            if (data.get(0).getChildren() == null) {
                callback.onNoData();
            }
            AddressPicker picker = new AddressPicker(activity, data);
            picker.setAnimated(animated);
            picker.setTwoLevel(twoLevel);
            // The weights sum to one: a third and two thirds for two columns, or a quarter
            // followed by three eighths twice for three columns.
            if (twoLevel) {
                picker.setColumnWeight(0.3333333333333333, 0.6666666666666666);
            } else {
                picker.setColumnWeight(0.25, 0.375, 0.375);
            }
            // These are the names passed to execute, or empty strings when none were given.
            picker.setSelectedItem(defaultProvince, defaultCity, defaultCounty);
            picker.setOnAddressPickListener(callback);
            picker.show();
        } else {
            callback.onNoData();
        }
    }

}
