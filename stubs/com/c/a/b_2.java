package com.c.a;

/**
 * Stand-in for the obfuscated analytics agent the app was built with. It records nothing: the
 * app only switches it on and marks page starts and ends.
 */
public class b_2 {
    public static void a(boolean enabled) {
    }

    public static void a(String page) {
    }

    public static void b(String page) {
    }
}
