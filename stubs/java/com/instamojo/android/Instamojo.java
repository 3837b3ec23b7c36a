// Stand-in for the Instamojo payment SDK (no registry serves it): no payment is ever taken, so every
// payment is reported cancelled, unless a test has called completeNextPayment, which makes the next
// payment (only that one) report complete with the test's values.
package com.instamojo.android;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class Instamojo {

    public enum Environment {
        /**
         * The SDK also offers TEST.
         */
        PRODUCTION
    }

    public interface InstamojoPaymentCallback {
        void onInstamojoPaymentComplete(String orderID, String transactionID, String paymentID, String paymentStatus);

        void onPaymentCancelled();

        void onInitiatePaymentFailure(String errorMessage);
    }

    private static final Instamojo instance = new Instamojo();
    private static String[] nextPayment;

    public static Instamojo getInstance() {
        return instance;
    }

    // There is no payment server to point at, so the environment is not kept.
    public void initialize(Context context, Environment environment) {
    }

    // The answer comes later on the main thread, as the SDK's does after its payment screen.
    public void initiatePayment(Activity activity, String orderID, InstamojoPaymentCallback callback) {
        final String[] payment = nextPayment;
        nextPayment = null;
        // Nothing here ever calls onInitiatePaymentFailure, which the SDK calls when a payment
        // cannot be started.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (payment == null) {
                callback.onPaymentCancelled();
            } else {
                callback.onInstamojoPaymentComplete(orderID, payment[0], payment[1], payment[2]);
            }
        });
    }

    // For tests only: the next initiatePayment reports this payment of its order as complete.
    public static void completeNextPayment(String transactionID, String paymentID, String paymentStatus) {
        nextPayment = new String[]{transactionID, paymentID, paymentStatus};
    }
}
