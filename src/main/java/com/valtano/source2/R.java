package com.valtano.source2;

public final class R {

    public static final class string {
        public static final int environment_switcher_app_name = 0x7f1002c5;
        public static final int switch_environment = 0x7f100312;
    }


    public static final class layout {
        public static final int environment_switcher_activity = 0x7f0c012c;
        public static final int environment_switcher_item_environment = 0x7f0c012d;
        public static final int environment_switcher_item_module = 0x7f0c012e;
    }

    public static final class id {
        public static final int bt_back = 0x7f09009d;
        public static final int iv_mark = 0x7f090251;
        public static final int list_view = 0x7f090287;
        public static final int tv_name = 0x7f090473;
        public static final int tv_url = 0x7f09048e;
    }

    public static final class drawable {
        public static final int environment_switcher_bg_selector = 0x7f080ec8;
        public static final int environment_switcher_divider = 0x7f080ec9;
        public static final int environment_switcher_ic_arrow = 0x7f080eca;
        public static final int environment_switcher_ic_bookmark = 0x7f080ecb;
    }

    public static final class color {
        public static final int environment_switcher_gray = 0x7f0600b0;
    }
}
