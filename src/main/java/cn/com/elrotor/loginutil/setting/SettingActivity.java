/*
 * Settings screen that renders one of two menus, chosen by the app_type string resource ("0" for
 * the six-entry reporter menu, "1" for the three-entry simple menu), in a ListView with an
 * auto-update switch as footer. Item clicks open dialogs or web pages, and their results flow back
 * into the static menu arrays and the cacheSize and textSizeLabel fields, which the adapter reads
 * on every redraw. Clearing the cache runs on a worker thread and reports to the main thread
 * through messageHandler. Version labels are set during creation and again when a NewVersionEvent
 * reaches onNewVersion.
 */
package cn.com.elrotor.loginutil.setting;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.elrotor.loginutil.R;
import cn.com.elrotor.mobile.base.activity.BaseSlideBackActivity;
import cn.com.elrotor.mobile.base.config.Global;
import cn.com.elrotor.mobile.base.preferencefile.SharedPreferencesTools;
import cn.com.elrotor.mobile.base.rxbus.RxBus;
import cn.com.elrotor.mobile.base.rxbus.Subscribe;
import cn.com.elrotor.mobile.base.rxbus.event.AudioStopEvent;
import cn.com.elrotor.mobile.base.umeng.Monitor;
import cn.com.elrotor.mobile.base.util.DataCleanManager;
import cn.com.elrotor.mobile.base.util.ImmersedStatusbarUtils;
import cn.com.elrotor.mobile.base.util.Tools;
import cn.com.elrotor.mobile.base.widget.FontTextView;
import cn.com.elrotor.mobile.base.widget.MyToast;
import cn.com.elrotor.mobile.base.widget.SafeDialogOper;
import cn.com.elrotor.mobile.base.widget.TextSizeDialog;
import cn.com.elrotor.mobile.base.widget.sweetalert.SweetAlertDialog;
import cn.com.elrotor.mobile.soundlibrary.event.TtsVoicerChangedEvent;
import cn.com.elrotor.mobile.speech.TtsTools;
import cn.com.elrotor.mobile.speech.listener.TtsCommonListener;
import cn.com.elrotor.mobile.versionupdate.NewVersionEvent;
import cn.com.elrotor.mobile.versionupdate.UpdateApp;

import com.alibaba.android.arouter.launcher.ARouter;
import com.kyleduo.switchbutton.SwitchButton;

/**
 * Implements TextSizeDialog.TextSizeListener so a TextSizeDialog created with this activity as
 * listener can report the chosen size back through changeTextSize.
 */
public class SettingActivity extends BaseSlideBackActivity implements View.OnClickListener, TextSizeDialog.TextSizeListener {
    public static final String PUSH_ENABLE_KEY = "is_push_enable_v2";

    /**
     * Both menu arrays are static, so the label writes made at runtime (reporter name at index 1,
     * version text at index 2 here, index 1 in the simple menu) stay in place for later instances
     * of this activity in the same process. A click's list position is the index into whichever
     * array is active.
     */
    public static String[] menuItemsReporter = {"清空缓存", "新闻播报员", "当前版本",
            "应用推荐", "版权声明", "正文字号"};
    public static String[] menuItemsSimple = {"清空缓存", "当前版本", "正文字号"};
    private ListView settingList;
    private SettingAdapter adapter;
    private ImageView leftButton;
    private ImageButton rightButton;
    private FontTextView titleView;
    /**
     * Text shown beside the first row; refreshCacheSize fills it from DataCleanManager during
     * initViews and again after a clear.
     */
    private String cacheSize = "";
    /**
     * Label for the current body text size, set only by changeTextSize and shown at position 5
     * (type "0") or position 2 (type "1").
     */
    private String textSizeLabel = "";
    private boolean pushEnabled = true;
    private SharedPreferences pushPrefs;
    private SharedPreferences.Editor prefsEditor;
    private String[] newVersionInfo;
    private String currentVersionText;
    private SharedPreferences updatePrefs;
    private SwitchButton autoUpdateSwitch;
    private TextSizeDialog textSizeDialog;
    private Dialog cacheDialog;
    /**
     * Kept between calls so showCustomDialog reuses one dialog; dismissCustomDialog sets it back
     * to null.
     */
    private SweetAlertDialog customDialog = null;
    private boolean isLatestVersion = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_activity);
        ImmersedStatusbarUtils.initAfterSetContentViewForActivity(
                this, true, false,
                findViewById(R.id.setting_activity_ll));
        // Must run before initViews: the menu arrays already hold the version text when the
        // adapter is built. loadTtsVoicer, called from here, sees a null adapter and so skips the
        // refresh.
        updateVersionText();
        initViews();

    }

    /**
     * Builds the version label from Tools.getVersionCode and writes it into the slot of the active
     * menu. For type "0" it also loads the voicer name into slot 1. checkUpdate later overwrites
     * this label with one built from the stored version name.
     */
    private void updateVersionText() {
        currentVersionText = "当前版本号 V" + Tools.getVersionCode();
        if (getResources().getString(R.string.app_type).equals("0")) {
            loadTtsVoicer();
            menuItemsReporter[2] = currentVersionText;
        } else if (getResources().getString(R.string.app_type).equals("1")) {
            menuItemsSimple[1] = currentVersionText;
        }
    }

    /**
     * Turns rows back on in case a click disabled them and the screen was left before the
     * one-second re-enable ran.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (adapter != null) {
            adapter.setItemsEnabled(true);
        }
    }


    /**
     * The title is set only when a new dialog is built. A second call while one exists shows it
     * again with the old title, even if a different id is passed.
     */
    @Override
    public void showCustomDialog(int id) {
        if (customDialog == null) {
            customDialog = new SweetAlertDialog(this, 5);
            customDialog.setTitleText(getString(id));
            customDialog.setCancelable(true);
        }
        customDialog.show();
    }

    /**
     * Clears the field only when the dialog was actually showing, so the next showCustomDialog
     * builds a new one.
     */
    @Override
    public void dismissCustomDialog() {
        if (customDialog != null && customDialog.isShowing()) {
            customDialog.dismiss();
            customDialog = null;
        }
    }

    /**
     * Opened by a long press on the title. Confirm stores true and cancel stores false through
     * SharedPreferencesTools; the neutral button closes the dialog and leaves the stored value
     * unchanged.
     */
    private void showBigScreenDialog() {
        AlertDialog.Builder mAlertDialog = new AlertDialog.Builder(mContext).setMessage("是否开启大屏模式?")
                .setTitle("设置").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        SharedPreferencesTools.setXhnBigScreenModeEnable(true);
                    }
                }).setNeutralButton("下次再说", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        SafeDialogOper.safeDismissDialog(((Dialog)dialog));
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        SharedPreferencesTools.setXhnBigScreenModeEnable(false);
                    }
                });
        // Not cancelable, so back or an outside touch cannot close it; one of the three buttons
        // has to be chosen.
        mAlertDialog.setCancelable(false);
        mAlertDialog.show();
    }

    private void initViews() {
        leftButton = (ImageView) findViewById(R.id.common_left);
        rightButton = (ImageButton) findViewById(R.id.common_right);
        titleView = (FontTextView) findViewById(R.id.common_center);
        titleView.setText("设置");
        // Returning false leaves the long press unconsumed, so the view can still run its own
        // long-click handling after the dialog opens.
        titleView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                showBigScreenDialog();
                return false;
            }
        });
        leftButton.setVisibility(View.VISIBLE);
        rightButton.setVisibility(View.INVISIBLE);
        leftButton.setImageResource(R.mipmap.icon_back);
        leftButton.setOnClickListener(this);
        pushPrefs = getSharedPreferences("push", MODE_PRIVATE);
        // Defaults to enabled when the "push" preference file has no entry for PUSH_ENABLE_KEY.
        pushEnabled = pushPrefs.getBoolean(PUSH_ENABLE_KEY, true);

        settingList = (ListView) findViewById(R.id.setting_list);
        adapter = new SettingAdapter();
        // Inflated with a null parent because ListView supplies its own layout params for footer
        // views.
        View footView = View.inflate(mContext, R.layout.auto_update_footview, null);
        autoUpdateSwitch = (SwitchButton) footView.findViewById(R.id.push_switch_btn);
        updatePrefs = getSharedPreferences("update", MODE_PRIVATE);
        boolean autoUpdate = updatePrefs.getBoolean("auto_update", false);

        autoUpdateSwitch.setChecked(autoUpdate);
        autoUpdateSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    Toast.makeText(SettingActivity.this.mContext, "开启后WIFI网络下将自动下载并安装新版本", Toast.LENGTH_SHORT).show();
                }

                // commit writes to disk synchronously, so the "auto_update" value is stored by the
                // time the listener returns. The toast only appears when the switch is turned on.
                SharedPreferences.Editor prefsEdit = updatePrefs.edit();
                prefsEdit.putBoolean("auto_update", isChecked);
                prefsEdit.commit();
            }
        });

        // Added before setAdapter because ListView on older platform versions only accepts footers
        // added before the adapter is set.
        settingList.addFooterView(footView);

        settingList.setAdapter(adapter);
        settingList.setOnItemClickListener(itemClickListener);

        // Fills the cache and text-size labels right after the adapter is attached; changeTextSize
        // then calls notifyDataSetChanged on the new adapter.
        refreshCacheSize();
        changeTextSize(SharedPreferencesTools.getTextSize(this));

        // Runs last, once the adapter exists, because a NewVersionEvent triggered by the check
        // calls adapter methods in onNewVersion.
        checkUpdate();
    }

    private void refreshCacheSize() {
        cacheSize = DataCleanManager.getCacheSize(this);
    }

    /**
     * Confirm dialog for clearing the cache. The returned dialog is kept in cacheDialog so the
     * buttons and the back key all go through dismissCacheDialog, which also turns the list rows
     * back on.
     */
    private void showClearCacheDialog() {
        AlertDialog.Builder finishDialog = new AlertDialog.Builder(this);
        finishDialog.setTitle("确定删除？");
        finishDialog.setMessage("您确定删除所有的缓存吗?");
        finishDialog.setPositiveButton("确定",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The wait dialog is shown first and stays up until messageHandler
                        // receives the worker's message, because every message calls
                        // dismissCustomDialog.
                        showCustomDialog(R.string.please_wait);

                        // Cleaning runs off the main thread, and the result comes back as message
                        // 1 so the list is refreshed on the thread that owns the views.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                DataCleanManager
                                        .cleanApplicationData(SettingActivity.this);
                                messageHandler.sendEmptyMessage(1);
                            }
                        }).start();
                        // Closes only the confirm dialog. The cleaning thread keeps running and
                        // the wait dialog stays visible.
                        dismissCacheDialog();
                    }
                });
        finishDialog.setNegativeButton("取消",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dismissCacheDialog();
                    }
                });
        finishDialog.create();
        cacheDialog = finishDialog.show();
        cacheDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK)
                    dismissCacheDialog();
                // Returning false lets the dialog handle back itself after cacheDialog has been
                // cleared.
                return false;
            }
        });
    }

    /**
     * Re-enables the rows only when a dialog was actually dismissed, so a second call does
     * nothing.
     */
    private void dismissCacheDialog() {
        if (cacheDialog != null && cacheDialog.isShowing()) {
            cacheDialog.dismiss();
            cacheDialog = null;

            if (adapter != null) {
                adapter.setItemsEnabled(true);
            }
        }
    }

    /**
     * Both title-bar buttons close the screen; the right one is set invisible in initViews.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.common_left) {
            finish();
        } else if (id == R.id.common_right) {
            finish();
        }
    }

    /**
     * Created on the main thread while the activity is constructed, so handleMessage runs on the
     * main looper no matter which thread sends.
     */
    @SuppressLint("HandlerLeak")
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Runs before the switch, so any message closes the wait dialog, including codes this
            // switch does not handle.
            dismissCustomDialog();
            switch (msg.what) {
                // Negative codes share the failure toast and leave the cache label unchanged.
                case -1:
                case -99:
                    MyToast.show(SettingActivity.this, "清除缓存失败！");
                    break;
                // Success recomputes the size, for example from "12MB" to a smaller value, and
                // redraws row 0.
                case 1:
                    refreshCacheSize();
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    break;
            }
        }
    };


    /**
     * 加载TTS播音员信息
     */
    private void loadTtsVoicer() {
        // Element 0 is the display name and element 1 is passed on in the TtsVoicerChangedEvent.
        // The label keeps only the text before the first "—" in element 0.
        String[] voicerInfo = TtsTools.loadVoicerSettings(this);
        menuItemsReporter[1] = "新闻播报员：" + voicerInfo[0].substring(0, voicerInfo[0].indexOf("—"));
        if (adapter != null) {
            adapter.notifyDataSetChanged();
            adapter.setItemsEnabled(true);
        }

        // Posted on every load, including the first one from onCreate, so subscribers get the
        // current voicer even when nothing changed.
        TtsVoicerChangedEvent voicerChangedEvent = new TtsVoicerChangedEvent(voicerInfo[1]);
        RxBus.getDefault().post(voicerChangedEvent);
    }

    /**
     * Posts an AudioStopEvent before opening the voicer picker. The chosen name is not used
     * directly: loadTtsVoicer reads the saved setting again after the selection.
     */
    private void chooseReporter() {
        AudioStopEvent audioStopEvent = new AudioStopEvent();
        RxBus.getDefault().post(audioStopEvent);
        TtsTools.showVoicerDialog(SettingActivity.this, new TtsCommonListener() {
            @Override
            public void onVoicerSelected(String voicerName, String voicerIcon) {
                loadTtsVoicer();
            }
        });
    }

    /**
     * Each click turns off every row for 1000 ms to stop double taps. onResume and
     * dismissCacheDialog can turn them back on sooner.
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, final View view,
                                int position, long id) {
            if (adapter != null) {
                adapter.setItemsEnabled(false);

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        adapter.setItemsEnabled(true);
                    }
                }, 1000);
            }
            // Positions mean different entries per app_type. Under "1", position 1 is the version
            // row and position 2 opens the text-size dialog; under "0", position 2 runs a check
            // that shows its result, and position 5 opens text size.
            switch (position) {
                case 0:
                    showClearCacheDialog();
                    Monitor.instance().onEvent("activity_setting_cleancache");
                    break;
                case 1:
                    if (getResources().getString(R.string.app_type).equals(
                            "0")) {
                        chooseReporter();
                        Monitor.instance().onEvent("personal_center_set_select_reporter");
                    } else if (getResources().getString(R.string.app_type).equals(
                            "1")) {
                        // For type "1", tapping the version row only logs the event and does not
                        // start an update check.
                        Monitor.instance().onEvent("activity_personal_center_update");
                    }
                    break;
                case 2:
                    if (getResources().getString(R.string.app_type).equals(
                            "0")) {
                        UpdateApp.getInstance().checkUpdate(SettingActivity.this, Global.isMustUpdate, false, true, true);
                        Monitor.instance().onEvent("activity_personal_center_update");
                    } else if (getResources().getString(R.string.app_type).equals(
                            "1")) {
                        Monitor.instance().onEvent("activity_setting_yytj");
                        textSizeDialog = new TextSizeDialog(SettingActivity.this, SettingActivity.this);
                        textSizeDialog.show();

                    }
                    break;

                case 3:
                    // Positions 3 and 4 exist only in the six-entry reporter menu, so only type
                    // "0" can reach them. Both open the "/xhnnews/web" route with a fixed page
                    // address and title.
                    ARouter.getInstance().build("/xhnnews/web")
                            .withBoolean("bAnim", true)
                            .withString("url", "http://app.portal.example/3g/api/?action=recommend&source=news")
                            .withString("title", "应用推荐")
                            .navigation();
                    break;
                case 4:
                    ARouter.getInstance().build("/xhnnews/web")
                            .withBoolean("bAnim", true)
                            .withString("url", "http://m.portal.example/news/copyright.html")
                            .withString("title", "版权声明")
                            .navigation();
                    break;
                case 5:
                    textSizeDialog = new TextSizeDialog(SettingActivity.this, SettingActivity.this);
                    textSizeDialog.show();
                    break;
            }
            // Called for every position after the switch.
            Tools.setEnableDelay(view);
        }
    };

    /**
     * RxBus handler for NewVersionEvent. It first sets the plain version label if the stored flag
     * says this build is the latest.
     */
    @Subscribe
    public void onNewVersion(NewVersionEvent newVersionEvent) {
        isLatestVersion = SharedPreferencesTools.ifTheLatestVersion(this);
        newVersionInfo = SharedPreferencesTools.getNewVersion(this);
        if (isLatestVersion) {
            if (getResources().getString(R.string.app_type).equals("0")) {
                menuItemsReporter[2] = currentVersionText;
            } else if (getResources().getString(R.string.app_type).equals("1")) {
                menuItemsSimple[1] = currentVersionText;
            }
        }
        // Runs after the latest-version branch, so a newer stored code replaces the label.
        // Example: stored code "12" with an installed code of 11 gives 12 > 11, and the row reads
        // the new-version text with the stored name.
        if (Integer.parseInt(newVersionInfo[1]) > Tools.getVersionCode()) {
            if (getResources().getString(R.string.app_type).equals("0")) {
                menuItemsReporter[2] = "发现新版本V：" + newVersionInfo[0];
            } else if (getResources().getString(R.string.app_type).equals("1")) {
                menuItemsSimple[1] = "发现新版本V：" + newVersionInfo[0];
            }
        }
        adapter.notifyDataSetChanged();

        if (adapter != null) {
            adapter.setItemsEnabled(true);
        }
    }

    private void checkUpdate() {
        bindRxBus();
        UpdateApp.getInstance().checkUpdate(this, Global.isMustUpdate, false,
                false, false);
        // Takes the version name saved by SharedPreferencesTools (element 0) and replaces the
        // label that updateVersionText built from the version code.
        currentVersionText = "当前版本号 V" + SharedPreferencesTools.getNewVersion(this)[0];
        if (getResources().getString(R.string.app_type).equals("0")) {
            menuItemsReporter[2] = currentVersionText;
        } else if (getResources().getString(R.string.app_type).equals("1")) {
            menuItemsSimple[1] = currentVersionText;
        }
    }

    /**
     * Maps stored sizes 0 to 4 onto five labels. Any other value shows the same label as 2; for
     * example 7 falls to the default.
     */
    @Override
    public void changeTextSize(int textSize) {
        switch (textSize) {
            case 0:
                textSizeLabel = "超小";
                break;
            case 1:
                textSizeLabel = "小";
                break;
            case 2:
                textSizeLabel = "标准";
                break;
            case 3:
                textSizeLabel = "大";
                break;
            case 4:
                textSizeLabel = "超大";
                break;
            default:
                textSizeLabel = "标准";
                break;
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Reads the active menu array on every call instead of keeping a copy, so a write to a slot
     * followed by notifyDataSetChanged is enough to update a row.
     */
    private class SettingAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        /**
         * One flag for the whole list: while it is false, isEnabled returns false for every
         * position, so no row is clickable.
         */
        private boolean enabled = true;

        public SettingAdapter() {
            inflater = LayoutInflater.from(SettingActivity.this);
        }

        public void setItemsEnabled(boolean enabled) {
            this.enabled = enabled;
        }

        @Override
        public boolean isEnabled(int position) {
            return enabled;
        }

        /**
         * Returns 0 for any app_type other than "0" or "1", which leaves the list empty.
         */
        @Override
        public int getCount() {
            if (getResources().getString(R.string.app_type).equals("0")) {
                return menuItemsReporter.length;
            } else if (getResources().getString(R.string.app_type).equals("1")) {
                return menuItemsSimple.length;
            }
            return 0;
        }

        @Override
        public Object getItem(int position) {
            if (getResources().getString(R.string.app_type).equals("0")) {
                return menuItemsReporter[position];
            } else if (getResources().getString(R.string.app_type).equals("1")) {
                return menuItemsSimple[position];
            }
            return 0;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses rows through the Holder stored in the view tag. Each position then sets its
         * background, its title, and which of the right-hand text or arrow is shown.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder;

            if (convertView == null) {
                holder = new Holder();
                convertView = inflater.inflate(R.layout.setting_item, null);
                holder.itemLayout = (LinearLayout) convertView.findViewById(R.id.setting_item);
                holder.titleText = (TextView) convertView.findViewById(R.id.setting_item_title);
                holder.cacheText = (TextView) convertView.findViewById(R.id.setting_item_cache);
                holder.arrowImage = (ImageView) convertView.findViewById(R.id.im_right_arrow);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            // The first row gets no background resource, so it has no pressed-state selector; all
            // other rows get list_item_color_selector.
            if (position == 0) {
                holder.itemLayout.setBackgroundResource(0);
            } else {
                holder.itemLayout.setBackgroundResource(R.drawable.list_item_color_selector);
            }

            if (getResources().getString(R.string.app_type).equals("0")) {
                holder.titleText.setText(menuItemsReporter[position]);
            } else if (getResources().getString(R.string.app_type).equals("1")) {
                holder.titleText.setText(menuItemsSimple[position]);
            }
            // Position 0 always shows cacheSize. Positions 2 and 5 show textSizeLabel only under
            // the app_type whose menu places the text-size entry there.
            if (position == 0) {
                holder.cacheText.setVisibility(View.VISIBLE);
                holder.cacheText.setText(cacheSize);
            } else if (position == 1) {
                holder.arrowImage.setVisibility(View.VISIBLE);
            } else if (position == 2) {
                if (getResources()
                        .getString(R.string.app_type).equals("1")) {
                    holder.cacheText.setVisibility(View.VISIBLE);
                    holder.cacheText.setText(textSizeLabel);
                }
            } else if (position == 3) {
                holder.cacheText.setVisibility(View.GONE);
                holder.arrowImage.setVisibility(View.VISIBLE);
            } else if (position == 5) {
                if (getResources()
                        .getString(R.string.app_type).equals("0")) {
                    holder.cacheText.setVisibility(View.VISIBLE);
                    holder.cacheText.setText(textSizeLabel);
                }
            } else {
                holder.cacheText.setVisibility(View.GONE);
                holder.arrowImage.setVisibility(View.VISIBLE);
            }

            return convertView;
        }

        /**
         * Caches the four child views looked up from setting_item, so rebinding a recycled row
         * skips findViewById.
         */
        private class Holder {
            private LinearLayout itemLayout;
            private TextView titleText;
            private TextView cacheText;
            private ImageView arrowImage;
        }
    }

}
