/*
 * Static data-binding adapters that turn layout attributes into TextView text and visibility, show
 * or hide cards and images, and load images from URLs. The text adapters hide the view with GONE
 * when there is nothing to show and make it VISIBLE otherwise. The image adapters do nothing for
 * an empty URL. They hand non-empty URLs to Glide or to the CommonTools loaders with fixed default
 * resources.
 */
package cn.com.elrotor.mobile.common.databinding;

import android.databinding.BindingAdapter;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.elrotor.mobile.base.application.BaseApplication;
import cn.com.elrotor.mobile.base.util.CircleTransform;
import cn.com.elrotor.mobile.base.util.CommonTools;
import cn.com.elrotor.mobile.base.util.DateUtil;
import cn.com.elrotor.mobile.common.R;

import com.bumptech.glide.Glide;

public class CommonBindingAdapters {

    @BindingAdapter(value = "setListTimeTextAndVisibility")
    public static void bindListTimeText(TextView textView, long text) {
        if (textView != null) {
            // The timestamp is turned into text by DateUtil.getTimeAgoLimit24Hours; an empty
            // result hides the view instead of showing blank text.
            String time = DateUtil.getTimeAgoLimit24Hours(text);
            if (TextUtils.isEmpty(time)) {
                textView.setVisibility(View.GONE);
            } else {
                textView.setVisibility(View.VISIBLE);
                textView.setText(time);
            }
        }
    }

    @BindingAdapter(value = "setPinglunTextAndVisibility")
    public static void bindPinglunText(TextView textView, String text) {
        if (textView != null) {
            if (TextUtils.isEmpty(text)) {
                textView.setVisibility(View.GONE);
            } else {
                textView.setVisibility(View.VISIBLE);
                // A fixed suffix is appended to non-empty text; empty or null text hides the view.
                textView.setText(text + "评论");
            }
        }
    }

    @BindingAdapter(value = "setTextAndVisibility")
    public static void bindText(TextView textView, String text) {
        if (textView != null) {
            if (TextUtils.isEmpty(text)) {
                textView.setVisibility(View.GONE);
            } else {
                textView.setVisibility(View.VISIBLE);
                textView.setText(text);
            }
        }
    }

    /**
     * Four overloads share the attribute name; data binding picks one by the view's declared type.
     * Each uses GONE, not INVISIBLE, so a hidden view takes no space.
     */
    @BindingAdapter(value = "setVisibility")
    public static void bindVisibility(TextView textView, Boolean boo) {
        if (textView != null) {
            textView.setVisibility(boo ? View.VISIBLE : View.GONE);
        }
    }

    @BindingAdapter(value = "setVisibility")
    public static void bindVisibility(CardView cardView, Boolean boo) {
        if (cardView != null) {
            cardView.setVisibility(boo ? View.VISIBLE : View.GONE);
        }
    }

    @BindingAdapter(value = "setVisibility")
    public static void bindVisibility(ImageView imageView, Boolean boo) {
        if (imageView != null) {
            imageView.setVisibility(boo ? View.VISIBLE : View.GONE);
        }
    }

    @BindingAdapter(value = "setVisibility")
    public static void bindVisibility(AppCompatImageView imageView, Boolean boo) {
        if (imageView != null) {
            imageView.setVisibility(boo ? View.VISIBLE : View.GONE);
        }
    }

    @BindingAdapter(value = "imageUrlWithoutPre")
    public static void loadImageWithoutPre(AppCompatImageView view, String url) {
        // An empty URL leaves whatever image the view already had, which on a recycled view is the
        // previous item's image.
        if (!TextUtils.isEmpty(url)) {
            Glide.with(view.getContext()).load(url).into(view);
        }
    }

    @BindingAdapter(value = "imageUrl")
    public static void loadImage(ImageView view, String url) {
        if (!TextUtils.isEmpty(url)) {
            // The same default_pic resource is passed for both resource arguments of
            // CommonTools.loadImageWithoutCenterCrop.
            CommonTools.loadImageWithoutCenterCrop(view.getContext(), url, view, R.mipmap.default_pic, R.mipmap.default_pic);
        }
    }

    @BindingAdapter(value = "bigImageUrl")
    public static void loadBigImage(ImageView view, String url) {
        if (!TextUtils.isEmpty(url)) {
            CommonTools.loadImageWithoutCenterCrop(view.getContext(), url, view, R.mipmap.default_pic_bigimg, R.mipmap.default_pic_bigimg);
        }
    }

    /**
     * Overrides the android:visibility attribute to accept a Boolean. Unlike the overloads above,
     * it has no null check on the view.
     */
    @BindingAdapter(value = {"android:visibility"})
    public static void bindViewVisibility(final View view, Boolean setVisible) {
        view.setVisibility(setVisible ? View.VISIBLE : View.GONE);
    }

    @BindingAdapter(value = "circleImage")
    public static void loadCircleImage(ImageView imageview, String url) {
        if (!TextUtils.isEmpty(url)) {
            // The application instance is the loading context, while CircleTransform is built from
            // the view's own context.
            CommonTools.loadImage(BaseApplication.INSTANCE, url, imageview, R.mipmap.icon_personal_common, R.mipmap.icon_personal_common, new CircleTransform(imageview.getContext()));
        }
    }
}
