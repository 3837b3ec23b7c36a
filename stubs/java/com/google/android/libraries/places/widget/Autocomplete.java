// Stand-in for the Google Places SDK's Autocomplete (its Maven packages do not resolve here): the
// intent that opens the search screen, and the reading of its result. A result intent carries the
// chosen Place under the extra "place" and an error Status under "status".
package com.google.android.libraries.places.widget;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.Status;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode;

import java.util.ArrayList;
import java.util.List;

public final class Autocomplete {

    public static Place getPlaceFromIntent(Intent intent) {
        return intent.getParcelableExtra("place");
    }

    public static Status getStatusFromIntent(Intent intent) {
        return intent.getParcelableExtra("status");
    }

    public static class IntentBuilder {
        private final AutocompleteActivityMode mode;
        private final List<Place.Field> fields;

        public IntentBuilder(AutocompleteActivityMode mode, List<Place.Field> fields) {
            this.mode = mode;
            this.fields = fields;
        }

        /**
         * Mode and fields only go into extras, which AutocompleteActivity here never reads; in the
         * SDK they shape the screen and the returned Place.
         */
        public Intent build(Context context) {
            return new Intent(context, AutocompleteActivity.class)
                    .putExtra("mode", mode)
                    .putExtra("fields", new ArrayList<>(fields));
        }
    }
}
