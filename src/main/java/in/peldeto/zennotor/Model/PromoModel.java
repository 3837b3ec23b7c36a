/*
 * Holds a promo's p_id, code, discount, message and order_promo_type as strings set by the
 * constructor; getters return the id, the code and the message.
 */
package in.peldeto.zennotor.Model;

public class PromoModel {
    private String p_id, promo_code, discount, disc_msg, order_promo_type;

    public PromoModel(String p_id, String promo_code, String discount, String disc_msg, String order_promo_type) {
        this.p_id = p_id;
        this.promo_code = promo_code;
        this.discount = discount;
        this.disc_msg = disc_msg;
        this.order_promo_type = order_promo_type;
    }

    public String getP_id() {
        return p_id;
    }

    public String getPromo_code() {
        return promo_code;
    }

    public String getDisc_msg() {
        return disc_msg;
    }
}
