// Stand-in for the Toasty library (no registry serves it): shows a plain Toast.
package es.dmoral.toasty;

import android.content.Context;
import android.widget.Toast;

public class Toasty {

    public static Toast info(Context context, CharSequence message, int duration) {
        // A plain Toast here, unlike Toasty, which tints the toast and adds an info icon.
        return Toast.makeText(context, message, duration);
    }
}
