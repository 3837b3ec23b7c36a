package app.zennotor.network;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import in.peldeto.zennotor.Activities.BookTableActivity;

public class BookTableErrorListener2 implements Response.ErrorListener {

    public final BookTableActivity activity;

    public BookTableErrorListener2(BookTableActivity bookTableActivity) {
        this.activity = bookTableActivity;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        if (this.activity.progressDialog != null) {
            this.activity.progressDialog.dismiss();
        }
    }
}
