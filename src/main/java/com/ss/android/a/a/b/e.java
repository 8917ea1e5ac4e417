/*
 * Holds seventeen public values that the overridden interface methods read. An instance is built
 * either empty or from a filled a_2. Callers set fields on an a_2 and call its a() method, which
 * passes itself to the private constructor. That constructor copies each field one-to-one through
 * a_2's static accessors. Afterwards only the Object in l still refers to the same instance in
 * both objects.
 */
package com.ss.android.a.a.b;

public class e implements b_2 {
    public String a;
    public boolean b;
    public String c;
    public String d;
    public String e;
    public String f;
    public String g;
    public String h;
    public String i;
    public String j;
    public String k;
    public Object l;
    public boolean m;
    public boolean n;
    public boolean o;
    public String p;
    public String q;

    /**
     * Getters map to fields by this table, not by letter: a() returns q, b() returns a, d() to h()
     * return c to g, i() returns j, j() returns l, l() returns b, and m() returns m.
     */
    @Override
    public String a() {
        return q;
    }

    @Override
    public String b() {
        return a;
    }

    @Override
    public String d() {
        return c;
    }

    @Override
    public String e() {
        return d;
    }

    @Override
    public String f() {
        return e;
    }

    @Override
    public String g() {
        return f;
    }

    @Override
    public String h() {
        return g;
    }

    @Override
    public String i() {
        return j;
    }

    @Override
    public Object j() {
        return l;
    }

    @Override
    public boolean l() {
        return b;
    }

    @Override
    public boolean m() {
        return m;
    }

    /**
     * Leaves every field at its default (null or false) until the fields are assigned directly.
     */
    public e() {
    }

    /**
     * Only a_2.a() reaches this constructor. Adding a field means adding a matching static
     * accessor in a_2 and a copy line here.
     */
    private e(a_2 a_) {
        a = a_2.a(a_);
        b = a_2.b(a_);
        c = a_2.c(a_);
        d = a_2.d(a_);
        e = a_2.e(a_);
        f = a_2.f(a_);
        g = a_2.g(a_);
        h = a_2.h(a_);
        i = a_2.i(a_);
        j = a_2.j(a_);
        k = a_2.k(a_);
        l = a_2.l(a_);
        m = a_2.m(a_);
        n = a_2.n(a_);
        o = a_2.o(a_);
        p = a_2.p(a_);
        q = a_2.q(a_);
    }

    @Override
    public String c() {
        return null;
    }

    @Override
    public int k() {
        return 0;
    }

    /**
     * Mutable builder mirroring e's fields one-to-one. It can be reused, because a() copies the
     * values into a new e instead of handing over this object.
     */
    public static final class a_2 {
        public String a;
        public boolean b;
        public String c;
        public String d;
        public String e;
        public String f;
        public String g;
        public String h;
        public String i;
        public String j;
        public String k;
        public Object l;
        public boolean m;
        public boolean n;
        public boolean o;
        public String p;
        public String q;

        /**
         * These static accessors exist for e's private constructor. Each throws
         * NullPointerException when given a null builder.
         */
        public static String a(a_2 a_) {
            return a_.a;
        }

        public static boolean b(a_2 a_) {
            return a_.b;
        }

        public static String c(a_2 a_) {
            return a_.c;
        }

        public static String d(a_2 a_) {
            return a_.d;
        }

        public static String e(a_2 a_) {
            return a_.e;
        }

        public static String f(a_2 a_) {
            return a_.f;
        }

        public static String g(a_2 a_) {
            return a_.g;
        }

        public static String h(a_2 a_) {
            return a_.h;
        }

        public static String i(a_2 a_) {
            return a_.i;
        }

        public static String j(a_2 a_) {
            return a_.j;
        }

        public static String k(a_2 a_) {
            return a_.k;
        }

        public static Object l(a_2 a_) {
            return a_.l;
        }

        public static boolean m(a_2 a_) {
            return a_.m;
        }

        public static boolean n(a_2 a_) {
            return a_.n;
        }

        public static boolean o(a_2 a_) {
            return a_.o;
        }

        public static String p(a_2 a_) {
            return a_.p;
        }

        public static String q(a_2 a_) {
            return a_.q;
        }

        /**
         * Each call yields a new e. Later changes to this builder's fields do not reach instances
         * already built.
         */
        public e a() {
            return new e(this);
        }
    }
}
