/*
 * Fills the builder's fields, builds once with a(), then changes q on the builder. The built value
 * is expected to keep the old q and to answer each getter from a field under a different letter:
 * a() gives q, b() gives a, d() gives c, and so on. c() must be null, k() zero, and l() and m()
 * true.
 */
package com.ss.android.a.a.b;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class eTest {
    @Test
    public void builtValueAnswersEachGetter() {
        e.a_2 builder = new e.a_2();
        builder.a = "a";
        builder.b = true;
        builder.c = "c";
        builder.d = "d";
        builder.e = "e";
        builder.f = "f";
        builder.g = "g";
        builder.j = "j";
        builder.l = new Object();
        builder.m = true;
        builder.q = "q";
        b_2 value = builder.a();
        // Changed after building, so the first assertion shows that the value kept q as it was
        // when a() was called.
        builder.q = "changed";

        assertEquals("q", value.a());
        assertEquals("a", value.b());
        assertNull(value.c());
        assertEquals("c", value.d());
        assertEquals("d", value.e());
        assertEquals("e", value.f());
        assertEquals("f", value.g());
        assertEquals("g", value.h());
        assertEquals("j", value.i());
        assertSame(builder.l, value.j());
        assertEquals(0, value.k());
        assertTrue(value.l());
        assertTrue(value.m());
    }
}
