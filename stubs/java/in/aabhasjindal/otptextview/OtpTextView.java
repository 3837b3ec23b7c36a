// Stand-in for the OtpTextView library (no registry serves it): a 4-digit code field that turns
// green on success and red on error.
package in.aabhasjindal.otptextview;

import android.content.Context;
import android.graphics.Color;
import android.text.InputFilter;
import android.text.method.DigitsKeyListener;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * One field of fixed 4 digits, unlike the library's row of digit boxes whose count is set by an
 * attribute.
 */
public class OtpTextView extends EditText {

    public OtpTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        DigitsKeyListener digits = DigitsKeyListener.getInstance("0123456789");
        setKeyListener(digits);
        // The filters also apply to setText, so the field never holds more than 4 digits.
        setFilters(new InputFilter[]{digits, new InputFilter.LengthFilter(4)});
    }

    public String getOTP() {
        return getText().toString();
    }

    public void showSuccess() {
        setTextColor(Color.GREEN);
    }

    public void showError() {
        setTextColor(Color.RED);
    }
}
