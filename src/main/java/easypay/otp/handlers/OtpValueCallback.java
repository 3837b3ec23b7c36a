/*
 * OTP script callback that only casts its received value to String, throwing ClassCastException
 * for other types.
 */
package easypay.otp.handlers;

import android.webkit.ValueCallback;

import easypay.actions.NewOtpHelper;

public class OtpValueCallback implements ValueCallback {

    public OtpValueCallback(NewOtpHelper otpHelper) {
    }

    @Override
    public void onReceiveValue(Object value) {
        String s = (String) value;
    }
}
