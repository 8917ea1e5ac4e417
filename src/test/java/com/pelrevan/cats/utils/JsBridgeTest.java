/*
 * Checks the JsBridge that MainActivity hands to the page, calling it directly. The analytics test
 * reads the calls back from ShadowLog under the MobclickAgent tag. The other test compares a and b
 * against lib_ads' Encryptor. setUp clears the log after MainActivity has started, so only the
 * calls made by the test itself are compared.
 */
package com.pelrevan.cats.utils;

import static com.pelrevan.cats.CatsTesting.page;
import static org.junit.Assert.assertEquals;

import com.elvetor.lib_ads.WDAD.Encryptor;
import com.pelrevan.cats.CatsTesting;
import com.pelrevan.cats.activitys.MainActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** The page's analytics calls reach UMeng, and its a()/b() encode and decode through JniEncryptor. */
@RunWith(RobolectricTestRunner.class)
public class JsBridgeTest {
    private JsBridge page;

    @Before
    public void setUp() throws Exception {
        CatsTesting.newProcess();
        MainActivity main = CatsTesting.startMain(false, false).get();
        page = page(main);
        ShadowLog.clear();
    }

    @Test
    public void pagesEventsAndErrorsReachAnalytics() {
        page.openPage("home", 1);
        page.openPage("shop", 0);
        // Opening shop first logs onPageEnd for home; the second closePage of shop must log
        // nothing. openPage with 1 adds a reward_ad_page_show event before the page event.
        page.closePage("shop");
        page.closePage("shop");
        // The second argument is split on | into entries and each entry on the comma into key and
        // value, so an entry without a comma gets an empty value, as to= shows.
        page.eventLog("share", "from,home|to");
        page.onError("boom");
        List<String> calls = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MobclickAgent")) calls.add(item.msg);
        assertEquals(List.of("onEventObject reward_ad_page_show {h5pagename=home, rewardAd=1}", "onEventObject page {h5pagename=home}",
                "onPageStart home", "onPageEnd home", "onEventObject page {h5pagename=shop}", "onPageStart shop", "onPageEnd shop",
                "onEventObject share {from=home, to=}", "reportError boom"), calls);
    }

    @Test
    public void aEncodesWithAKeyFromItsFirstArgumentAndBDecodes() {
        String seed = "1700000000", text = "{\"coins\":10}";
        String encoded = page.a(seed, "", text);
        // a's output must decrypt with Encryptor using the seed's MD5 as key and that MD5's first
        // 16 characters as second argument, and b must turn the same output back into the text.
        String key = Encryptor.md5(seed);
        assertEquals(text, Encryptor.decrypt(key, key.substring(0, 16), encoded));
        assertEquals(text, page.b(seed, "", encoded));
    }
}
