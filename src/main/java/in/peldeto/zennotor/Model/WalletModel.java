/*
 * Holds one wallet history entry as four strings, set once by the constructor and read back
 * through the getters with no parsing, so the date and the amount come back exactly as they were
 * passed in.
 */
package in.peldeto.zennotor.Model;

public class WalletModel {
    private String entry_date, amount_used, amount_type, amount_msg;

    public WalletModel(String entry_date, String amount_used, String amount_type, String amount_msg) {
        this.entry_date = entry_date;
        this.amount_used = amount_used;
        this.amount_type = amount_type;
        this.amount_msg = amount_msg;
    }

    public String getEntry_date() {
        return entry_date;
    }

    public String getAmount_used() {
        return amount_used;
    }

    public String getAmount_type() {
        return amount_type;
    }

    public String getAmount_msg() {
        return amount_msg;
    }
}
