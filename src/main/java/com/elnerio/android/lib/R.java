package com.elnerio.android.lib;

public final class R {

/**
 * String resource ids used by the library. The field order is alphabetical and does not follow the
 * id values, so adding a string needs a matching resource entry with its own id.
 */
public static final class string {
    public static int add_credit_card = 0x7f030037;
    public static int add_new_card = 0x7f03003d;
    public static int add_new_payment_method = 0x7f030000;
    public static int add_paypal = 0x7f030038;
    public static int blocked_pattern_text = 0x7f03001c;
    public static int card_number = 0x7f030001;
    public static int card_owner = 0x7f030004;
    public static int carrier_billing_pay_prefix = 0x7f030051;
    public static int carrier_billing_pay_suffix = 0x7f030052;
    public static int close = 0x7f03002d;
    public static int cvv = 0x7f030003;
    public static int cvv_help = 0x7f030013;
    public static int cvv_help_title = 0x7f030020;
    public static int cvv_wrong_prefix = 0x7f030053;
    public static int cvv_wrong_suffix = 0x7f030054;
    public static int draw_pattern = 0x7f030043;
    public static int enhance_security_btn = 0x7f030040;
    public static int enhance_security_text = 0x7f03003f;
    public static int error = 0x7f03002e;
    public static int error_default_message = 0x7f030023;
    public static int error_sms = 0x7f03004f;
    public static int error_sms_instructions = 0x7f030050;
    public static int expiration = 0x7f030002;
    public static int expiration_invalid = 0x7f030046;
    public static int expiration_missing = 0x7f030057;
    public static int external_sto_unavailable = 0x7f030026;
    public static int finish = 0x7f030041;
    public static int forgot_pattern_button = 0x7f030042;
    public static int forgot_pattern_dialog_text = 0x7f03001e;
    public static int forgot_pattern_dialog_title = 0x7f030021;
    public static int fs_not_accepted = 0x7f030030;
    public static int id_wrong = 0x7f030056;
    public static int incorrect_pattern_text = 0x7f03001b;
    public static int incorrect_pattern_title = 0x7f03001a;
    public static int invalid_credit_card = 0x7f03002a;
    public static int invalid_or_not_accepted_card = 0x7f03002b;
    public static int missing_paypal = 0x7f03004e;
    public static int missing_permission = 0x7f03004c;
    public static int missing_premission_instructions = 0x7f03004d;
    public static int next_button = 0x7f03000c;
    public static int not_accepted = 0x7f03002c;
    public static int other_payment_method = 0x7f030035;
    public static int owner_id = 0x7f030006;
    public static int pattern_blocked_text = 0x7f030044;
    public static int pattern_check_help_text = 0x7f03001f;
    public static int pattern_check_help_title = 0x7f030022;
    public static int pattern_create_help_text = 0x7f03004b;
    public static int pattern_create_help_title = 0x7f03004a;
    public static int pattern_short = 0x7f030045;
    public static int pay = 0x7f03003c;
    public static int pay_now = 0x7f030015;
    public static int pay_prefix = 0x7f03003a;
    public static int pay_suffix = 0x7f03003b;
    public static int pay_with = 0x7f030048;
    public static int pay_with_paypal = 0x7f030029;
    public static int paypal_init_error = 0x7f030027;
    public static int paypal_loading = 0x7f030028;
    public static int please_enter_card_details = 0x7f03001d;
    public static int powered_by = 0x7f030014;
    public static int processing = 0x7f030034;
    public static int redraw_pattern_text = 0x7f030017;
    public static int redraw_pattern_title = 0x7f030016;
    public static int remember_me = 0x7f030049;
    public static int returned_user_introtext = 0x7f03000a;
    public static int returned_user_title = 0x7f030009;
    public static int saved_pattern_text = 0x7f030019;
    public static int saved_pattern_title = 0x7f030018;
    public static int secure_payment = 0x7f030047;
    public static int security_pattern_check_instructions = 0x7f03000f;
    public static int security_pattern_create_instructions = 0x7f03000e;
    public static int security_pattern_create_title = 0x7f03000d;
    public static int select_a_card = 0x7f030008;
    public static int select_payment_method = 0x7f030007;
    public static int select_payment_method_title = 0x7f030039;
    public static int select_payment_type = 0x7f030036;
    public static int server_api_error = 0x7f030032;
    public static int server_general_error = 0x7f030031;
    public static int server_network_error = 0x7f030033;
    public static int show_payment_methods = 0x7f03000b;
    public static int sweet = 0x7f03002f;
    public static int terms_conditions_link = 0x7f030025;
    public static int terms_conditions_text = 0x7f030024;
    public static int thank_you = 0x7f03003e;
    public static int thank_you_exit_button = 0x7f030012;
    public static int thank_you_text = 0x7f030011;
    public static int thank_you_title = 0x7f030010;
    public static int zip_code = 0x7f030005;
    public static int zip_missing = 0x7f030055;
}

/**
 * Drawable resource ids used by the library. The values must match the generated resource table of
 * the built package, so they are not edited by hand.
 */
public static final class drawable {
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
}
