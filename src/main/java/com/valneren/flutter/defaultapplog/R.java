package com.valneren.flutter.defaultapplog;

public final class R {
    public static final class string {
        private string() {}

        public static final int app_name = 0x7f0d0029;
        public static final int hours_ago = 0x7f0d00a5;
        public static final int just_now = 0x7f0d00a8;
        public static final int key_external_derectory_device_parameter = 0x7f0d00a9;
        public static final int minutes_ago = 0x7f0d00b7;
    }
}
