// Stand-in for AndroidTagView 1.1's TagView: one rounded, bordered text tag inside a
// TagContainerLayout, and the click listener interface the container reports through.
package co.lujun.androidtagview;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public class TagView extends TextView {

    private int position;
    private OnTagClickListener listener;

    public TagView(Context context, String text) {
        super(context);
        setText(text);
        setGravity(Gravity.CENTER);
        setSingleLine(true);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onTagClick(position, getText().toString());
            }
        });
        setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (listener == null) return false;
                listener.onTagLongClick(position, getText().toString());
                return true;
            }
        });
    }

    void setPosition(int position) {
        this.position = position;
    }

    void setOnTagClickListener(OnTagClickListener listener) {
        this.listener = listener;
    }

    void applyStyle(int backgroundColor, int borderColor, int textColor, float borderWidth, float borderRadius) {
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(backgroundColor);
        bg.setCornerRadius(borderRadius);
        bg.setStroke(Math.round(borderWidth), borderColor);
        setBackground(bg);
        setTextColor(textColor);
    }

    public interface OnTagClickListener {
        void onTagClick(int position, String text);

        void onTagLongClick(int position, String text);

        /**
         * This stub never calls it, since its tags draw no cross icon; in AndroidTagView it fires
         * when the cross on a tag is tapped.
         */
        void onTagCrossClick(int position);
    }
}
