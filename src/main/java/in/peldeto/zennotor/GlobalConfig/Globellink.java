/*
 * Holds app-wide settings and shared state as static fields that any class can read or overwrite.
 * These are the current selections, location and address text, a token, payment settings and
 * wallet values. Alongside them are fixed request codes, string keys and server endpoint URLs.
 * Every endpoint except the geocoding one is built once, when the class loads, by appending a path
 * to one base address. The only method checks an email string against a pattern.
 */
package in.peldeto.zennotor.GlobalConfig;

import android.app.Application;

import in.peldeto.zennotor.Model.AddressModel;
import in.peldeto.zennotor.Model.RatingModel;
import in.peldeto.zennotor.Model.TiffinHistoryModel;
import in.peldeto.zennotor.Model.TiffinModel;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Extends Application, but defines no lifecycle overrides; everything here is static, so values
 * live per process, not per instance.
 */
public class Globellink extends Application {
    /**
     * Starts empty and is shared by reference, so additions from any screen are visible to all
     * others until the process ends.
     */
    public static List<RatingModel> ratingModellist = new ArrayList<>();
    /**
     * The current selection fields start null, so readers must handle the case where nothing has
     * been chosen yet.
     */
    public static AddressModel selectedAddress = null;
    public static TiffinModel tiffinModel_selected = null;
    public static TiffinHistoryModel TiffinHistoryModel_select = null;
    /**
     * Starts as an empty string.
     */
    public static String Globel_Header = "";
    public static final String TAG = "log_data";
    /**
     * Integer codes. When one is compared against a code handed back to a caller, two codes used
     * by the same caller must differ to be told apart.
     */
    public static final int SET_COMPLETE = 25;
    public static final int FACEBOOK_SIGN_IN = 64206;
    public static final int PLACE_AUTOCOMPLETE_REQUEST_CODE = 15;
    public static final int PROMOCODE_APPLY = 542;
    public static final int RC_SIGN_IN = 7;
    public static final int REQUEST_CHECK_SETTINGS = 2000;
    public static final int PLAY_SERVICES_REQUEST = 1000;
    public static final int ASK_MULTIPLE_PERMISSION_REQUEST_CODE = 0;
    public static final int ADDRESS_SELECTION = 5;
    public static final int REQUEST_CODE_QR_SCAN = 101;
    public static final String TOPIC_GLOBAL = "global_asian";
    /**
     * These are fixed string names and keys. Anything written under one of them can only be found
     * again under the exact same text, so renaming a value breaks that lookup.
     */
    public static final String SHARED_PREF = "ah_firebase";
    public static final String LOGGEDIN_SHARED_PREF = "loggedin";
    public static final String PUSH_NOTIFICATION = "pushNotification";
    public static final String REGISTRATION_COMPLETE = "registrationComplete";
    public static final String SHARED_PREF_NAME = "user_info";
    public static final String USER_ID = "user_id";
    public static final String USER_NAME = "user_name";
    public static final String USER_EMAIL = "user_email";
    public static final String USER_MOBILE = "user_mobile_no";
    public static final String RES_ICON = "res_icon";
    public static final String RES_ORDER_TYPE = "res_order_type";
    public static final String REFFER_CODE = "reffer_code";
    public static final String TABLE_ID = "table_id";
    public static final String TABLE_NO = "table_no";
    public static final String UPDATE_FLAG = "update_flag";
    public static final String WELCOME_SCRCEEN = "Welcome_screen";
    public static final int NOTIFICATION_ID = 100;
    public static final int NOTIFICATION_ID_BIG_IMAGE = 101;
    /**
     * Defaults to the string "0" rather than empty, unlike the other mutable strings here.
     */
    public static String Global_Token = "0";
    public static String Globel_lat = "";
    public static String Globel_long = "";
    public static String Globel_Address = "";
    public static String Globel_Address_id = "";
    public static String Res_Name = "";
    public static String Res_Address = "";

    /**
     * The base comes from the JVM system property "zennotor.server" and falls back to a built-in
     * default. It is read once at class initialization, so setting the property later has no
     * effect. It must end with a slash because paths are appended directly. For example, base "X/"
     * gives globelurl "X/Android/", and loginurl becomes "X/Android/login_user".
     */
    public static final String globelmain = System.getProperty("zennotor.server", "https://www.restaurant.example/");
    public static final String globelurl = globelmain + "Android/";
    public static final String loginurl = globelurl + "login_user";
    public static final String updateurl = globelurl + "register_user_update";
    public static final String menu_url = globelurl + "get_menu_list";
    public static final String promocode_order_user = globelurl + "promocode_order_user";
    public static final String get_all_charges = globelurl + "get_all_charges";
    public static final String offers_url = globelurl + "offers_list";
    public static final String wallet_history_url = globelurl + "wallet_history";
    public static final String profile_url = globelurl + "get_account_details";
    public static final String get_reffer_data = globelurl + "get_reffer_data";
    public static final String table_history_url = globelurl + "tablereservation_history";
    public static final String order_history_url = globelurl + "order_history";
    public static final String order_history_details = globelurl + "order_history_details";
    public static final String tiffin_history_details_url = globelurl + "tiffin_history_details";
    public static final String pre_order_submit_url = globelurl + "save_order_user";
    public static final String final_submit_order_url = globelurl + "final_submit_order_url";
    public static final String pre_tiffin_submit_url = globelurl + "tiffin_submit";
    public static final String final_submit_tiffin_url = globelurl + "final_submit_tiffin";
    public static final String get_all_list_address = globelurl + "get_all_list_address";
    public static final String update_address_save = globelurl + "update_address_save";
    public static final String add_amount_wallet_final = globelurl + "add_amount_wallet_final";
    public static final String delete_address = globelurl + "delete_address";
    public static final String table_reservation_data = globelurl + "table_reservation_data";
    public static final String discount_reservation_data = globelurl + "discount_reservation_data";
    public static final String confirm_reservation = globelurl + "confirm_reservation";
    public static final String add_amount_wallet = globelurl + "add_amount_wallet";
    /**
     * Unlike the others, this is an absolute prefix not built on globelmain, and it ends at
     * "latlng=" so a caller can append the coordinates.
     */
    public static final String get_lat_long = "https://maps.googleapis.com/maps/api/geocode/json?latlng=";
    public static final String table_qr_code_url = globelurl + "table_qr_code";
    public static final String tiifin_url = globelurl + "tiffin_list";
    public static final String update_profile = globelurl + "update_profile";
    public static final String get_other_page = globelurl + "get_other_page";
    public static final String update_application = globelurl + "update_application_status";
    public static final String tiffin_history_url = globelurl + "tiffin_history";
    public static String taxes_charge_g = "";

    /**
     * Payment settings start empty, and nothing in this class fills them.
     */
    public static String paytm_client_id = "";
    public static String paytm_client_secret = "";
    public static String instamojo_client_id = "";
    public static String instamojo_client_secret = "";
    public static String rozarpay_client_id = "";
    public static String rozarpay_client_secret = "";
    public static String paytm_payment = "";
    public static String instamojo_payment = "";
    public static String rozarpay_payment = "";
    public static String cod_payment = "";

    /**
     * Wallet values are kept as strings, so callers must parse them before doing arithmetic.
     */
    public static String wallet_amount = "";
    public static String wallet_used = "";

    public static boolean isValidEmail(String email) {
        return Pattern.compile("^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@" + "[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$"
        ).matcher(email).matches();
    }

}
