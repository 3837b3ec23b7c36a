/*
 * Shows the rating screen: on creation it only inflates its layout and holds no other logic or
 * state.
 */
package in.peldeto.zennotor.Activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import in.peldeto.zennotor.R;

public class RatingActivity extends AppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rating);
    }
}
