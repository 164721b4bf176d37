/*
 * Checks two things reached through the SDK's own classes. First, that a registration screen
 * inflates with its named views. Second, that SdkUtil's signature is the MD5 of app id, time,
 * phone and app key.
 */
package com.dorrivan.gamecenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.widget.Button;

import com.dorrivan.SdkTestSupport;
import com.dorrivan.gamecenter.sdk.matrix.DybSdkMatrix;
import com.dorrivan.gamecenter.sdk.newdlg.UserPhoneRegisterDlg;
import com.dorrivan.gamecenter.sdk.pay.DybAdUtils;
import com.dorrivan.gamecenter.sdk.userment.DybCommonInfo;
import com.dorrivan.gamecenter.sdk.utils.FragmentManagerDlgUtils;
import com.dorrivan.gamecenter.sdk.utils.SdkUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The packaged resources and the native signer, as the SDK's own code reaches them. */
@RunWith(RobolectricTestRunner.class)
public class BuildTest {

    @Test
    public void phoneRegisterScreenOpensWithItsLayout() throws Exception {
        SdkTestSupport.startServer();
        Activity activity = SdkTestSupport.newActivity();
        // init loads the manifest settings into DybCommonInfo before any screen or signer is used.
        DybSdkMatrix.init(activity, 1, null);
        UserPhoneRegisterDlg dlg = new UserPhoneRegisterDlg();
        dlg.setPhone("13700000000");
        FragmentManagerDlgUtils.showDialog(activity.getFragmentManager(), dlg, "userPhoneRegisterDlg");
        // Settling lets the dialog fragment attach and create its view before the lookups.
        SdkTestSupport.settle();

        assertNotNull(SdkTestSupport.view(dlg, "et_verify"));
        assertNotNull(SdkTestSupport.view(dlg, "et_pwd"));
        assertNotNull(((Button) SdkTestSupport.view(dlg, "btn_sure")).getText());
    }

    @Test
    public void signerSignsWithTheAppKey() throws Exception {
        SdkTestSupport.startServer();
        Activity activity = SdkTestSupport.newActivity();
        DybSdkMatrix.init(activity, 1, null);
        DybCommonInfo info = DybCommonInfo.getCommonInfo();
        String sign = SdkUtil.getSignInfo("1700000000", "13700000000");

        // The same inputs given twice must give the same signature.
        assertEquals(sign, SdkUtil.getSignInfo("1700000000", "13700000000"));
        // The expected value is recomputed from the same info in the same order: app id, then the
        // two arguments, then the key.
        assertEquals(DybAdUtils.encodeByMD5(info.getAppId() + "1700000000" + "13700000000" + info.getAppKey()), sign);

        // Changing the key and re-running SdkUtil.init(1) must change the signature, which shows
        // the key feeds into it.
        info.setAppKey(info.getAppKey() + "x");
        SdkUtil.init(1);
        assertNotEquals(sign, SdkUtil.getSignInfo("1700000000", "13700000000"));
    }
}
