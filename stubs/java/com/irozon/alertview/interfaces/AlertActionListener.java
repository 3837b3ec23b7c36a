// Stand-in for the AlertView library's AlertActionListener (no registry serves it): told which
// action was tapped.
package com.irozon.alertview.interfaces;

import com.irozon.alertview.objects.AlertAction;

public interface AlertActionListener {
    void onActionClick(AlertAction action);
}
