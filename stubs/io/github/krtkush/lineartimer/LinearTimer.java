/** Stand-in for LinearTimer (io.github.krtkush:lineartimer, not served here): counts down on the main looper and moves its view's progress. */
package io.github.krtkush.lineartimer;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

public class LinearTimer {

    private static final long TICK_MILLIS = 100;

    private final LinearTimerView view;
    private final long duration;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private long startedAt;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            long elapsed = SystemClock.uptimeMillis() - startedAt;
            if (elapsed >= duration) {
                view.setProgress(1f);
                return;
            }
            view.setProgress((float) elapsed / duration);
            handler.postDelayed(this, Math.min(TICK_MILLIS, duration - elapsed));
        }
    };

    private LinearTimer(LinearTimerView view, long duration) {
        this.view = view;
        this.duration = duration;
    }

    /** Starts (or restarts) the countdown from now. */
    public void startTimer() {
        handler.removeCallbacks(tick);
        startedAt = SystemClock.uptimeMillis();
        view.setProgress(0f);
        handler.post(tick);
    }

    /**
     * This stub's builder takes only a view and a duration, with no listener for ticks or
     * completion, which the library's builder accepts.
     */
    public static class Builder {
        private LinearTimerView view;
        private long duration;

        public Builder linearTimerView(LinearTimerView view) {
            this.view = view;
            return this;
        }

        public Builder duration(long millis) {
            this.duration = millis;
            return this;
        }

        public LinearTimer build() {
            return new LinearTimer(view, duration);
        }
    }
}
