package com.lannoren.app.slzj.ui;

/**
 * Picks one or more 应用范围, the list the server keeps under category "-2" (the "one_id" extra);
 * returns them as "use_range_name" and "use_range_id".
 */
public class UseRangeMultiSelectActivity extends TxUseMultiSelectActivity {
    /**
     * Only the title and the result keys differ; loading and joining are inherited.
     */
    @Override
    String title() {
        return "应用范围";
    }

    @Override
    String nameKey() {
        return "use_range_name";
    }

    @Override
    String idKey() {
        return "use_range_id";
    }
}
