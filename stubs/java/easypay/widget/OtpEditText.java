// Stand-in for the easypay assist SDK's OtpEditText (no registry serves it): a 6-digit OTP field
// that draws each digit in its own box, each at its own baseline, the last typed one with its own
// paint (the animation listeners change these).
package easypay.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Editable;
import android.text.InputFilter;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import java.util.Arrays;

public class OtpEditText extends AppCompatEditText {
    public Paint mLastCharPaint;
    public float[] mCharBottom = new float[6];

    public OtpEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(mCharBottom.length)});
        mLastCharPaint = new Paint(getPaint());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        Arrays.fill(mCharBottom, h - getPaddingBottom());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Editable text = getText();
        float boxWidth = (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) mCharBottom.length;
        for (int i = 0; i < text.length(); i++) {
            Paint paint = i == text.length() - 1 ? mLastCharPaint : getPaint();
            canvas.drawText(text, i, i + 1, getPaddingLeft() + boxWidth * i, mCharBottom[i], paint);
        }
    }
}
