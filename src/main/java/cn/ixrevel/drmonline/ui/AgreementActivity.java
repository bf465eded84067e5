/*
 * Shows one of two agreement texts and closes when the ll_left area is clicked. onCreate binds the
 * views before it reads the "agreement_type" extra, because the extra decides which texts go into
 * those views; onDestroy unbinds them.
 */
package cn.ixrevel.drmonline.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.ixrevel.drmonline.R;

public class AgreementActivity extends BaseFragmentActivity {

    @Bind(R.id.tv_title)
    TextView title;

    @Bind(R.id.tv_agree_title)
    TextView tv_agree_title;
    @Bind(R.id.tv)
    TextView tv_agree;

    private int type = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.agreementac);
        ButterKnife.bind(this);
        // A missing extra defaults to 0, so any value other than 1 takes the else branch. That
        // branch sets only the title and leaves the other two views with their layout text.
        type = getIntent().getIntExtra("agreement_type", 0);
        if(type == 1) {
            title.setText(R.string.pay_agreement_title);
            tv_agree_title.setText(R.string.pay_agreement_title);
            tv_agree.setText(R.string.pay_agreement);
        }else{
            title.setText("注册协议");
        }
    }


    @OnClick({R.id.ll_left})
    public void forgetOnclick(View view) {
        switch (view.getId()) {
            case R.id.ll_left:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
    }
}
