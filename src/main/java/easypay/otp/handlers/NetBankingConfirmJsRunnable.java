/*
 * Wraps the script stored under "confirmJs" in helper.i inside a javascript: URL holding an
 * immediately invoked function with try/catch, then evaluates it through helper.g. If the script
 * throws, the catch calls Android.showLog with a fixed message, and an empty callback drops the
 * result.
 */
package easypay.otp.handlers;

import android.webkit.ValueCallback;

import easypay.actions.NetBankingHelper;

public class NetBankingConfirmJsRunnable implements Runnable {
    public final NetBankingHelper helper;

    public NetBankingConfirmJsRunnable(NetBankingHelper helper) {
        this.helper = helper;
    }

    @Override
    public void run() {
        StringBuilder js = new StringBuilder();
        js.append("javascript:");
        js.append("(function() { ");
        js.append("try {");
        js.append(helper.i.get("confirmJs"));
        js.append("}");
        js.append("catch(e){");
        js.append("Android.showLog('net banking confirm page error');");
        js.append("}");
        js.append("}());");
        ValueCallback<String> ignoreResult = new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
            }
        };
        helper.g.evaluateJavascript(js.toString(), ignoreResult);
    }
}
