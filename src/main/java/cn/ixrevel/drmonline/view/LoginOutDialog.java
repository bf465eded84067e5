/*
 * A blocking alert that the user has been logged out; its only button opens NavigationAc from the
 * current top activity and closes the dialog. init reads content once, during onCreate, so
 * setContent must be called before the dialog is first shown. A null or empty content leaves the
 * layout's own text unchanged.
 */
package cn.ixrevel.drmonline.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import cn.ixrevel.drmonline.R;
import cn.ixrevel.drmonline.ui.NavigationAc;
import cn.ixrevel.drmonline.utils.ActUtil;
import cn.ixrevel.drmonline.widget.AlertDialog;

public class LoginOutDialog extends AlertDialog {
    private String content;

    public LoginOutDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dialog_login_out);
        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(0));
        WindowManager.LayoutParams attributes = window.getAttributes();
        // Sets the width to 80% of the screen width, truncated to int; for example, 1080 px
        // becomes 864 px.
        attributes.width = (int) (dm.widthPixels * 0.8);

        // Neither the back key nor an outside touch can close the dialog, so the confirm button is
        // the only way out.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        init();
    }

    public void init() {
        TextView tv_confirm = (TextView) findViewById(R.id.tv_confirm);
        TextView tv_content = (TextView) findViewById(R.id.tv_content);
        TextView tvAlert = (TextView) findViewById(R.id.tv_alert);
        if (!TextUtils.isEmpty(content)) {
            tv_content.setText(content);
        }
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts the activity from whatever activity ActUtil reports as topmost, not from
                // this dialog's own context.
                Intent intent = new Intent(ActUtil.getInstance().getTopActivity(), NavigationAc.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                ActUtil.getInstance().getTopActivity().startActivity(intent);
                LoginOutDialog.this.dismiss();
            }
        });
    }


    /**
     * Returns this so calls can be chained, for example new
     * LoginOutDialog(ctx).setContent(text).show().
     */
    public LoginOutDialog setContent(String content) {
        this.content = content;
        return this;
    }
}
