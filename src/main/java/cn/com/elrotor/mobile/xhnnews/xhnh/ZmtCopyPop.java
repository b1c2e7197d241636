/*
 * Shows a dropdown bubble with a link and, when the bubble is tapped, opens FoundTuijianActivity
 * carrying that link. The constructor builds the whole bubble, showAt places it under a view, and
 * onClick closes it before starting the next screen.
 */
package cn.com.elrotor.mobile.xhnnews.xhnh;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.com.elrotor.mobile.xhnnews.R;

/**
 * The bubble offered under the "recommend" button when the clipboard holds a new link: it shows
 * the link, and a tap opens FoundTuijianActivity with it.
 */
public class ZmtCopyPop extends PopupWindow implements View.OnClickListener {
    /**
     * Kept so onClick can build the Intent and, when it is an Activity, set the screen transition.
     */
    private Context context;
    private String url;

    public ZmtCopyPop(Context context, String url) {
        super(LayoutInflater.from(context).inflate(R.layout.pop_zmt_copy, null),
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.context = context;
        this.url = url;
        ((TextView) getContentView().findViewById(R.id.zmt_copy_url)).setText(url);
        // The listener is on the whole content view, so a tap anywhere on the bubble opens the
        // link.
        getContentView().setOnClickListener(this);
        // The transparent background set below lets a touch outside the bubble close it.
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0));
    }

    /**
     * A popup needs the anchor's window token, so the call is skipped while the anchor is null or
     * not yet attached to a window.
     */
    public void showAt(View anchor) {
        if (anchor != null && anchor.getWindowToken() != null) {
            showAsDropDown(anchor);
        }
    }

    @Override
    public void onClick(View v) {
        // The bubble is dismissed first, so it is not left over the old screen when the new one
        // opens.
        dismiss();
        Intent intent = new Intent(context, FoundTuijianActivity.class);
        intent.putExtra("url", url);
        context.startActivity(intent);
        // overridePendingTransition exists only on Activity, so any other Context keeps the
        // default animation.
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_old_out_left);
        }
    }
}
