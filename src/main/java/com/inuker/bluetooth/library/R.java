package com.inuker.bluetooth.library;

public final class R {

    private R() {
    }

    public static final class string {
        public static final int k_bluetooth_10error = 2131820616;
        public static final int k_bluetooth_11error = 2131820617;
        public static final int k_bluetooth_12error = 2131820618;
        public static final int k_bluetooth_1error = 2131820619;
        public static final int k_bluetooth_2error = 2131820620;
        public static final int k_bluetooth_3error = 2131820621;
        public static final int k_bluetooth_4error = 2131820622;
        public static final int k_bluetooth_5error = 2131820623;
        public static final int k_bluetooth_6error = 2131820624;
        public static final int k_bluetooth_7error = 2131820625;
        public static final int k_bluetooth_8error = 2131820626;
        public static final int k_bluetooth_9error = 2131820627;
        public static final int k_bluetooth_not_connect = 2131820629;
        public static final int k_write_failure = 2131820789;
        public static final int k_write_time_out = 2131820790;

        private string() {
        }
    }
}
