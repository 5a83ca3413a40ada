package com.vw.mirrorlink.shared;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
    public static final class color {
        public static final int group_eat_and_drink=0x7f090084;
        public static final int group_going_out=0x7f090085;
        public static final int group_local_specific=0x7f090086;
        public static final int group_resting=0x7f090087;
        public static final int group_services_for_me=0x7f090088;
        public static final int group_services_for_the_car=0x7f090089;
        public static final int group_shopping=0x7f09008a;
        public static final int group_special=0x7f09008b;
    }
    public static final class drawable {
        public static final int bg_switch=0x7f02000e;
        public static final int btn_switch_off_hover=0x7f0200db;
        public static final int btn_switch_off_normal=0x7f0200dc;
        public static final int btn_switch_on_hover=0x7f0200dd;
        public static final int btn_switch_on_normal=0x7f0200de;
        public static final int ic_launcher=0x7f020133;
        public static final int icon_car_services=0x7f02013e;
        public static final int icon_eat_drink=0x7f020145;
        public static final int icon_going_out=0x7f020154;
        public static final int icon_link=0x7f020159;
        public static final int icon_local=0x7f02015a;
        public static final int icon_resting=0x7f0201ac;
        public static final int icon_services_for_me=0x7f0201ae;
        public static final int icon_shopping=0x7f0201af;
        public static final int question_mark=0x7f0201d9;
        public static final int volkswagen_logo=0x7f0201f2;
    }
    public static final class id {
        public static final int dialog_frame=0x7f0e0043;
        public static final int dialog_wrapper_layout=0x7f0e0042;
        public static final int off=0x7f0e00dc;
        public static final int on=0x7f0e00dd;
        public static final int switch_layout=0x7f0e00db;
    }
    public static final class layout {
        public static final int custom_dialog=0x7f030013;
        public static final int switch_content=0x7f030042;
    }
    public static final class string {
        public static final int GENERAL_Default_BTN_Off=0x7f070034;
        public static final int GENERAL_Default_BTN_On=0x7f070033;
        public static final int GENERAL_Default_LB_AM=0x7f070035;
        public static final int GENERAL_Default_LB_DistanceKilometers=0x7f070031;
        public static final int GENERAL_Default_LB_DistanceMiles=0x7f070032;
        public static final int GENERAL_Default_LB_PM=0x7f070036;
        public static final int app_name=0x7f070030;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f0d0000;
        public static final int AppTheme=0x7f0d0001;
    }
}
