package com.lannoren.app;

public final class R {
    private R() {
    }

    public static final class drawable {
        private drawable() {
        }

        public static int icon = 2131165410;
    }

    public static final class string {
        private string() {
        }

        public static int app_name = 2131623964;
        public static int dcloud_permission_read_phone_state_message = 2131624195;
        public static int dcloud_permission_write_external_storage_message = 2131624196;
        public static int dcloud_privacy_prompt_accept_button_text = 2131624214;
        public static int dcloud_privacy_prompt_message = 2131624216;
        public static int dcloud_privacy_prompt_refuse_button_text = 2131624217;
        public static int dcloud_privacy_prompt_title = 2131624218;
        public static int dcloud_second_privacy_prompt_accept_button_text = 2131624225;
        public static int dcloud_second_privacy_prompt_message = 2131624226;
        public static int dcloud_second_privacy_prompt_refuse_button_text = 2131624227;
        public static int dcloud_second_privacy_prompt_title = 2131624228;
    }

    public static final class style {
        private style() {
        }

        public static int DCloudActivityTheme = 2131689636;
        public static int DCloudTranslucentTheme = 2131689639;
    }
}
