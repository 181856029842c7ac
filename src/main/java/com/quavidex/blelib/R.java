package com.quavidex.blelib;

public final class R {

    private R() {
    }

    public static final class drawable {
        public static final int ic_launcher = 2131230877;

        private drawable() {
        }
    }

    public static final class layout {
        public static final int activity_main = 2131492914;

        private layout() {
        }
    }

    public static final class string {
        public static final int app_name = 2131689533;
        public static final int communicationfail = 2131689568;
        public static final int communicationsuccess = 2131689569;
        public static final int connect_idle = 2131689572;
        public static final int connect_timeout = 2131689573;
        public static final int connected = 2131689574;
        public static final int connecting = 2131689576;
        public static final int disconnect_timeout = 2131689618;
        public static final int disconnected = 2131689619;
        public static final int disconnecting = 2131689620;
        public static final int discoveryfail = 2131689621;
        public static final int discoverying = 2131689622;
        public static final int discoverysuccess = 2131689623;
        public static final int hello_world = 2131689669;
        public static final int other = 2131689780;

        private string() {
        }
    }

    public static final class style {
        public static final int AppBaseTheme = 2131755014;
        public static final int AppTheme = 2131755016;

        private style() {
        }
    }
}
