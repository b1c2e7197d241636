/*
 * Shows a bottom-anchored comment input that keeps an unsent draft in shared preferences,
 * reloading it when the view is built and saving it again in onDestroy. newInstance writes the
 * callback and hint into static fields, so the most recent call sets them for whichever instance
 * is shown. onCreate opens the preferences before onCreateView runs initView, which reads the
 * draft from them. A TextWatcher snapshots the text before each edit and rolls back any
 * two-character insertion that EmojiFilter does not accept; it also keeps a character counter that
 * turns red above 500. Emoji picks come back to EmojiWidget as Handler messages.
 */
package cn.com.elrotor.mobile.base.widget;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.DialogFragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.elrotor.mobile.base.R;
import cn.com.elrotor.mobile.base.umeng.Monitor;
import cn.com.elrotor.mobile.base.util.EmojiFilter;
import cn.com.elrotor.mobile.base.util.ICommentCallback;
import cn.com.elrotor.mobile.base.util.Logcat;
import cn.com.elrotor.mobile.emojilibrary.emojiutils.EmojiWidget;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class CommentDialog extends DialogFragment implements View.OnClickListener {
     /**
      * Static, so it is shared by every instance and replaced by each newInstance call.
      */
     static ICommentCallback listener;
     static CommentDialog fragment;
     private Button btnOk;
     private String content;
     /**
      * An empty value makes initView fall back to the built-in hint text.
      */
     static  String hintContent;
     private EditText etContent;
    private ImageView iv_emoji,iv_close;
    private TextView tv_num;
    private LinearLayout llEmoji;
    // emoji 表情构建
    private EmojiWidget emojiWidget;
    private boolean resetText;// 为 true 时表示文本正由代码重置，跳过一次过滤
    /**
     * Text as it was just before the latest edit. beforeTextChanged fills it and onTextChanged
     * restores it when an insertion is rejected.
     */
    private String tmp;
    private SharedPreferences contentPreferences;
    /**
     * Passed to EmojiWidget as the message what value and matched in mUIHandler to route emoji
     * events.
     */
    private static final int ON_EMOJI_CHANGE = 0xC1;

    private SharedPreferences.Editor editor;

    public static CommentDialog newInstance(ICommentCallback listeners){
        fragment = new CommentDialog();
        listener = listeners;
        // Clears any hint left by an earlier newInstance call, since the field is static.
        hintContent = "";
        return fragment;
    }

    public static CommentDialog newInstance(ICommentCallback listeners,String _hintContent){
        fragment = new CommentDialog();
        hintContent = _hintContent;
        listener = listeners;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.DialogFragmentStyle);
        // The draft lives under the key "content" in the private "commentContent" file.
        contentPreferences = getActivity().getSharedPreferences("commentContent",Context.MODE_PRIVATE);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Must run before the layout is inflated into the dialog, because window features cannot
        // be requested after content is added.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.dialog_comment, container);
        initView(view);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Done in onStart because the dialog window exists by then; full width, wrapped height and
        // bottom gravity make it sit like a panel above the keyboard.
        WindowManager.LayoutParams lp =getDialog().getWindow().getAttributes();
        //铺满屏幕
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        getDialog().getWindow().setAttributes(lp);
    }

    @Override
    public void onDestroy()
    {

        // etContent is null if the view was never created, and then the stored draft is left
        // untouched.
        if(etContent!=null){
            content = etContent.getText().toString();
            saveContent();
        }
        // The callback hears about every destroy, whether it came from the close button, a back
        // press or the host going away.
        if(listener!=null){
            listener.dismiss();
        }
        super.onDestroy();
    }

    private void initView(View view) {
        btnOk = (Button)view.findViewById(R.id.btn_ok);
        etContent = (EditText) view.findViewById(R.id.edit_content);
        //开始打开软键盘
        etContent.setFocusable(true);
        etContent.requestFocus();
        etContent.setFocusableInTouchMode(true);

        btnOk.setOnClickListener(this);
        iv_emoji = (ImageView)view.findViewById(R.id.iv_emoji);
        iv_close = (ImageView)view.findViewById(R.id.iv_close);
        tv_num = (TextView)view.findViewById(R.id.text_num);
        llEmoji= (LinearLayout)view.findViewById(R.id.ll_emoji);
        iv_emoji.setOnClickListener(this);
        etContent.setOnClickListener(this);
        iv_close.setOnClickListener(this);
        if(!TextUtils.isEmpty(hintContent)){
            etContent.setHint(hintContent);
        }else{
            etContent.setHint("留下你的评论...");
        }
        emojiWidget = new EmojiWidget(view, getActivity(), ON_EMOJI_CHANGE, mUIHandler, etContent);
        // The draft is restored before the watcher is attached, so setting it triggers neither the
        // filter nor the counter.
        content = getContent();
        etContent.setText(content);
        etContent.addTextChangedListener(watcher);
        // Runs 100 ms later so the window has a token. If hiding succeeds the keyboard is shown
        // explicitly; otherwise it is toggled.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) etContent.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if(inputManager.hideSoftInputFromWindow(etContent.getWindowToken(), 0)){
                    inputManager.showSoftInput(etContent,0);
                } else {
                    inputManager.toggleSoftInput(0,InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        }, 100);
    }

    @Override
    public void onClick(View v)
    {
        if(v.getId() == R.id.btn_ok) {
            content = etContent.getText().toString();
            // The limit counts UTF-16 units, so 499 letters plus one surrogate-pair emoji gives
            // 501 and the text is refused.
            if (content.length() > 500) {
                MyToast.show(getActivity(), "请输入500字以内的评论");
                return;
            }
            Logcat.I("评论内容：" + content);
            // The dialog stays open after sending, and the draft is kept until a caller invokes
            // clearContent.
            if (listener != null) {
                listener.addComment(content);
                Monitor.instance().onEvent("commentpage_publish");
            }
        }else if(v.getId() == R.id.iv_emoji){
            // The keyboard is hidden before the emoji panel is toggled, so the two never overlap.
            hideKeyboardAndEmoji();
            if(llEmoji.getVisibility() == View.GONE) {
                llEmoji.setVisibility(View.VISIBLE);
            } else {
                llEmoji.setVisibility(View.GONE);
            }
        }else if(v.getId() == R.id.iv_close){
            Monitor.instance().onEvent("commentpage_off");
            dismiss();
        }else if(v.getId() == R.id.edit_content){
            llEmoji.setVisibility(View.GONE);
        }
    }

    private String getContent(){
        String saveContent="";
        if(contentPreferences!=null){
            saveContent = contentPreferences.getString("content","");
        }
        return saveContent;
    }

    private void saveContent(){
        if(contentPreferences!=null) {
            // commit writes synchronously, so the draft is on disk before onDestroy continues.
            editor =contentPreferences.edit();
            editor.putString("content", content);
            editor.commit();
        }
    }

    /**
     * 清空保存的评论内容和输入框
     */
    public void clearContent(){
        if(contentPreferences!=null) {
            editor =contentPreferences.edit();
            // clear removes every key in the "commentContent" file, not only the draft.
            editor.clear();
            editor.commit();
        }
        if(etContent!=null){
            etContent.setText("");
        }
    }
    /*
  * 隐藏键盘
  */
    private void hideKeyboardAndEmoji(){
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(etContent.getWindowToken(), 0);
    }

    private TextWatcher watcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            if (resetText) {
                resetText = false;
            } else {
                // Two inserted chars usually means one surrogate-pair emoji; for example, typing
                // one at position 3 gives start 3 and count 2, so chars 3 to 4 are checked.
                if (count == 2) {
                    String newinput = s.toString().substring(start, start + 2);
                    if (!EmojiFilter.containsEmoji(newinput)) {
                        // Set before setText so the resulting callbacks skip the filter once and
                        // leave tmp unchanged.
                        resetText = true;
                        etContent.setText(tmp);
                        etContent.invalidate();
                        // Moves the cursor to the end of the restored text.
                        if (etContent.getText().length() > 1) {
                            Selection.setSelection(etContent.getText(), etContent.getText().length());
                        }
                        Toast.makeText(getActivity(), "不支持其他表情输入", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            if (!resetText) {
                tmp = s.toString();
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            // The watcher can fire after the fragment is detached, when getActivity is null and
            // the resources are out of reach.
            if (getActivity() == null) {
                return;
            }
            int n = etContent.getText().length();
            // For example, 501 chars shows "501" in red while 500 stays gray.
            if (n > 500) {
                tv_num.setTextColor(getActivity().getResources().getColor(R.color.red));
            } else {
                tv_num.setTextColor(getActivity().getResources().getColor(R.color.gray));
            }
            tv_num.setText(n + "");
        }
    };

    @SuppressLint("HandlerLeak")
    private Handler mUIHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Messages with any other what value are ignored.
            if (msg.what == ON_EMOJI_CHANGE) {
                emojiWidget.onEmojiChange(msg);
            }
        }
    };
}
