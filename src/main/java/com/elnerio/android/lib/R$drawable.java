package com.elnerio.android.lib;

/**
 * Drawable resource ids used by the library. The values must match the generated resource table of
 * the built package, so they are not edited by hand.
 */
public final class R$drawable {
    public static int btn_code_lock_default = 0x7f020000;
    public static int btn_code_lock_touched = 0x7f020001;
    public static int button_add_disabled = 0x7f020002;
    public static int button_add_press = 0x7f020003;
    public static int button_add_up = 0x7f020004;
    public static int card_back = 0x7f020005;
    public static int cards_americanexpress_l = 0x7f020006;
    public static int cards_americanexpress_s = 0x7f020007;
    public static int cards_diners_l = 0x7f020008;
    public static int cards_diners_s = 0x7f020009;
    public static int cards_discover_l = 0x7f02000a;
    public static int cards_discover_s = 0x7f02000b;
    public static int cards_fortumo_l = 0x7f02000c;
    public static int cards_fortumo_s = 0x7f02000d;
    public static int cards_jcb_l = 0x7f02000e;
    public static int cards_jcb_s = 0x7f02000f;
    public static int cards_mastercard_l = 0x7f020010;
    public static int cards_mastercard_s = 0x7f020011;
    public static int cards_other_l = 0x7f020012;
    public static int cards_other_s = 0x7f020013;
    public static int cards_paypal_l = 0x7f020014;
    public static int cards_paypal_s = 0x7f020015;
    public static int cards_visa_l = 0x7f020016;
    public static int cards_visa_s = 0x7f020017;
    public static int checkmark = 0x7f020018;
    public static int close_btn = 0x7f020019;
    public static int cvvcards = 0x7f02001a;
    public static int error_gray = 0x7f02001b;
    public static int graypushpin = 0x7f02001c;
    public static int indicator_code_lock_drag_direction_green_up = 0x7f02001d;
    public static int indicator_code_lock_drag_direction_red_up = 0x7f02001e;
    public static int indicator_code_lock_point_area_default = 0x7f02001f;
    public static int indicator_code_lock_point_area_green = 0x7f020020;
    public static int indicator_code_lock_point_area_red = 0x7f020021;
    public static int info = 0x7f020022;
    public static int info_pressed = 0x7f020023;
    public static int logo_big = 0x7f020024;
    public static int logo_small = 0x7f020025;
    public static int operator = 0x7f020026;
    public static int paypal = 0x7f020027;
    public static int sandbox = 0x7f020028;
    public static int seal = 0x7f020029;
    public static int security_button_press = 0x7f02002a;
    public static int security_button_up = 0x7f02002b;
    public static int zooz_androidtapp_logo = 0x7f02002c;
    public static int zooz_icon = 0x7f02002d;
    public static int zooz_payoneer_logo = 0x7f02002e;
}
