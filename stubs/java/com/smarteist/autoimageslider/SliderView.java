// Stand-in for the auto image slider library's SliderView (no registry serves it): shows one page
// of its adapter at a time and, when auto cycle is on, moves to the next page every few seconds.
package com.smarteist.autoimageslider;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Unlike the library's slider, pages cannot be swiped here; they change only through the auto
 * cycle.
 */
public class SliderView extends FrameLayout {
    private SliderViewAdapter<?> adapter;
    private int position;
    // 0 moves to the right (next page), 1 to the left.
    private int autoCycleDirection;
    private int scrollTimeInSec;
    private boolean autoCycle;

    private final Runnable cycle = new Runnable() {
        @Override
        public void run() {
            int count = adapter.getCount();
            if (autoCycle && count > 0) {
                showPage((position + (autoCycleDirection == 1 ? count - 1 : 1)) % count);
                postDelayed(this, scrollTimeInSec * 1000L);
            }
        }
    };

    public SliderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSliderAdapter(SliderViewAdapter<?> adapter) {
        this.adapter = adapter;
        showPage(0);
    }

    public void setAutoCycleDirection(int direction) {
        autoCycleDirection = direction;
    }

    public void setScrollTimeInSec(int seconds) {
        scrollTimeInSec = seconds;
    }

    public void setAutoCycle(boolean autoCycle) {
        this.autoCycle = autoCycle;
    }

    public void startAutoCycle() {
        removeCallbacks(cycle);
        postDelayed(cycle, scrollTimeInSec * 1000L);
    }

    private void showPage(int page) {
        position = page;
        removeAllViews();
        if (page < adapter.getCount()) {
            addView(adapter.createPage(this, page));
        }
    }
}
