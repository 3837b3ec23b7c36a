/*
 * Sets the text size of the OtpEditText's last-character paint from each Float animation frame,
 * then redraws the view.
 */
package easypay.widget.animation;

import android.animation.ValueAnimator;

import easypay.widget.OtpEditText;

public class OtpTextSizeListener implements ValueAnimator.AnimatorUpdateListener {
    public final OtpEditText text;

    public OtpTextSizeListener(OtpEditText editText) {
        text = editText;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float textSize = (float) animation.getAnimatedValue();
        text.mLastCharPaint.setTextSize(textSize);
        // Without invalidate, the size change would not appear until something else redraws the
        // view.
        text.invalidate();
    }
}
