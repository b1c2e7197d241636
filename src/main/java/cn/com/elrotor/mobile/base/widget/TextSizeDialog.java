/*
 * Bottom-anchored dialog for picking a text size level 0–4 with a seek bar. It starts from the
 * saved level, saves the new level and reports it to the listener when the user lets go of the
 * seek bar, and records an event named for the level when OK is pressed before closing.
 */
package cn.com.elrotor.mobile.base.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.SeekBar;

import cn.com.elrotor.mobile.base.R;
import cn.com.elrotor.mobile.base.preferencefile.SharedPreferencesTools;
import cn.com.elrotor.mobile.base.umeng.Monitor;

/**
 * 字体选择dialog
 */

public class TextSizeDialog extends Dialog {
    private Context mContext;
    private TextSizeListener listener;
    private SeekBar seekBar;
    private Button btn_ok;
    /**
     * Holds a level from 0 to 4, first read from saved preferences, then updated only by user
     * drags.
     */
    private int newProgress = 0;

    public TextSizeDialog(Context context, TextSizeListener listener) {
        super(context, R.style.custom_dialog);
        setCanceledOnTouchOutside(true);
        this.mContext = context;
        this.listener = listener;
        newProgress = SharedPreferencesTools.getTextSize(mContext);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_text_size);
        // Anchors the window to the bottom edge at full width, with content height.
        getWindow().getAttributes().gravity = Gravity.BOTTOM;
        getWindow().setLayout( ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setWindowAnimations(R.style.dialog_animation);
        initWidget();
    }

    private void initWidget() {
        seekBar = (SeekBar) findViewById(R.id.seekBar);
        // Max 4 gives five levels, 0 to 4.
        seekBar.setMax(4);
        seekBar.setProgress(newProgress);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Changes made by code, such as setProgress, do not change the chosen level.
                if (fromUser) {
                    newProgress = progress;
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Snaps the bar to the last user-chosen level when the touch ends.
                seekBar.setProgress(newProgress);
                // Without a listener the new level is neither reported nor saved.
                if (listener != null) {
                    listener.changeTextSize(newProgress);
                    SharedPreferencesTools.setTextSize(mContext, newProgress);
                }
            }
        });
        btn_ok = (Button) findViewById(R.id.btn_ok);
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mContext!=null) {
                    // Levels map to events from super small (0) to huge (4); any other value
                    // records nothing.
                    switch (newProgress) {
                        case 0:
                            Monitor.instance().onEvent("detail_fontset_super_small");
                            break;
                        case 1:
                            Monitor.instance().onEvent("detail_fontset_small");
                            break;
                        case 2:
                            Monitor.instance().onEvent("detail_fontset_standard");
                            break;
                        case 3:
                            Monitor.instance().onEvent("detail_fontset_big");
                            break;
                        case 4:
                            Monitor.instance().onEvent("detail_fontset_huge");
                            break;
                        default:
                            break;
                    }
                }
                // Closes whether or not an event was recorded.
                TextSizeDialog.this.dismiss();
            }
        });
    }

    public interface TextSizeListener {
        void changeTextSize(int size);
    }
}
