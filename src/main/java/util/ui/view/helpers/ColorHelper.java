/*
 * Static helper for colouring TextView text from inside a fragment.
 */
package util.ui.view.helpers;

import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

public class ColorHelper {

    /**
     * Sets a colour resource as the view's text colour, resolved with the fragment's context.
     */
    public static void setTextColor(Fragment fragment, int color, TextView view) {
        // requireContext throws IllegalStateException when the fragment has no context, and color
        // must be a colour resource id rather than an ARGB value.
        view.setTextColor(ContextCompat.getColor(fragment.requireContext(), color));
    }
}
