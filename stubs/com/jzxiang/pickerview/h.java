package com.jzxiang.pickerview;

/**
 * Stand-in for the time picker's obfuscated builder (the jzxiang picker is not served). It takes
 * the type, the title and button texts and the listener. The unit labels, colours and text size
 * are taken for the calls' sake: the platform pickers underneath draw their own.
 */
public class h {
    private final TimePickerDialog dialog = new TimePickerDialog();

    /** Date only or date and time. */
    public h a(com.jzxiang.pickerview.c.a_2 type) {
        dialog.type = type;
        return this;
    }

    /** Cancel button text. */
    public h a(String cancel) {
        dialog.cancelText = cancel;
        return this;
    }

    /** Confirm button text. */
    public h b(String sure) {
        dialog.sureText = sure;
        return this;
    }

    /** Title. */
    public h c(String title) {
        dialog.title = title;
        return this;
    }

    /** Year unit label. */
    public h d(String year) {
        return this;
    }

    /** Month unit label. */
    public h e(String month) {
        return this;
    }

    /** Day unit label. */
    public h f(String day) {
        return this;
    }

    /** Hour unit label. */
    public h g(String hour) {
        return this;
    }

    /** Minute unit label. */
    public h h(String minute) {
        return this;
    }

    /** Background colour resource. */
    public h a(int color) {
        return this;
    }

    /** Text colour resource. */
    public h b(int color) {
        return this;
    }

    /** Toolbar colour resource. */
    public h c(int color) {
        return this;
    }

    /** Text size. */
    public h d(int size) {
        return this;
    }

    public h a(com.jzxiang.pickerview.d.a_2 listener) {
        dialog.listener = listener;
        return this;
    }

    /** Builds the dialog, shown later with show(FragmentManager, tag). */
    public TimePickerDialog a() {
        return dialog;
    }
}
