/*
 * Screen that collects a post for one column and sends it in two phases. onCreate loads the
 * column's types through XiangYingTypeMode into the spinner, and each gallery pick replaces
 * photoPaths. submit() checks the form and starts a single SubmitTask with a copy of the paths.
 * The task uploads every photo on a worker thread, collects the returned image paths and then
 * posts the form with them as img1 to imgN. submitTask also serves as a busy flag: it is set while
 * a send runs, cleared in onPostExecute and cancelled in onDestroy.
 */
package cn.com.elrotor.mobile.xhnnews.xiangying.ui;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import cn.com.elrotor.mobile.base.activity.BaseSlideBackActivity;
import cn.com.elrotor.mobile.base.model.BaseCallbackInterface;
import cn.com.elrotor.mobile.base.util.ImmersedStatusbarUtils;
import cn.com.elrotor.mobile.base.widget.MyToast;
import cn.com.elrotor.mobile.base.widget.photo.GlideImageLoader;
import cn.com.elrotor.mobile.network.BaseBean;
import cn.com.elrotor.mobile.network.xhn.XhnAPI;
import cn.com.elrotor.mobile.xhnnews.R;
import cn.com.elrotor.mobile.xhnnews.xiangying.api.XiangYingApi;
import cn.com.elrotor.mobile.xhnnews.xiangying.bean.XiangYingTypeBean;
import cn.com.elrotor.mobile.xhnnews.xiangying.bean.XiangYingUploadImageBean;
import cn.com.elrotor.mobile.xhnnews.xiangying.model.XiangYingTypeMode;
import cn.finalteam.galleryfinal.CoreConfig;
import cn.finalteam.galleryfinal.FunctionConfig;
import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.ThemeConfig;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Submits pictures to a xiangying column (extras "title" and "columnId"): a type of the column,
 * a title, a description and up to nine photos. The photos are uploaded one by one, then the
 * post is sent with their addresses.
 */
public class XiangYingSubmitActivity extends BaseSlideBackActivity implements View.OnClickListener {

    /**
     * Passed to the gallery as the multi-select limit, so at most nine paths reach photoPaths and
     * the form never carries more than img9.
     */
    public static final int MAX_PHOTO_COUNT = 9;
    /**
     * Request code handed to GalleryFinal and passed back to the callback, which ignores it.
     */
    private static final int REQUEST_CODE_GALLERY = 1001;

    /**
     * The column the types are fetched for and the post is filed under, sent as columnid.
     */
    private int columnId;
    private Spinner typeSpinner;
    private EditText titleEditText;
    private EditText contentEditText;
    private TextView photosText;
    private XiangYingTypeMode typeModel;
    /**
     * Types from the last successful fetch, in spinner order; the selected spinner position
     * indexes this list. It starts empty, so submit() refuses to send until types arrive.
     */
    private List<XiangYingTypeBean.XiangYingType> types = new ArrayList<>();
    /**
     * The current gallery selection; each pick replaces it wholesale.
     */
    private ArrayList<String> photoPaths = new ArrayList<>();
    /**
     * Non-null while a send is running; submit() returns early when it is set, which blocks a
     * double tap.
     */
    private SubmitTask submitTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xiangying_submit);
        ImmersedStatusbarUtils.initAfterSetContentViewForActivity(this, true, false, findViewById(R.id.activity_xiangying_submit_ll));
        String title = getIntent().getStringExtra("title");
        // A fixed column id is used when the caller passes none.
        columnId = getIntent().getIntExtra("columnId", 2736);
        initCommonTitleBar(TextUtils.isEmpty(title) ? "发布" : title, 0, View.VISIBLE, 0, View.INVISIBLE, this);

        typeSpinner = (Spinner) findViewById(R.id.xiangying_submit_type);
        titleEditText = (EditText) findViewById(R.id.xiangying_submit_title);
        contentEditText = (EditText) findViewById(R.id.xiangying_submit_content);
        photosText = (TextView) findViewById(R.id.xiangying_submit_photos);
        findViewById(R.id.xiangying_submit_pick).setOnClickListener(this);
        findViewById(R.id.xiangying_submit_ok).setOnClickListener(this);
        // Shows a count of zero before any pick.
        showPhotoCount();

        typeModel = new XiangYingTypeMode();
        typeModel.create(this);
        typeModel.fetchTypes(String.valueOf(columnId), new BaseCallbackInterface<XiangYingTypeBean>() {
            @Override
            public void onSuccess(XiangYingTypeBean data) {
                // A reply without data yields an empty list, which leaves the spinner empty and
                // stops submit() at the choose-type toast.
                types = data.data != null ? data.data : new ArrayList<XiangYingTypeBean.XiangYingType>();
                List<String> names = new ArrayList<>();
                for (XiangYingTypeBean.XiangYingType type : types) {
                    names.add(type.name);
                }
                // The adapter holds only the names; the chosen position maps back to types by
                // index, so both lists must keep the same order.
                ArrayAdapter<String> adapter = new ArrayAdapter<>(mContext, android.R.layout.simple_spinner_item, names);
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                typeSpinner.setAdapter(adapter);
            }

            @Override
            public void onFailure(XiangYingTypeBean data) {
                // On failure only the server's message is shown; types keeps its earlier value.
                MyToast.show(mContext, data.message);
            }

            @Override
            public void onFinish() {
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.common_left) {
            finish();
        } else if (id == R.id.xiangying_submit_pick) {
            openGallery();
        } else if (id == R.id.xiangying_submit_ok) {
            submit();
        }
    }

    private void openGallery() {
        FunctionConfig.Builder builder = new FunctionConfig.Builder();
        builder.setMutiSelectMaxSize(MAX_PHOTO_COUNT);
        builder.setEnablePreview(true);
        FunctionConfig functionConfig = builder.build();
        // GalleryFinal is initialised on every open, and the same function config is passed again
        // to openGalleryMuti.
        GalleryFinal.init(new CoreConfig.Builder(getApplicationContext(), new GlideImageLoader(), ThemeConfig.TEAL)
                .setFunctionConfig(functionConfig).build());
        GalleryFinal.openGalleryMuti(REQUEST_CODE_GALLERY, functionConfig, new GalleryFinal.OnHanlderResultCallback() {
            @Override
            public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
                // A new pick replaces the earlier one instead of adding to it. Entries with an
                // empty path are dropped, so the count shown can be lower than the number of
                // photos ticked.
                photoPaths.clear();
                if (resultList != null) {
                    for (PhotoInfo info : resultList) {
                        if (!TextUtils.isEmpty(info.getPhotoPath())) {
                            photoPaths.add(info.getPhotoPath());
                        }
                    }
                }
                showPhotoCount();
            }

            @Override
            public void onHanlderFailure(int requestCode, String errorMsg) {
                MyToast.show(mContext, errorMsg);
            }
        });
    }

    private void showPhotoCount() {
        // Example: three usable photos show 已选择3张图片.
        photosText.setText("已选择" + photoPaths.size() + "张图片");
    }

    private void submit() {
        String title = titleEditText.getText().toString().trim();
        String content = contentEditText.getText().toString().trim();
        // The spinner reports -1 when nothing is selected; the bounds check below catches that.
        int typeIndex = typeSpinner.getSelectedItemPosition();
        // The checks run in the order type, title, photos, and stop at the first failure with a
        // toast; an empty description is allowed.
        if (types.isEmpty() || typeIndex < 0 || typeIndex >= types.size()) {
            MyToast.show(mContext, "请选择类型！");
            return;
        }
        if (TextUtils.isEmpty(title)) {
            MyToast.show(mContext, "请填写标题！");
            return;
        }
        if (photoPaths.isEmpty()) {
            MyToast.show(mContext, "请选择图片！");
            return;
        }
        // A tap while a send is already running does nothing and shows no message.
        if (submitTask != null) {
            return;
        }
        // photoPaths is copied, so a gallery pick made during the upload cannot change the list
        // the task iterates over.
        submitTask = new SubmitTask(types.get(typeIndex).id, title, content, new ArrayList<>(photoPaths));
        submitTask.execute();
    }

    /**
     * Uploads the photos, then sends the post; its result is the message to show, null on success.
     */
    private class SubmitTask extends AsyncTask<Void, Void, String> {
        /**
         * Values are captured on the UI thread, so doInBackground reads no views.
         */
        private final String typeId, title, content;
        private final List<String> paths;

        SubmitTask(String typeId, String title, String content, List<String> paths) {
            this.typeId = typeId;
            this.title = title;
            this.content = content;
            this.paths = paths;
        }

        @Override
        protected void onPreExecute() {
            // The wait dialog stays up until onPostExecute dismisses it.
            showCustomDialog(R.string.please_wait);
        }

        @Override
        protected String doInBackground(Void... voids) {
            try {
                List<String> urls = new ArrayList<>();
                // Photos go up one at a time in pick order. The first failure stops the whole
                // post, so nothing is submitted with only part of the photos.
                for (String path : paths) {
                    Map<String, String> params = XhnAPI.getCommonParams();
                    params.put("action", "upload_xiangyin_img");
                    XiangYingUploadImageBean bean = XiangYingApi.Companion.uploadImage(params, new File(path.replace("file://", "")));
                    // An upload counts only when status is 1 and a path came back.
                    if (bean == null || bean.status != 1 || TextUtils.isEmpty(bean.imgPath)) {
                        // Prefers the server's message and otherwise falls back to a generic
                        // upload-failed text.
                        return bean != null && !TextUtils.isEmpty(bean.message) ? bean.message : "图片上传失败";
                    }
                    urls.add(bean.imgPath);
                }
                // The form gets a fresh map of common parameters, separate from the maps used for
                // the uploads.
                Map<String, String> params = XhnAPI.getCommonParams();
                params.put("action", "add_xiangyin");
                params.put("columnid", String.valueOf(columnId));
                params.put("classid", typeId);
                params.put("title", title);
                params.put("content", content);
                // Keys are numbered from 1: three urls become img1, img2 and img3.
                for (int i = 0; i < urls.size(); i++) {
                    params.put("img" + (i + 1), urls.get(i));
                }
                BaseBean result = XiangYingApi.Companion.submitForm(params);
                if (result == null) {
                    return "发布失败";
                }
                // A statecode of 1 means success and maps to null; any other code passes the
                // server's message on.
                return result.statecode == 1 ? null : result.message;
            } catch (Exception e) {
                e.printStackTrace();
                return "发布失败";
            }
        }

        @Override
        protected void onPostExecute(String error) {
            // Cleared first, so a failed send can be retried with another tap.
            submitTask = null;
            dismissCustomDialog();
            if (error == null) {
                MyToast.show(mContext, "发布成功，审核后显示");
                // RESULT_OK tells the caller that a post was accepted; the toast notes that it
                // appears only after review.
                setResult(RESULT_OK);
                finish();
            } else {
                MyToast.show(mContext, error);
            }
        }
    }

    @Override
    protected void onDestroy() {
        if (submitTask != null) {
            // cancel(true) interrupts the worker, and AsyncTask then skips onPostExecute, so
            // neither the toast nor finish runs.
            submitTask.cancel(true);
        }
        // Releases the type model created in onCreate.
        typeModel.destroy();
        super.onDestroy();
    }
}
