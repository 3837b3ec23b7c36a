/*
 * Holds a rating's user value, comment, full name and entry date as strings, fixed once by the
 * constructor.
 */
package in.peldeto.zennotor.Model;

public class RatingModel {
    private String rating_user, rating_comment, full_name, entry_date;

    public RatingModel(String rating_user, String rating_comment, String full_name, String entry_date) {
        this.rating_user = rating_user;
        this.rating_comment = rating_comment;
        this.full_name = full_name;
        this.entry_date = entry_date;
    }
}
