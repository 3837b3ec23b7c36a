// Stand-in for the AlertView library (no registry serves it): a bottom sheet with the title, the
// message and one button per action; a tap calls that action's listener, then closes the sheet.
package com.irozon.alertview;

import android.graphics.Color;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.irozon.alertview.objects.AlertAction;

import java.util.ArrayList;
import java.util.List;

public class AlertView {
    private final String title;
    private final String message;
    private final List<AlertAction> actions = new ArrayList<>();

    // BOTTOM_SHEET is the only style, so the style is not kept.
    public AlertView(String title, String message, AlertStyle style) {
        this.title = title;
        this.message = message;
    }

    public void addAction(AlertAction action) {
        actions.add(action);
    }

    public void show(AppCompatActivity activity) {
        BottomSheetDialog dialog = new BottomSheetDialog(activity);
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView titleView = new TextView(activity);
        titleView.setText(title);
        layout.addView(titleView);
        TextView messageView = new TextView(activity);
        messageView.setText(message);
        layout.addView(messageView);
        for (AlertAction action : actions) {
            Button button = new Button(activity);
            button.setText(action.getTitle());
            if (action.getStyle() == AlertActionStyle.NEGATIVE) {
                button.setTextColor(Color.RED);
            }
            button.setOnClickListener(view -> {
                action.getAction().onActionClick(action);
                dialog.dismiss();
            });
            layout.addView(button);
        }
        dialog.setContentView(layout);
        dialog.show();
    }
}
