// Stand-in for the Google Places SDK's AutocompleteActivityMode (its Maven packages do not
// resolve here): how the search screen is shown.
package com.google.android.libraries.places.widget.model;

public enum AutocompleteActivityMode {
    /**
     * The SDK also has OVERLAY.
     */
    FULLSCREEN
}
