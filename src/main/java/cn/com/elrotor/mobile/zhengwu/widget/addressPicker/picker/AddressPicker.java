/*
 * Builds and shows a bottom dialog of two or three ListView columns from a caller-supplied area
 * tree. The setters only store options, and show reads them once while building the views, so they
 * must be called before it. The three indices and the cities and counties lists are shared state.
 * Show and the click listeners update them through refreshSecond, which cascades into
 * refreshThird, and the confirm button reads them to pick the reported nodes.
 */
package cn.com.elrotor.mobile.zhengwu.widget.addressPicker.picker;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.elrotor.mobile.zhengwu.widget.addressPicker.entity.MyAreaTree;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom dialog with two or three linked columns (province, city, county) over a tree of
 * MyAreaTree nodes: choosing in one column refills the columns to its right. "确定" reports the
 * chosen nodes to the OnAddressPickListener.
 */
public class AddressPicker {

    public interface OnAddressPickListener {
        /**
         * third is null in two-level mode; a level without entries is reported as null.
         */
        void onAreaPicked(MyAreaTree first, MyAreaTree second, MyAreaTree third);
    }

    private Activity activity;
    private List<MyAreaTree> provinces;
    private boolean animated = false;
    private boolean twoLevel = false;
    private double[] columnWeights;
    /**
     * Besides the first fill in show, selectedThird is looked up again whenever the second column
     * is refilled.
     */
    private String selectedFirst = "", selectedSecond = "", selectedThird = "";
    private OnAddressPickListener listener;

    /**
     * Children of the chosen province and of the chosen city; confirm takes the picked nodes from
     * these lists, so they must match what the columns show.
     */
    private List<MyAreaTree> cities = new ArrayList<>();
    private List<MyAreaTree> counties = new ArrayList<>();
    /**
     * Positions in provinces, cities and counties; an index past the end of an empty list makes
     * itemAt report null for that level.
     */
    private int firstIndex, secondIndex, thirdIndex;
    private ListView firstList, secondList, thirdList;

    public AddressPicker(Activity activity, ArrayList<MyAreaTree> data) {
        this.activity = activity;
        this.provinces = data;
    }

    public void setAnimated(boolean animated) {
        this.animated = animated;
    }

    public void setTwoLevel(boolean twoLevel) {
        this.twoLevel = twoLevel;
    }

    /**
     * One weight per column, left to right.
     */
    public void setColumnWeight(double... weights) {
        // Read only when show creates the columns; a missing or short array gives the remaining
        // columns weight 1.
        this.columnWeights = weights;
    }

    /**
     * Names of the entries to preselect; unknown or empty names select the first entry.
     */
    public void setSelectedItem(String first, String second, String third) {
        this.selectedFirst = first;
        this.selectedSecond = second;
        this.selectedThird = third;
    }

    public void setOnAddressPickListener(OnAddressPickListener listener) {
        this.listener = listener;
    }

    /**
     * Each call builds a new dialog from the current options and selection names.
     */
    public void show() {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout bar = new LinearLayout(activity);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        TextView cancel = createBarButton("取消");
        TextView confirm = createBarButton("确定");
        confirm.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        // Width 0 with weight 1 splits the bar evenly between the two buttons.
        bar.addView(cancel, new LinearLayout.LayoutParams(0, dp(44), 1));
        bar.addView(confirm, new LinearLayout.LayoutParams(0, dp(44), 1));
        root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(44)));

        LinearLayout columns = new LinearLayout(activity);
        columns.setOrientation(LinearLayout.HORIZONTAL);
        firstList = createColumn(columns, 0);
        secondList = createColumn(columns, 1);
        // In two-level mode thirdList stays null, which refreshThird and the listener setup check.
        if (!twoLevel) {
            thirdList = createColumn(columns, 2);
        }
        root.addView(columns, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(220)));

        // The first fill runs top-down: provinces by selectedFirst, then refreshSecond with
        // selectedSecond looked up among that province's children, which then looks up
        // selectedThird among the chosen city's children. With names A, B, C, where A is at 2 and
        // B is at 1 under A, firstIndex is 2, secondIndex is 1, and thirdIndex is C's position
        // under B, or 0.
        firstIndex = indexOf(provinces, selectedFirst);
        fillColumn(firstList, provinces, firstIndex);
        refreshSecond(indexOf(childrenOf(provinces, firstIndex), selectedSecond));

        firstList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                firstIndex = position;
                // Picking a province moves the city column to its first entry, while the county
                // column still prefers selectedThird if the new city has it.
                refreshSecond(0);
            }
        });
        secondList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                secondIndex = position;
                // Picking a city always moves the county column to its first entry.
                refreshThird(0);
            }
        });
        if (thirdList != null) {
            thirdList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Only the position is recorded; confirm is the sole reader.
                    thirdIndex = position;
                }
            });
        }

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes on confirm even when no listener is set.
                dialog.dismiss();
                if (listener != null) {
                    // itemAt turns any out-of-range index into null, so a province without
                    // children reports null as second and third.
                    listener.onAreaPicked(itemAt(provinces, firstIndex), itemAt(cities, secondIndex),
                            twoLevel ? null : itemAt(counties, thirdIndex));
                }
            }
        });

        dialog.setContentView(root);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            if (animated) {
                window.setWindowAnimations(android.R.style.Animation_InputMethod);
            }
        }
        dialog.show();
    }

    /**
     * cities must be replaced before the fill and before refreshThird, which reads both cities and
     * secondIndex.
     */
    private void refreshSecond(int selected) {
        cities = childrenOf(provinces, firstIndex);
        secondIndex = selected;
        fillColumn(secondList, cities, secondIndex);
        refreshThird(indexOf(childrenOf(cities, secondIndex), selectedThird));
    }

    private void refreshThird(int selected) {
        // counties is recomputed even in two-level mode; only the column fill is skipped there.
        counties = childrenOf(cities, secondIndex);
        thirdIndex = selected;
        if (thirdList != null) {
            fillColumn(thirdList, counties, thirdIndex);
        }
    }

    private ListView createColumn(LinearLayout parent, int column) {
        ListView listView = new ListView(activity);
        // Single-choice mode lets setItemChecked mark the row in the single-choice item layout.
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        float weight = 1;
        // With setColumnWeight(2, 1) and three columns, the weights are 2, 1 and 1, so the first
        // column takes half the width.
        if (columnWeights != null && column < columnWeights.length) {
            weight = (float) columnWeights[column];
        }
        parent.addView(listView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, weight));
        return listView;
    }

    private void fillColumn(ListView listView, List<MyAreaTree> items, int selected) {
        List<String> names = new ArrayList<>();
        for (MyAreaTree item : items) {
            names.add(item.getName());
        }
        listView.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_single_choice, names));
        // An index past the end, such as 0 on an empty list, leaves the column unchecked;
        // setSelection scrolls the checked row into view.
        if (selected < names.size()) {
            listView.setItemChecked(selected, true);
            listView.setSelection(selected);
        }
    }

    private TextView createBarButton(String text) {
        TextView button = new TextView(activity);
        button.setText(text);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        button.setTextColor(Color.parseColor("#333333"));
        button.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        button.setPadding(dp(16), 0, dp(16), 0);
        return button;
    }

    private static List<MyAreaTree> childrenOf(List<MyAreaTree> items, int index) {
        MyAreaTree item = itemAt(items, index);
        // A missing item and a null child list both yield a new empty list, so callers never get
        // null.
        if (item == null || item.getChildren() == null) {
            return new ArrayList<>();
        }
        return item.getChildren();
    }

    private static MyAreaTree itemAt(List<MyAreaTree> items, int index) {
        if (items == null || index < 0 || index >= items.size()) {
            return null;
        }
        return items.get(index);
    }

    /**
     * Returns the first entry whose non-null name equals name, or 0 when none does, so an unknown
     * name selects the first entry.
     */
    private static int indexOf(List<MyAreaTree> items, String name) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getName() != null && items.get(i).getName().equals(name)) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Converts dp to pixels for this activity's display; at density 2.0, dp(44) is 88, and the
     * cast drops any fraction.
     */
    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                activity.getResources().getDisplayMetrics());
    }
}
