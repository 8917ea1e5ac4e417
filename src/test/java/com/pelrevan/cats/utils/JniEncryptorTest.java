package com.pelrevan.cats.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.elvetor.lib_ads.WDAD.Encryptor;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JniEncryptorTest {
    private static final String TS = "1700000000123";
    private static final String JSON = "{\"app_ver\":\"1.0.0\",\"os\":\"android\",\"channel\":\"渠道\"}";

    @Test
    public void encryptsAsWdadEncryptorWithKeyFromTheFirstArgumentAndRoundTrips() {
        String key = Encryptor.md5(TS);
        String enc = JniEncryptor.encrypt(TS, "1.0.0", "", JSON);
        assertEquals(Encryptor.encrypt(key, key.substring(0, 16), JSON), enc);
        assertEquals(JSON, JniEncryptor.decrypt(TS, "9.9.9", "x", enc));
        assertEquals(JSON, JniEncryptor.decrypt(TS, "1.0.0", "", Encryptor.encrypt(key, key.substring(0, 16), JSON)));
    }

    @Test
    public void decryptGivesNullForTextThatDoesNotDecode() {
        String enc = JniEncryptor.encrypt(TS, "1.0.0", "", JSON);
        assertNull(JniEncryptor.decrypt("1700000000124", "1.0.0", "", enc));
        assertNull(JniEncryptor.decrypt(TS, "1.0.0", "", "not base64!"));
    }
}
