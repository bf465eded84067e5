/*
 * Setters store texts and listeners in fields and then call applyState. Before onCreate the views
 * are null, so applyState returns at once. onCreate calls it again once the views are found, which
 * is how setters work before or after show(). Both buttons follow the same path: dismiss, then
 * call the listener with this dialog and BUTTON_POSITIVE or BUTTON_NEGATIVE. Button and divider
 * visibility is recomputed from the stored texts on every applyState call.
 */
package cn.ixrevel.drmonline.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import cn.ixrevel.drmonline.R;

/**
 * 提示对话框：标题、提示文字和“确定/取消”两个按钮。
 * The setters may be called before or after show(); each returns this so calls can be chained.
 * A button is hidden until its setter is called, and a tap on it closes the dialog before its
 * listener runs. Subclasses may replace the layout after super.onCreate (see LoginOutDialog).
 */
public class AlertDialog extends Dialog {
    /**
     * Stored values survive until the views exist, then are copied in by applyState.
     */
    private String subMessage;
    private String positiveText;
    private String negativeText;
    private DialogInterface.OnClickListener positiveListener;
    private DialogInterface.OnClickListener negativeListener;

    /**
     * Null until onCreate runs; applyState treats a null tvMessage as "layout not inflated yet".
     */
    private TextView tvMessage;
    private TextView tvPositive;
    private TextView tvNegative;
    private View buttonDivider;

    public AlertDialog(Context context) {
        super(context);
    }

    public static AlertDialog createDialog(Context context) {
        return new AlertDialog(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, since Android rejects window feature requests once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_views_alert);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(0));
        }
        tvMessage = (TextView) findViewById(R.id.views_alert_message);
        tvPositive = (TextView) findViewById(R.id.views_alert_positive);
        tvNegative = (TextView) findViewById(R.id.views_alert_negative);
        buttonDivider = findViewById(R.id.views_alert_button_divider);
        tvPositive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed even when no listener was given, so a visible button
                // always closes it.
                dismiss();
                if (positiveListener != null) {
                    positiveListener.onClick(AlertDialog.this, DialogInterface.BUTTON_POSITIVE);
                }
            }
        });
        tvNegative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (negativeListener != null) {
                    negativeListener.onClick(AlertDialog.this, DialogInterface.BUTTON_NEGATIVE);
                }
            }
        });
        // Pushes in any texts and buttons set before show().
        applyState();
    }

    public AlertDialog setSubMessage(String message) {
        this.subMessage = message;
        applyState();
        return this;
    }

    public AlertDialog setPositiveButton(String text, DialogInterface.OnClickListener listener) {
        this.positiveText = text;
        // A null listener still shows the button; only a null text hides it.
        this.positiveListener = listener;
        applyState();
        return this;
    }

    public AlertDialog setNegativeButton(String text, DialogInterface.OnClickListener listener) {
        this.negativeText = text;
        this.negativeListener = listener;
        applyState();
        return this;
    }

    /**
     * Copies the stored texts into the views once they exist.
     */
    private void applyState() {
        if (tvMessage == null) {
            return;
        }
        // A null message shows as empty text rather than keeping earlier text.
        tvMessage.setText(subMessage == null ? "" : subMessage);
        boolean hasPositive = positiveText != null;
        boolean hasNegative = negativeText != null;
        // Text is written only when present, so a hidden button keeps whatever text it had.
        if (hasPositive) {
            tvPositive.setText(positiveText);
        }
        if (hasNegative) {
            tvNegative.setText(negativeText);
        }
        tvPositive.setVisibility(hasPositive ? View.VISIBLE : View.GONE);
        tvNegative.setVisibility(hasNegative ? View.VISIBLE : View.GONE);
        // The divider only separates two buttons; e.g. positive alone leaves the negative button
        // and divider GONE.
        buttonDivider.setVisibility(hasPositive && hasNegative ? View.VISIBLE : View.GONE);
    }
}
