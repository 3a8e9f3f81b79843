package com.torredor.hopeneverdiesbible;

/**
 * Resource constants.
 */
public final class R {

    private R() {
    }

    public static final class string {
        private string() {
        }

        public static int app_name = 2131230721;
    }

    public static final class style {
        private style() {
        }

        public static int Theme_HopeNeverDiesBible = 2131296266;
    }

    public static final class drawable {
        private drawable() {
        }

        public static int ic_launcher = 2130968582;
    }
}
