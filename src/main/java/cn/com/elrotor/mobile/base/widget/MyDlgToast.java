/*
 * Shows a centered toast whose view is an inflated image layout, picking the image either by index
 * into a fixed table or by a given resource id. All three show methods share one static Toast,
 * changing its duration, gravity and view each time, and onDestory drops that instance.
 */
package cn.com.elrotor.mobile.base.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import cn.com.elrotor.mobile.base.R;

public class MyDlgToast {
    /**
     * Built once with the first caller's context and reused after that, so a new call replaces the
     * toast's view instead of creating a new toast.
     */
    private static Toast mToast;

    /**
     * Seven images, so show and showLong accept index 0 to 6.
     */
    private static int[] arrImageRes = {

            R.mipmap.fontsize_super_min,

            R.mipmap.fontsize_min,

            R.mipmap.fontsize_mid,

            R.mipmap.fontsize_mid_max,

            R.mipmap.fontsize_max,

            R.mipmap.fontsize_change,

            R.mipmap.subscribe_icon};

    @SuppressLint("InflateParams")

    public static void show(Context context, int index) {
        if (context != null) {

            View layoutView = LayoutInflater.from(context).inflate(R.layout.dialog_textsize_change,
                    null);

            ImageView imageView = (ImageView) layoutView.findViewById(R.id.imageView);

            // An index outside 0–6 keeps the image the layout declares.
            if (index >= 0 && index < arrImageRes.length) {

                imageView.setImageResource(arrImageRes[index]);

            }

            // Created on first use; later calls only reset its duration to short.
            if (mToast == null) {

                mToast = Toast.makeText(context, "", Toast.LENGTH_SHORT);

            } else {

                mToast.setDuration(Toast.LENGTH_SHORT);

            }

            mToast.setGravity(Gravity.CENTER, 0, 0);

            mToast.setView(layoutView);

            mToast.show();
        }

    }

    @SuppressLint("InflateParams")
    public static void showLong(Context context, int index) {
        if (context != null) {

            View layoutView = LayoutInflater.from(context).inflate(R.layout.dialog_textsize_change,
                    null);

            ImageView imageView = (ImageView) layoutView.findViewById(R.id.imageView);

            if (index >= 0 && index < arrImageRes.length) {

                imageView.setImageResource(arrImageRes[index]);

            }

            // Same sharing as show(), but the duration is set to long, and later short calls set
            // it back.
            if (mToast == null) {

                mToast = Toast.makeText(context, "", Toast.LENGTH_LONG);

            } else {

                mToast.setDuration(Toast.LENGTH_LONG);

            }

            mToast.setGravity(Gravity.CENTER, 0, 0);

            mToast.setView(layoutView);

            mToast.show();
        }


    }

    @SuppressLint("InflateParams")
    public static void showWithResId(Context context, int resId) {
        if (context != null) {

            View layoutView = LayoutInflater.from(context).inflate(R.layout.dialog_textsize_change,
                    null);

            ImageView imageView = (ImageView) layoutView.findViewById(R.id.imageView);


            // Unlike the index methods, the resource id is not checked against the table.
            imageView.setImageResource(resId);

            if (mToast == null) {

                mToast = Toast.makeText(context, "", Toast.LENGTH_SHORT);

            } else {

                mToast.setDuration(Toast.LENGTH_SHORT);

            }

            mToast.setGravity(Gravity.CENTER, 0, 0);

            mToast.setView(layoutView);

            mToast.show();
        }

    }

    /**
     * The next show call builds a new Toast from its own context.
     */
    public static void onDestory() {
        mToast = null;
    }
}
