/*
 * Script callback that casts the received value to String, which throws ClassCastException for any
 * other type, and then drops it.
 */
package easypay.otp.handlers;

import android.webkit.ValueCallback;

import easypay.actions.NetBankingHelper;

public class NetBankingScriptCallback implements ValueCallback {

    public NetBankingScriptCallback(NetBankingHelper netBankingHelper) {
    }

    @Override
    public void onReceiveValue(Object value) {
        String s = (String) value;
    }
}
