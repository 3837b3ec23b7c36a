/*
 * Moves the bottom position of the character at index in an OtpEditText on each animation frame
 * and redraws it.
 */
package easypay.widget.animation;

import android.animation.ValueAnimator;

import easypay.widget.OtpEditText;

public class OtpCharBottomListener implements ValueAnimator.AnimatorUpdateListener {
    public final int index;
    public final OtpEditText text;

    public OtpCharBottomListener(OtpEditText editText, int index) {
        text = editText;
        this.index = index;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        //noinspection ConstantConditions
        text.mCharBottom[index] = (float) animation.getAnimatedValue();
        // invalidate requests a redraw so the new bottom position appears.
        text.invalidate();
    }
}
