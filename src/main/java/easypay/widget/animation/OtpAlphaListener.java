/*
 * Copies each animated integer into the alpha of the OtpEditText's last-character paint.
 */
package easypay.widget.animation;

import android.animation.ValueAnimator;

import easypay.widget.OtpEditText;

public class OtpAlphaListener implements ValueAnimator.AnimatorUpdateListener {
    public final OtpEditText text;

    public OtpAlphaListener(OtpEditText editText) {
        text = editText;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The animator must produce Integer values; Float values throw ClassCastException here.
        int alpha = (int) animation.getAnimatedValue();
        text.mLastCharPaint.setAlpha(alpha);
    }
}
