/*
 * Holds one tiffin order as seventeen strings set by the constructor; dates, meal choices and
 * money amounts all stay text and are returned unchanged by getters, so nothing here checks that
 * final_amount agrees with the other amounts.
 */
package in.peldeto.zennotor.Model;

public class TiffinHistoryModel {
    /**
     * check_breakfast, check_dinner and check_lunch hold whatever strings the caller passed,
     * uninterpreted; the five amount fields are separate texts, so any sum or comparison must
     * parse them first.
     */
    private String to_id, entry_date, counter_no, mobile_no, check_breakfast, check_dinner, check_lunch, total_amount, tax_amount, promocode_amount, wallet_amount, final_amount, payment_id, package_name, start_date, end_date, user_aadress;

    /**
     * The parameter list follows the field order exactly, and check_dinner comes before
     * check_lunch, so a caller passing meals in breakfast, lunch, dinner order would swap those
     * two without any compile error.
     */
    public TiffinHistoryModel(String to_id, String entry_date, String counter_no, String mobile_no, String check_breakfast, String check_dinner, String check_lunch, String total_amount, String tax_amount, String promocode_amount, String wallet_amount, String final_amount, String payment_id, String package_name, String start_date, String end_date, String user_aadress) {
        this.to_id = to_id;
        this.entry_date = entry_date;
        this.counter_no = counter_no;
        this.mobile_no = mobile_no;
        this.check_breakfast = check_breakfast;
        this.check_dinner = check_dinner;
        this.check_lunch = check_lunch;
        this.total_amount = total_amount;
        this.tax_amount = tax_amount;
        this.promocode_amount = promocode_amount;
        this.wallet_amount = wallet_amount;
        this.final_amount = final_amount;
        this.payment_id = payment_id;
        this.package_name = package_name;
        this.start_date = start_date;
        this.end_date = end_date;
        this.user_aadress = user_aadress;
    }

    public String getTo_id() {
        return to_id;
    }

    public String getEntry_date() {
        return entry_date;
    }

    public String getCounter_no() {
        return counter_no;
    }

    public String getCheck_breakfast() {
        return check_breakfast;
    }

    public String getCheck_dinner() {
        return check_dinner;
    }

    public String getCheck_lunch() {
        return check_lunch;
    }

    public String getTotal_amount() {
        return total_amount;
    }

    public String getTax_amount() {
        return tax_amount;
    }

    public String getPromocode_amount() {
        return promocode_amount;
    }

    public String getWallet_amount() {
        return wallet_amount;
    }

    public String getFinal_amount() {
        return final_amount;
    }

    public String getPackage_name() {
        return package_name;
    }

    public String getStart_date() {
        return start_date;
    }

    public String getEnd_date() {
        return end_date;
    }

    public String getUser_aadress() {
        return user_aadress;
    }
}
