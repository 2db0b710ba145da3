package com.valneren.flutter.defaultnetwork;

public final class R {
    public static final class string {
        private string() {
        }

        public static final int app_name = 0x7f0d0029;
        public static final int hours_ago = 0x7f0d00a5;
        public static final int just_now = 0x7f0d00a8;
        public static final int minutes_ago = 0x7f0d00b7;
    }

    public static final class layout {
        private layout() {
        }

        public static final int network_ttnet_inner_debug_activity = 0x7f0b003a;
    }

    public static final class id {
        private id() {
        }

        public static final int log_switcher = 0x7f0800d0;
        public static final int x86_support = 0x7f080188;
    }
}
