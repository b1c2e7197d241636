/*
 * Shows a full-screen drop-down list of areas and marks the selected row with an icon. The inner
 * adapter reads the outer `areas` list and `selectedIndex` fields on every bind, so `setAreas`
 * only has to notify it. Tapping a row sends `onPopupSelected(position, row)` and then closes the
 * popup. Every close, whether from a row tap, the transparent view, `toggleDropDown` or an outside
 * call to `dismiss`, sends `onPopupDismissed(position)`, so a selection produces both callbacks in
 * that order.
 */
package cn.com.elrotor.mobile.xhnnews.xiangwen.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.com.elrotor.mobile.xhnnews.R;
import cn.com.elrotor.mobile.xhnnews.xiangwen.db.XW_area;
import cn.com.elrotor.mobile.xhnnews.xiangwen.listener.IPopupWindowListener;

import java.util.List;

/**
 * @description 文章分类弹出框
 */

public class XWListPopupWindow extends PopupWindow {

    private ListView listView;
    private View transparentView;
    private LayoutInflater inflater;

    private XWListPopupWindowAdapter adapter;

    //所有客户端分类名字
    private List<XW_area> areas;

    //当前选择的分类
    private int selectedIndex = 0;
    /**
     * Passed back unchanged as the first argument of both listener callbacks; nothing else in the
     * popup reads it.
     */
    private int position = -1;

    private IPopupWindowListener listener;

    /**
     * `areas` is kept by reference rather than copied, and `selectedIndex` is a row index into it
     * that stays fixed for the life of the popup.
     */
    public XWListPopupWindow(Context context, List<XW_area> areas, int position,int selectedIndex, IPopupWindowListener listener) {
        super();
        inflater = LayoutInflater.from(context);

        View contentView = inflater.inflate(R.layout.xw_list_popup_layout, null);
        setContentView(contentView);

        this.position = position;
        this.selectedIndex = selectedIndex;
        this.areas = areas;
        this.listener = listener;


        listView = (ListView) contentView.findViewById(R.id.xw_list_popup_layout_lv);
        transparentView = contentView.findViewById(R.id.xw_list_popup_layout_transparent);

        adapter = new XWListPopupWindowAdapter(context);

        listView.setAdapter(adapter);
        listView.setOnItemClickListener(itemClickListener);
        transparentView.setOnClickListener(transparentClickListener);

        // 设置宽度
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置高度
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // A focusable popup receives key events, so the system back key can close it through the
        // overridden `dismiss`.
        setFocusable(true);

        setOutsideTouchable(false);

        update();
        // A zero-alpha colour gives the window a background that draws nothing, so only the
        // inflated layout is visible.
        ColorDrawable dw = new ColorDrawable(0x00000000);
        setBackgroundDrawable(dw);
        setAnimationStyle(0);
    }

    /**
     * The adapter reads the field lazily, so swapping the list and notifying is enough.
     * `selectedIndex` is not reset, so if it is past the end of the new list, no row shows the
     * icon.
     */
    public void setAreas( List<XW_area> areas){
        this.areas = areas;
        if(adapter != null)
            adapter.notifyDataSetChanged();
    }

    @Override
    public void dismiss(){
        super.dismiss();

        if(listener != null){
            listener.onPopupDismissed(position);
        }

    }


    /**
     * If the popup is hidden, this shows it below the anchor; otherwise it closes it, which also
     * fires the dismissal callback.
     */
    public void toggleDropDown(View anchor) {
        if (!this.isShowing()) {
            int[] location = new int[2];
            anchor.getLocationOnScreen(location);
            showAsDropDown(anchor);
        } else {
            this.dismiss();
        }
    }


    // API 24及以上，高度限制为锚点下方的剩余空间
    @Override
    public void showAsDropDown(View anchor) {
        // On API 24 and above, the `MATCH_PARENT` height is replaced by the space from the
        // anchor's visible bottom to the display bottom, recomputed on each show; for example,
        // 1920 − 300 = 1620 px.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Rect visibleFrame = new Rect();
            anchor.getGlobalVisibleRect(visibleFrame);
            int height = anchor.getResources().getDisplayMetrics().heightPixels - visibleFrame.bottom;
            setHeight(height);
            super.showAsDropDown(anchor);
        } else {
            super.showAsDropDown(anchor);
        }
    }

    private View.OnClickListener transparentClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            dismiss();
        }
    };

    /**
     * `i` is the adapter row and equals the index into `areas`. The listener hears about the pick
     * before `dismiss` sends the dismissal callback.
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

            if(listener != null){
                listener.onPopupSelected(position,i);
            }

            dismiss();
        }
    };


    private class XWListPopupWindowAdapter extends BaseAdapter {

        private Context context;

        public XWListPopupWindowAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {

            // A null or empty list yields zero rows, so `getView` is never asked to bind into a
            // missing list.
            if(areas == null || areas.size()  <= 0){
                return  0;
            }


            return areas.size();

        }

        @Override
        public Object getItem(int i) {

            return areas.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {


            Holder holder ;
            // Recycled rows keep their `Holder` in the view tag, so `findViewById` runs only once
            // per inflated row.
            if(convertView == null){
                holder = new Holder();

                convertView = inflater.inflate(R.layout.xw_list_popup_layout_item,null);

                holder.nameView = (TextView) convertView.findViewById(R.id.xw_list_popup_layout_item_name);
                holder.selectView = (ImageView) convertView.findViewById(R.id.xw_list_popup_layout_item_select);

                convertView.setTag(holder);
            }else{
                holder = (Holder)convertView.getTag();
            }

            if(areas != null && areas.size() > 0){

                XW_area xw_area = areas.get(position);

                holder.nameView.setText(xw_area.getName());

                // Because rows are recycled, the icon must be explicitly hidden on non-selected
                // rows as well as shown on the selected one.
                if(selectedIndex == position){
                    holder.selectView.setVisibility(View.VISIBLE);
                }else{
                    holder.selectView.setVisibility(View.GONE);
                }
            }


            return convertView;
        }

        private class Holder{
            private TextView nameView;
            private ImageView selectView;
        }
    }



}
