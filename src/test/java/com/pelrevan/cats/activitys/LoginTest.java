/*
 * Calls the page's login methods on MainActivity and checks the JavaScript that each one loads
 * back, read with lastJs. InitDone and visitorLogin answer directly. The WeChat, one-tap and
 * Alipay logins go through their helper activities, which are followed with follow; the test
 * returns to MainActivity through backToMain or a new intent before the answer appears. The device
 * id that the answers are compared against is read from UTDevice in setUp, after the process is
 * reset.
 */
package com.pelrevan.cats.activitys;

import static com.anythink.AdTesting.click;
import static com.pelrevan.cats.CatsTesting.backToMain;
import static com.pelrevan.cats.CatsTesting.follow;
import static com.pelrevan.cats.CatsTesting.lastJs;
import static com.pelrevan.cats.CatsTesting.page;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.mobile.auth.gatewayauth.LoginAuthActivity;
import com.pelrevan.cats.Alipay.AlipayHelperActivity;
import com.pelrevan.cats.CatsApplication;
import com.pelrevan.cats.CatsTesting;
import com.pelrevan.cats.utils.StoreInfo;
import com.pelrevan.cats.wxapi.WXEntryActivity;
import com.ta.utdid2.device.UTDevice;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The page's logins, each answered to its OnLogin (or OnWxBind / OnAlipayAuthCode). */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private String deviceId;

    @Before
    public void setUp() throws Exception {
        CatsTesting.newProcess();
        // The device id that the device-based answers are expected to carry.
        deviceId = UTDevice.getUtdid(RuntimeEnvironment.getApplication());
    }

    @Test
    public void initDoneAnswersWithTheStoredLoginOrTheDebugAccountOrTheReviewDevice() throws Exception {
        MainActivity main = CatsTesting.startMain(false, false).get();
        // The stored fields must come back in the OnLogin query in this order, with the stored
        // type as loginType; the last two arguments do not appear in the checked prefix.
        page(main).storeLoginInfo("tok", "acc", "pw", "wx", "u1", 1);
        assertEquals("wx", StoreInfo.GetLoginType(main));
        page(main).InitDone();
        assertTrue(lastJs(main), lastJs(main).startsWith("javascript:OnLogin('loginType=wx&token=tok&account=acc&password=pw&deviceId="
                + deviceId + "&deviceType=android&systemInfo="));
        assertTrue(lastJs(main), lastJs(main).contains("&version=1.0.0&channel=official&imei="));
        // the OAID that CatsApplication got from the MSA SDK at start
        assertTrue(CatsApplication.getOaid().length() > 0 && lastJs(main).contains("&oaid=" + CatsApplication.getOaid() + "&"));
        // The stored wx login is still present, yet startMain's first flag must turn the answer
        // into an account login and its second flag into a device login.
        MainActivity debug = CatsTesting.startMain(true, false).get();
        page(debug).InitDone();
        assertTrue(lastJs(debug).startsWith("javascript:OnLogin('loginType=account&deviceType=android"));
        MainActivity review = CatsTesting.startMain(false, true).get();
        page(review).InitDone();
        assertTrue(lastJs(review).startsWith("javascript:OnLogin('loginType=device&deviceId=" + deviceId + "&deviceType="));
    }

    @Test
    public void visitorLoginAnswersWithTheDevice() throws Exception {
        MainActivity main = CatsTesting.startMain(false, false).get();
        page(main).visitorLogin();
        assertTrue(lastJs(main).startsWith("javascript:OnLogin('loginType=device&token=&deviceId=" + deviceId + "&deviceType="));
    }

    @Test
    public void wxLoginAndWxBindGoThroughWeChatAndAnswerWithItsCode() throws Exception {
        ActivityController<MainActivity> controller = CatsTesting.startMain(false, false);
        MainActivity main = controller.get();
        // Both calls take the same route through the two WeChat activities. OnWxBind gets the code
        // alone. OnLogin gets it as loginType=wx&code= followed by the device fields, so only the
        // part before &deviceType is compared.
        for (boolean bind : new boolean[] {false, true}) {
            if (bind) page(main).wxBind();
            else page(main).wxLogin();
            follow(WxHelperActivity.class);
            // The code is taken from the intent that reached WXEntryActivity, and the page must
            // receive that same code.
            Intent answer = follow(WXEntryActivity.class).get().getIntent();
            backToMain(controller);
            String code = answer.getStringExtra("wx.code");
            assertEquals(bind ? "javascript:OnWxBind('" + code + "')" : "javascript:OnLogin('loginType=wx&code=" + code,
                    bind ? lastJs(main) : lastJs(main).substring(0, lastJs(main).indexOf("&deviceType")));
        }
    }

    @Test
    public void fastLoginAnswersWithTheOneTapToken() throws Exception {
        ActivityController<MainActivity> controller = CatsTesting.startMain(false, false);
        page(controller.get()).fastLogin();
        ActivityController<FastLoginActivity> fast = follow(FastLoginActivity.class);
        // The auth page is started later rather than at once, so its start is awaited before it is
        // followed.
        CatsTesting.waitFor("no auth page", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        LoginAuthActivity auth = follow(LoginAuthActivity.class).get();
        assertTrue(click(auth.getWindow().getDecorView(), "本机号码一键登录"));
        assertTrue(auth.isFinishing());
        // FastLoginActivity is paused and resumed, as on returning from the auth page; its token
        // field must then appear as AccessToken in the page's answer.
        fast.pause().resume();
        backToMain(controller);
        assertTrue(lastJs(controller.get()), lastJs(controller.get()).startsWith("javascript:OnLogin('loginType=phone_num&AccessToken="
                + fast.get().token + "&deviceType="));
    }

    @Test
    public void alipayAuthAnswersWithTheAuthCode() throws Exception {
        ActivityController<MainActivity> controller = CatsTesting.startMain(false, false);
        page(controller.get()).AlipayAuth("app_id=2021&scope=auth_user");
        AlipayHelperActivity alipay = follow(AlipayHelperActivity.class).get();
        Intent back = CatsTesting.waitForStart(MainActivity.class);
        // The Alipay helper returns by starting MainActivity, so that intent is delivered to the
        // existing activity as a new intent before the answer is read.
        controller.pause().newIntent(back).resume();
        assertEquals("javascript:OnAlipayAuthCode('" + alipay.mAuthCode + "')", lastJs(controller.get()));
    }
}
