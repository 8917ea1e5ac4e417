package com.ss.android.a.a.b;

/** The values that e holds, read through short getters. */
public interface b_2 {
    String a();

    String b();

    String c();

    String d();

    String e();

    String f();

    String g();

    String h();

    String i();

    Object j();

    int k();

    boolean l();

    boolean m();
}
