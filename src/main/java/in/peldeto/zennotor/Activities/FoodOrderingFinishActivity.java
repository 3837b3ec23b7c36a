/*
 * Displays the activity_food_ordering_finish layout only; it keeps no state, reads no extras and
 * wires no listeners.
 */
package in.peldeto.zennotor.Activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import in.peldeto.zennotor.R;

public class FoodOrderingFinishActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_food_ordering_finish);
    }
}
