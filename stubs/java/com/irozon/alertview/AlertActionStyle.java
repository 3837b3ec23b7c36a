// Stand-in for the AlertView library's AlertActionStyle (no registry serves it): NEGATIVE buttons
// are drawn in red.
package com.irozon.alertview;

public enum AlertActionStyle {
    /**
     * The library also has POSITIVE.
     */
    DEFAULT, NEGATIVE
}
