/*
 * Checks that JniEncryptor.decrypt gives null rather than text in two cases: when its first
 * argument differs from the one used to encrypt (TS with its last digit raised by one), and when
 * the input is not base64.
 */
package com.pelrevan.cats.utils;

import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JniEncryptorTest {
    private static final String TS = "1700000000123";
    private static final String JSON = "{\"app_ver\":\"1.0.0\",\"os\":\"android\",\"channel\":\"渠道\"}";

    @Test
    public void decryptGivesNullForTextThatDoesNotDecode() {
        String enc = JniEncryptor.encrypt(TS, "1.0.0", "", JSON);
        assertNull(JniEncryptor.decrypt("1700000000124", "1.0.0", "", enc));
        assertNull(JniEncryptor.decrypt(TS, "1.0.0", "", "not base64!"));
    }
}
