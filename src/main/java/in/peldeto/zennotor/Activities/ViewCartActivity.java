/*
 * Inflates the cart layout and wires the toolbar back button to onBackPressed; the activity holds
 * no other state, so all cart content and behaviour come from what the layout inflates.
 */
package in.peldeto.zennotor.Activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import in.peldeto.zennotor.R;

/**
 * The cart screen opened from the menu's "view cart": a toolbar over CartFragment, which the
 * layout places and which handles its own address and promo results.
 */
public class ViewCartActivity extends AppCompatActivity {

    public ImageView backButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_cart);
        // The layout must contain the backbutton id, or findViewById returns null and the next
        // line throws.
        backButton = findViewById(R.id.backbutton);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }
}
