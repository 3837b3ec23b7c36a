// Stand-in for the AlertView library's AlertStyle (no registry serves it): how the alert is shown.
package com.irozon.alertview;

public enum AlertStyle {
    /**
     * The library also has DIALOG and IOS.
     */
    BOTTOM_SHEET
}
