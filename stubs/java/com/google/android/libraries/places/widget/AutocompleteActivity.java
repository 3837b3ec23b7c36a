// Stand-in for the Google Places SDK's AutocompleteActivity (its Maven packages do not resolve
// here): the place-search service is not rebuilt, so this screen finishes at once with
// RESULT_CANCELED and no place.
package com.google.android.libraries.places.widget;

import android.app.Activity;
import android.os.Bundle;

public class AutocompleteActivity extends Activity {
    public static final int RESULT_ERROR = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
