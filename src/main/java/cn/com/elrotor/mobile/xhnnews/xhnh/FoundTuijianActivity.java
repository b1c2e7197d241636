/*
 * Form for recommending a web link, whose address arrives as the "url" extra. A background
 * GetHtmlTask downloads the page to prefill the title and collect image addresses, while the
 * selectable types load from XhnhModel into a single-choice list. On submit, a selected type, a
 * title and a link are checked in that order, then a login is required. The recommender name is
 * saved and the request is sent through submitCallback, which closes the screen on success.
 * Without a login, LoginActivity is opened with request 1001 and the types are reloaded on return.
 */
package cn.com.elrotor.mobile.xhnnews.xhnh;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.elrotor.loginutil.activity.LoginActivity;
import cn.com.elrotor.mobile.base.activity.BaseSlideBackActivity;
import cn.com.elrotor.mobile.base.model.BaseCallbackInterface;
import cn.com.elrotor.mobile.base.preferencefile.SharedPreferencesTools;
import cn.com.elrotor.mobile.base.umeng.Monitor;
import cn.com.elrotor.mobile.base.util.HtmlTools;
import cn.com.elrotor.mobile.base.util.ImmersedStatusbarUtils;
import cn.com.elrotor.mobile.base.util.Logcat;
import cn.com.elrotor.mobile.base.widget.MyToast;
import cn.com.elrotor.mobile.base.widget.sweetalert.SweetAlertDialog;
import cn.com.elrotor.mobile.network.BaseBean;
import cn.com.elrotor.mobile.xhnnews.R;
import cn.com.elrotor.mobile.xhnnews.xhnh.bean.XhnhFollowTypeBean;
import cn.com.elrotor.mobile.xhnnews.xhnh.model.XhnhModel;

import java.util.ArrayList;
import java.util.List;

public class FoundTuijianActivity extends BaseSlideBackActivity
        implements View.OnClickListener, AdapterView.OnItemClickListener {
    private Button okButton;
    private EditText titleEdit;
    private EditText remarkEdit;
    private EditText recommenderEdit;
    private TextView linkText;
    private ListView typeListView;
    private FoundTuijianAdapter typeAdapter;

    /**
     * Set in onCreate from the "url" extra; getStringExtra gives null when the extra is missing.
     * Both parseHtml and submit test it with TextUtils.isEmpty, which treats null as empty.
     */
    private String url = "";
    private String pageTitle = "";
    /**
     * imgUrls and pageTitle are written by GetHtmlTask on its worker thread. imgUrls stays null
     * unless parsing succeeds, and submit then sends an empty picture address.
     */
    private List<String> imgUrls;
    /**
     * typeAdapter is built on this list, and its checkedPosition indexes into it.
     */
    private List<XhnhFollowTypeBean.FollowBean> followTypes = new ArrayList<>();
    private SweetAlertDialog submitDialog;

    private XhnhModel model = new XhnhModel();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSwipeBackEnable(false);
        setContentView(R.layout.activity_found_tuijian);
        ImmersedStatusbarUtils.initAfterSetContentViewForActivity(this, true, false, findViewById(R.id.found_tuijian_main_layout));
        url = getIntent().getStringExtra("url");
        initViews();
    }

    private void initViews() {
        initCommonTitleBar("推荐", 0, 4, R.mipmap.icon_finish, 0, this);
        okButton = findViewById(R.id.activity_found_tuijian_ok);
        titleEdit = findViewById(R.id.activity_found_tuijian_title);
        remarkEdit = findViewById(R.id.activity_found_tuijian_tjy);
        recommenderEdit = findViewById(R.id.activity_found_tuijian_tjr);
        linkText = findViewById(R.id.activity_found_tuijian_link);

        recommenderEdit.setText(SharedPreferencesTools.get_zmt_tuijian_name(this));
        linkText.setText(url);
        okButton.setOnClickListener(this);

        typeListView = findViewById(R.id.activity_found_tuijian_list);
        typeListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        typeAdapter = new FoundTuijianAdapter(this, followTypes);
        typeListView.setAdapter(typeAdapter);
        typeListView.setOnItemClickListener(this);

        // Parsing starts at once, with its own loading dialog shown by the task constructor. The
        // type request runs alongside it.
        new GetHtmlTask(FoundTuijianActivity.this).execute(new String[]{url});

        loadFollowTypes();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position is stored only when it is inside the loaded types; submit reads it back
        // through checkedPosition.
        if (followTypes != null && followTypes.size() > position) {
            typeAdapter.setCheckedPosition(position);
        }
    }

    private void loadFollowTypes() {
        // The fetch is asynchronous, so the check below only reapplies types already held from an
        // earlier load, such as on return from login.
        model.fetchWeixinList(typeCallback);
        if (followTypes != null && followTypes.size() > 0) {
            typeAdapter.setFollows(followTypes);
        }
    }

    BaseCallbackInterface<XhnhFollowTypeBean> typeCallback = new BaseCallbackInterface<XhnhFollowTypeBean>() {
        @Override
        public void onSuccess(XhnhFollowTypeBean result) {
            onTypesLoaded(result);
        }

        public void onTypesLoaded(XhnhFollowTypeBean result) {
            List<XhnhFollowTypeBean.FollowBean> data = result.getData();
            // An empty reply keeps the previous types and selection.
            if (data.size() > 0) {
                followTypes.clear();
                followTypes.addAll(data);
                typeAdapter.setFollows(followTypes);
            }
        }

        @Override
        public void onFailure(XhnhFollowTypeBean result) {
            onTypesError(result);
        }

        public void onTypesError(XhnhFollowTypeBean result) {
            MyToast.show(mContext, result.message);
        }

        @Override
        public void onFinish() {

        }
    };

    BaseCallbackInterface<BaseBean> submitCallback = new BaseCallbackInterface<BaseBean>() {
        @Override
        public void onSuccess(BaseBean result) {
            onSubmitSuccess(result);
        }

        // The activity closes before the server's message is shown as a toast.
        public void onSubmitSuccess(BaseBean result) {
            finish();
            MyToast.show(mContext, result.message);
        }

        @Override
        public void onFailure(BaseBean result) {
            onSubmitError(result);
        }

        public void onSubmitError(BaseBean result) {
            MyToast.show(mContext, result.message);
        }

        @Override
        public void onFinish() {
            // submit creates and shows this dialog before calling the model.
            submitDialog.dismiss();
        }
    };

    private void submit() {
        String title = titleEdit.getText().toString().trim();
        String remark = remarkEdit.getText().toString().trim();
        String recommender = recommenderEdit.getText().toString().trim();
        String link = url;
        String picurl = "";
        // With two or more images, the second (index 1) is sent; with one, that one; with none, an
        // empty string. Example: [a, b, c] sends b.
        if (imgUrls != null && imgUrls.size() > 0) {
            if (imgUrls.size() > 1) {
                picurl = imgUrls.get(1);
            } else {
                picurl = imgUrls.get(0);
            }
        }
        // A negative or out-of-range position means no type is selected, so the user is prompted
        // and nothing is sent.
        int checked = typeAdapter.checkedPosition;
        if (checked < 0 || checked >= followTypes.size()) {
            MyToast.show(this, "请选择类型！");
            return;
        }
        String typeid = followTypes.get(checked).getID();

        // The checks run type, then title, then link; the first one that fails shows its toast and
        // returns.
        if (TextUtils.isEmpty(title)) {
            MyToast.show(this, "请填写标题！");
            return;
        }
        if (TextUtils.isEmpty(link)) {
            MyToast.show(this, "推荐地址错误！");
            return;
        }

        // Without a login nothing is sent. After logging in, the types reload and the user must
        // press OK again.
        if (SharedPreferencesTools.isLogin(this)) {
            submitDialog = new SweetAlertDialog(this, 5);
            submitDialog.setTitleText("正在提交...");
            submitDialog.setCancelable(true);
            submitDialog.show();

            // The name is saved before sending, so initViews prefills it next time.
            SharedPreferencesTools.set_zmt_tuijian_name(FoundTuijianActivity.this, recommender);
            model.setWeixinInfo(title, recommender, remark, link, picurl, typeid, submitCallback);
        } else {
            Intent intent = new Intent(this, LoginActivity.class);
            intent.putExtra("isCallBack", true);
            startActivityForResult(intent, 1001);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1001 && resultCode == RESULT_OK) {
            loadFollowTypes();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The right title button closes the form; the OK button submits it.
        if (id == R.id.common_right) {
            Monitor.instance().onEvent("recommend_page_affirm");
            finish();
        } else if (id == R.id.activity_found_tuijian_ok) {
            Monitor.instance().onEvent("recommend_page_off");
            submit();
        }
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.slide_old_in_left, R.anim.slide_out_right);
    }

    /**
     * A raw AsyncTask, so doInBackground receives the String[] given to execute and onPostExecute
     * receives the boxed Integer.
     */
    private class GetHtmlTask extends AsyncTask implements DialogInterface.OnCancelListener {
        private Context context;
        private SweetAlertDialog loadingDialog;

        public GetHtmlTask(Context context) {
            this.context = context;
            loadingDialog = new SweetAlertDialog(this.context, 5);
            loadingDialog.setTitleText("解析网页数据...");
            loadingDialog.setCancelable(true);
            loadingDialog.setOnCancelListener(this);
            loadingDialog.show();
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            return parseHtml((String[]) objects);
        }

        /**
         * Returns 1 after fetching the page and extracting its images and title. It returns 0 for
         * an empty address or any exception.
         */
        protected Integer parseHtml(String... url) {
            if (TextUtils.isEmpty(url[0])) {
                return 0;
            }

            try {
                String html = HtmlTools.getHtml(url[0]);
                imgUrls = HtmlTools.getImgs(html);
                pageTitle = HtmlTools.getTitle(html);
                Logcat.I(pageTitle);
                return 1;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return 0;
        }

        @Override
        protected void onPostExecute(Object o) {
            onParsed((Integer) o);
        }

        protected void onParsed(Integer result) {
            // The dialog is dismissed only while its window still exists.
            if (loadingDialog.getWindow() != null) {
                loadingDialog.dismiss();
            }
            // Result 0 focuses the empty title for manual entry. Result 1 fills the title and
            // moves focus to the remark field, unless no title was found, in which case the title
            // field is focused.
            switch (result) {
                case 0:
                    titleEdit.requestFocus();
                    break;

                case 1:
                    if (!TextUtils.isEmpty(pageTitle)) {
                        titleEdit.setText(pageTitle);
                        remarkEdit.requestFocus();
                    } else {
                        titleEdit.requestFocus();
                    }
                    break;
            }
            super.onPostExecute(result);
        }

        /**
         * Cancelling the dialog cancels the task. A cancelled AsyncTask does not call
         * onPostExecute, so nothing is prefilled.
         */
        @Override
        public void onCancel(DialogInterface dialog) {
            cancel(true);
        }
    }
}
