/*
 * onCreate reads url, wid and title from the intent, hides the reply bar when wid is empty, sets
 * up the WebView and loads url when one is given. A tap on send checks the login and the input,
 * then posts through WenZhengPostCommentModel. On success it clears the box and reloads the page
 * so the new reply shows. Back moves through the page history before leaving, and onDestroy
 * releases the model and then the WebView.
 */
package cn.com.elrotor.mobile.zhengwu.minshengpingtai;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;

import cn.com.elrotor.loginutil.activity.LoginActivity;
import cn.com.elrotor.mobile.base.activity.BaseSlideBackActivity;
import cn.com.elrotor.mobile.base.model.BaseCallbackInterface;
import cn.com.elrotor.mobile.base.preferencefile.SharedPreferencesTools;
import cn.com.elrotor.mobile.base.util.ImmersedStatusbarUtils;
import cn.com.elrotor.mobile.base.util.Tools;
import cn.com.elrotor.mobile.base.widget.MyToast;
import cn.com.elrotor.mobile.zhengwu.R;
import cn.com.elrotor.mobile.zhengwu.bean.wenzheng.WenzhengPostCommentPackage;

import com.alibaba.android.arouter.facade.annotation.Route;

import model.WenZhengPostCommentModel;

/**
 * 问政 detail: shows the complaint page given by the "url" extra (wenContentUrl with the wid
 * filled in) under the "title" extra. When the extras name a complaint ("wid"), a logged-in user
 * can follow up on it from the bottom bar (wen/addPost); the page then reloads.
 */
@Route(path = "/zhengwu/webdetail")
public class ZhengwuWebActivity extends BaseSlideBackActivity implements View.OnClickListener {

    private WebView webView;
    private EditText commentEdit;
    private Button sendButton;
    /**
     * The defaults are replaced by the extras in onCreate, which may be null; every later check
     * uses TextUtils.isEmpty, which treats null and empty alike.
     */
    private String url = "";
    private String wid = "";
    private WenZhengPostCommentModel commentModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zhengwu_web);
        ImmersedStatusbarUtils.initAfterSetContentViewForActivity(this, true, false, findViewById(R.id.top_bar));

        Intent intent = getIntent();
        url = intent.getStringExtra("url");
        wid = intent.getStringExtra("wid");
        String title = intent.getStringExtra("title");
        // Falls back to a default detail title when none is given.
        initCommonTitleBar(TextUtils.isEmpty(title) ? "问政详情" : title, this);

        // Created before the views and released in onDestroy.
        commentModel = new WenZhengPostCommentModel(this);
        webView = (WebView) findViewById(R.id.zhengwu_web_webview);
        commentEdit = (EditText) findViewById(R.id.zhengwu_web_comment_et);
        sendButton = (Button) findViewById(R.id.zhengwu_web_comment_send);
        sendButton.setOnClickListener(this);
        // Following up needs a complaint to attach to.
        findViewById(R.id.zhengwu_web_comment_layout).setVisibility(TextUtils.isEmpty(wid) ? View.GONE : View.VISIBLE);

        // Settings and the client are set before the first load, so the first page already runs
        // with them.
        initWebView();
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        // The SuppressLint annotation silences lint's warning about turning JavaScript on; DOM
        // storage is enabled as well.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // Links stay inside this page instead of opening a browser.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the link into the same view and returning true keeps navigation in this
                // screen and adds the page to the history that onBackPressed walks.
                view.loadUrl(url);
                return true;
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.common_left) {
            finish();
        } else if (id == R.id.zhengwu_web_comment_send) {
            sendComment();
            Tools.setEnableDelay(v);
        }
    }

    private void sendComment() {
        // Without a login the user is sent to LoginActivity and nothing is posted; the typed text
        // stays in the box.
        if (!SharedPreferencesTools.isLogin(mContext)) {
            MyToast.show(mContext, "您还未登录,请先登录");
            startActivity(new Intent(mContext, LoginActivity.class));
            return;
        }
        // The text is trimmed first, so a reply made only of spaces counts as empty.
        String content = commentEdit.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            MyToast.show(mContext, "请输入内容");
            return;
        }
        commentModel.postComment(wid, content, new BaseCallbackInterface<WenzhengPostCommentPackage>() {
            @Override
            public void onSuccess(WenzhengPostCommentPackage data) {
                // The server's own message is shown on success as well as on failure.
                MyToast.show(mContext, data.message);
                commentEdit.setText("");
                // Reloads only when a page was loaded; with no url there is nothing to refresh.
                if (!TextUtils.isEmpty(url)) {
                    webView.reload();
                }
            }

            @Override
            public void onFailure(WenzhengPostCommentPackage data) {
                MyToast.show(mContext, data.message);
            }

            @Override
            public void onFinish() {
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back first steps through the pages opened inside the WebView and leaves the screen only
        // from the first page.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // The model is released before the WebView, and super.onDestroy runs last.
        commentModel.destroy();
        // Frees the WebView's native resources; the view must not be used after this call.
        webView.destroy();
        super.onDestroy();
    }
}
