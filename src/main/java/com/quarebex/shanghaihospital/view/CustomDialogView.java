/*
 * Builds a white confirmation dialog in code: a centred message, a thin divider, then cancel and
 * confirm buttons side by side. The message, labels and listeners are kept in fields so that
 * callers can set them before show(). onCreate reads those fields to build the views, and each
 * button calls whatever listener its field holds at click time.
 */
package com.quarebex.shanghaihospital.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 确认对话框：一行提示文字，下方"确定"/"取消"两个按钮，按钮文字与点击回调由调用方设置。
 */
public class CustomDialogView extends Dialog {

    private TextView messageTv;
    private TextView yesTv;
    private TextView noTv;
    private String messageStr;
    private String yesStr;
    private String noStr;
    private onYesOnclickListener yesOnclickListener;
    private onNoOnclickListener noOnclickListener;

    public CustomDialogView(Context context) {
        super(context);
    }

    /**
     * Before the dialog is created, only the field is stored; afterwards, the visible text is
     * updated too.
     */
    public void setMessage(String message) {
        messageStr = message;
        if (messageTv != null) {
            messageTv.setText(message);
        }
    }

    /**
     * A null label keeps the previous or default text. Labels are read only in onCreate, so
     * changing one after the dialog has been shown does not update the button.
     */
    public void setYesOnclickListener(String str, onYesOnclickListener onYesOnclickListener) {
        if (str != null) {
            yesStr = str;
        }
        this.yesOnclickListener = onYesOnclickListener;
    }

    public void setNoOnclickListener(String str, onNoOnclickListener onNoOnclickListener) {
        if (str != null) {
            noStr = str;
        }
        this.noOnclickListener = onNoOnclickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must run before the setContentView call below, or the window rejects the feature
        // request.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Context context = getContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        messageTv = new TextView(context);
        messageTv.setTextColor(Color.parseColor("#333333"));
        messageTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        messageTv.setGravity(Gravity.CENTER);
        int pad = dp(24);
        messageTv.setPadding(pad, pad, pad, pad);
        messageTv.setText(messageStr);
        root.addView(messageTv, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        View line = new View(context);
        line.setBackgroundColor(Color.parseColor("#E5E5E5"));
        root.addView(line, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        // Cancel sits on the left and confirm on the right, each with weight 1, so they split the
        // row evenly around a 1 px divider.
        noTv = button(context, noStr == null ? "取消" : noStr, "#666666");
        yesTv = button(context, yesStr == null ? "确定" : yesStr, "#F76E4C");
        buttons.addView(noTv, new LinearLayout.LayoutParams(0, dp(48), 1));
        View divider = new View(context);
        divider.setBackgroundColor(Color.parseColor("#E5E5E5"));
        buttons.addView(divider, new LinearLayout.LayoutParams(1, LinearLayout.LayoutParams.MATCH_PARENT));
        buttons.addView(yesTv, new LinearLayout.LayoutParams(0, dp(48), 1));
        root.addView(buttons, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        setContentView(root);
        if (getWindow() != null) {
            // A transparent window background replaces the theme's, so only the white layout
            // shows.
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // Only outside touches are blocked; cancelling with the back key is not changed here.
        setCanceledOnTouchOutside(false);

        // Clicks do not dismiss the dialog; the listener has to do that if it is wanted.
        yesTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (yesOnclickListener != null) {
                    yesOnclickListener.onYesClick();
                }
            }
        });
        noTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (noOnclickListener != null) {
                    noOnclickListener.onNoClick();
                }
            }
        });
    }

    private TextView button(Context context, String text, String color) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tv.setTextColor(Color.parseColor(color));
        return tv;
    }

    private int dp(int value) {
        // Converts dp to px with rounding; 48dp at density 2 gives 96px.
        return (int) (value * getContext().getResources().getDisplayMetrics().density + 0.5f);
    }

    public interface onYesOnclickListener {
        void onYesClick();
    }

    public interface onNoOnclickListener {
        void onNoClick();
    }
}
