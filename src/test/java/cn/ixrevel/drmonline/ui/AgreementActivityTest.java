package cn.ixrevel.drmonline.ui;

import android.content.Intent;

import org.junit.Test;

import cn.ixrevel.drmonline.AppTest;
import cn.ixrevel.drmonline.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class AgreementActivityTest extends AppTest {

    @Test
    public void showsRegistrationAgreementAndBackFinishes() {
        AgreementActivity activity = start(AgreementActivity.class, null);
        assertEquals("注册协议", text(activity.getWindow().getDecorView(), R.id.tv_title));
        assertEquals(activity.getString(R.string.register_agreement), text(activity.getWindow().getDecorView(), R.id.tv));
        activity.findViewById(R.id.ll_left).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void paymentAgreementForType1() {
        Intent intent = new Intent(context, AgreementActivity.class).putExtra("agreement_type", 1);
        AgreementActivity activity = start(AgreementActivity.class, intent);
        assertEquals(activity.getString(R.string.pay_agreement_title), text(activity.getWindow().getDecorView(), R.id.tv_title));
        assertEquals(activity.getString(R.string.pay_agreement), text(activity.getWindow().getDecorView(), R.id.tv));
    }
}
