// Stand-in for the QR code scanner library (no registry serves it): the camera is a device, so
// this screen returns no scan and finishes at once with RESULT_CANCELED.
package com.blikoon.qrcodescanner;

import android.app.Activity;
import android.os.Bundle;

public class QrCodeActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
