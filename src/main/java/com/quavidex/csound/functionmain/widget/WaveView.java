/*
 * Animates expanding rings from a centre point. While running, a runnable reposted every
 * FRAME_TIME ms adds a start timestamp every SPAWN_TIME ms, drops timestamps older than WAVE_TIME
 * and invalidates. onDraw then turns each timestamp's age into a radius and an alpha.
 * setmInitialParams supplies the centre and target radius; until it is called, rings are drawn at
 * 0,0 with radius 0. stop() ends the loop and removes every ring.
 */
package com.quavidex.csound.functionmain.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Radar wave: circles start at the centre every SPAWN_TIME and grow to the maximum radius while
 * fading out.
 */
public class WaveView extends View {

    private static final long SPAWN_TIME = 800;
    /**
     * With 800 ms between spawns and a 2400 ms life, about three rings are on screen at once.
     */
    private static final long WAVE_TIME = 2400;
    private static final long FRAME_TIME = 40;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Ring start times in uptime milliseconds, oldest first because each is appended at spawn.
     */
    private final List<Long> waveStarts = new ArrayList<>();
    private float centerX, centerY, maxRadius;
    private long lastSpawn;
    private boolean running;

    private final Runnable frame = new Runnable() {
        @Override
        public void run() {
            // Ends a frame that was already queued when stop() ran.
            if (!running) {
                return;
            }
            long now = SystemClock.uptimeMillis();
            if (now - lastSpawn >= SPAWN_TIME) {
                waveStarts.add(now);
                lastSpawn = now;
            }
            Iterator<Long> iterator = waveStarts.iterator();
            while (iterator.hasNext()) {
                // The strict greater-than lets a ring exactly WAVE_TIME old survive one more
                // frame, drawn at alpha 0.
                if (now - iterator.next() > WAVE_TIME) {
                    iterator.remove();
                }
            }
            invalidate();
            // Reposting itself drives the loop at about 25 frames per second until running is
            // false.
            postDelayed(this, FRAME_TIME);
        }
    };

    public WaveView(Context context) {
        this(context, null);
    }

    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStrokeWidth(3);
    }

    public void setStyle(Paint.Style style) {
        paint.setStyle(style);
    }

    public void setColor(int color) {
        paint.setColor(color);
    }

    /**
     * Centre of the waves and the radius they grow to, in view coordinates.
     */
    public void setmInitialParams(float centerX, float centerY, float maxRadius) {
        this.centerX = centerX;
        this.centerY = centerY;
        this.maxRadius = maxRadius;
    }

    public void start() {
        if (running) {
            return;
        }
        running = true;
        // Resetting to 0 makes the first frame spawn a ring at once, since uptime far exceeds
        // SPAWN_TIME.
        lastSpawn = 0;
        post(frame);
    }

    public void stop() {
        running = false;
        removeCallbacks(frame);
        waveStarts.clear();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        long now = SystemClock.uptimeMillis();
        // The paint's own alpha is saved here and restored after the loop, so the per-ring fade
        // does not carry over into the next draw.
        int alpha = paint.getAlpha();
        for (Long start : waveStarts) {
            // A ring 600 ms old gives fraction 0.25, radius maxRadius / 4 and alpha 191. The min
            // caps rings that age past WAVE_TIME before a frame removes them.
            float fraction = Math.min(1f, (now - start) / (float) WAVE_TIME);
            paint.setAlpha((int) (255 * (1 - fraction)));
            canvas.drawCircle(centerX, centerY, maxRadius * fraction, paint);
        }
        paint.setAlpha(alpha);
    }
}
