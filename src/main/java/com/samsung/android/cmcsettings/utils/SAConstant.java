/*
 * Holds plain int and String constants: screen numbers, event numbers and the text values logged
 * with them. None of them are computed at runtime. The class has no state or behavior.
 */
package com.samsung.android.cmcsettings.utils;

/**
 * Every member is public static final, so the values are inlined at compile time into classes that
 * use them.
 */
public class SAConstant {
    //Screen IDs
    public static final int welcome_screen_pd = 101;
    /**
     * Screen numbers run in pairs: 101 and 102 for the welcome screens, 111 and 112 for the main
     * screens, then 114 to 117 for detail and about pages.
     */
    public static final int welcome_screen_sd = 102;
    /**
     * These two are 0 and 1, outside the 100-range numbering of the screens listed around them, so
     * they do not collide with any screen number here.
     */
    public static final int mobile_or_wifi_networks = 0;
    public static final int wifi_only = 1;
    public static final int main_screen_pd = 111;
    public static final int main_screen_sd = 112;
    public static final int detail_remove_screen = 114;
    public static final int about_page_screen = 115;
    public static final int detail_call_screen = 116;
    public static final int detail_text_screen = 117;

    //Event IDs
    public static final int welcome_pp = 7150;
    /**
     * Event numbers sit in the 7150 to 7212 range, with one at 7515; each name maps to one number,
     * and no two event numbers in this list repeat except the 0 below.
     */
    public static final int welcome_tnc = 7151;
    public static final int welcome_agree = 7152;
    public static final int cmc_activity_back = 7161;
    /**
     * This event is 0, the same value as mobile_or_wifi_networks, so the two can only be told
     * apart by which field a caller reads.
     */
    public static final int cmc_main_activity_more_menu = 0;
    public static final int cmc_main_primary_device_info = 7163;
    public static final int cmc_more_option_move_contacts_to_sa = 7165;
    public static final int cmc_more_option_remove_device = 7166;
    public static final int cmc_more_option_contact_us = 7167;
    public static final int cmc_more_option_about_cmc = 7168;
    public static final int cmc_more_option_leave_cmc = 7169;
    public static final int change_device_dialog_negative_button = 7172;
    public static final int change_device_dialog_positive_button = 7173;
    public static final int detail_remove_all_checkbox = 7185;
    public static final int detail_remove_button = 7186;
    public static final int about_page_app_info = 7192;
    public static final int about_page_app_update = 7193;
    public static final int about_page_tnc_button = 7194;
    public static final int about_page_pp_button = 7195;
    public static final int about_page_open_source_button = 7196;
    public static final int about_page_permissions_button = 7197;
    public static final int sim_select_dialog_click = 7198;
    public static final int cmc_main_connect_to_devices_using = 7201;
    public static final int detail_wearable_device = 7202;
    public static final int sd_call_switch = 7204;
    public static final int sd_text_switch = 7205;
    public static final int pd_call_detail = 7206;
    public static final int pd_call_switch = 7207;
    public static final int pd_text_detail = 7208;
    public static final int pd_text_switch = 7209;
    public static final int detail_screen_text_switch = 7210;
    public static final int detail_registered_device = 7211;
    public static final int detail_screen_call_switch = 7212;
    public static final int cmc_main_sd_qr_code_preference = 7515;

    //String values
    //device_type
    public static final String device_type_watch = "Watch";
    /**
     * Device type labels are mixed-case words, and "PC" is all capitals; callers comparing them
     * must match case exactly.
     */
    public static final String device_type_speaker = "Speaker";
    public static final String device_type_tablet = "Tablet";
    public static final String device_type_pc = "PC";

    /**
     * SIM choice labels; the both-SIMs value contains a space, unlike the single-SIM ones.
     */
    public static final String simSelect1 = "SIM1";
    public static final String simSelect2 = "SIM2";
    public static final String simSelectBoth = "Both SIMs";

    /**
     * On and Off labels, capitalized as shown.
     */
    public static final String status_on = "On";
    public static final String status_off = "Off";
}
