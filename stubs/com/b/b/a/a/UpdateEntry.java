package com.b.b.a.a;

/**
 * Stand-in for the update checker's entry choice: which {@code <update>} element of the served
 * file describes this app (0 = the first).
 */
public class UpdateEntry {
    final int entry;

    public UpdateEntry(int entry) {
        this.entry = entry;
    }
}
