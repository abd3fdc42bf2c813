package com.example.chemikpaid;

public final class R {
    public static final class bool {
        public static final int show_ads=0x7f060000;
    }
    public static final class drawable {
        public static final int ic_launcher=0x7f020114;
    }
    public static final class string {
        public static final int app_key=0x7f050002;
        public static final int app_name=0x7f050000;
        public static final int package_name=0x7f050001;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f070000;
        public static final int AppTheme=0x7f070001;
    }
}
