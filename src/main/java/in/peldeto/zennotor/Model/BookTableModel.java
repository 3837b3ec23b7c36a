/*
 * Holds one table booking as seventeen strings fixed at construction and read back through
 * getters. It covers restaurant name, location, image and id, the booking name, number and email,
 * the reservation date, time and party size, the status fields, and the discount and rating
 * values. Nothing is parsed or checked, so numeric-looking values such as discount_per,
 * rating_user or book_status stay text, and a null passed in comes back unchanged.
 */
package in.peldeto.zennotor.Model;

/**
 * book_status_type holds the status labels joined by "@@@"; book_status is the index into them.
 */
public class BookTableModel {
    private String res_name, res_location, user_name_book, user_no_book, user_email_book, date_reservation_book, time_reservation_book, res_image, to_person, book_status_type, book_status, update_flag, discount_per, rating_complete, rating_user, tr_id, res_id;

    /**
     * Seventeen String parameters in a fixed order; since every one has the same type, a swapped
     * pair compiles and lands in the wrong field without any error.
     */
    public BookTableModel(String res_name, String res_location, String user_name_book, String user_no_book, String user_email_book, String date_reservation_book, String time_reservation_book, String res_image, String to_person, String book_status_type, String book_status, String update_flag, String discount_per, String rating_complete, String rating_user, String tr_id, String res_id) {
        this.res_name = res_name;
        this.res_location = res_location;
        this.user_name_book = user_name_book;
        this.user_no_book = user_no_book;
        this.user_email_book = user_email_book;
        this.date_reservation_book = date_reservation_book;
        this.time_reservation_book = time_reservation_book;
        this.res_image = res_image;
        this.to_person = to_person;
        this.book_status_type = book_status_type;
        this.book_status = book_status;
        this.update_flag = update_flag;
        this.discount_per = discount_per;
        this.rating_complete = rating_complete;
        this.rating_user = rating_user;
        this.tr_id = tr_id;
        this.res_id = res_id;
    }

    public String getRes_name() {
        return res_name;
    }

    public String getRes_location() {
        return res_location;
    }

    public String getUser_name_book() {
        return user_name_book;
    }

    public String getUser_no_book() {
        return user_no_book;
    }

    public String getUser_email_book() {
        return user_email_book;
    }

    public String getDate_reservation_book() {
        return date_reservation_book;
    }

    public String getTime_reservation_book() {
        return time_reservation_book;
    }

    public String getRes_image() {
        return res_image;
    }

    public String getTo_person() {
        return to_person;
    }

    public String getBook_status_type() {
        return book_status_type;
    }

    /**
     * Returned exactly as passed; any conversion to a number is left to the reader.
     */
    public String getBook_status() {
        return book_status;
    }

    public String getDiscount_per() {
        return discount_per;
    }

    public String getRating_complete() {
        return rating_complete;
    }

    /**
     * rating_user and rating_complete are likewise raw strings, with no range check here.
     */
    public String getRating_user() {
        return rating_user;
    }

    public String getTr_id() {
        return tr_id;
    }

    public String getRes_id() {
        return res_id;
    }
}
