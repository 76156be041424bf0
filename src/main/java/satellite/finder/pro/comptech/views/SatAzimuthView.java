package satellite.finder.pro.comptech.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import satellite.finder.pro.comptech.SatFinderMainActivityComp;
import satellite.finder.pro.comptech.i.SatelliteDataListener;
import satellite.finder.pro.comptech.i.SensorEvent;

/**
 * A line from the centre toward the satellite, relative to where the device points (screen up):
 * green once the screen reports alignment, red before.
 */
public class SatAzimuthView extends View implements SatelliteDataListener {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int turnAngle;
    private boolean hasSatellite;

    public SatAzimuthView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStrokeWidth(6);
    }

    @Override
    public void onDataChanged(SensorEvent event, SensorEvent.SensorEventType eventType) {
        // An azimuth of 0 or less counts as no satellite, so azimuth 0 draws no line.
        hasSatellite = event.getTracker().getSatelliteAzimuth() > 0;
        turnAngle = event.getTracker().getTurnAngle();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!hasSatellite) {
            // Nothing is drawn before the first event or while there is no satellite.
            return;
        }
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float length = Math.min(cx, cy) * 0.9f;
        // The satellite is turnAngle degrees to the left of screen up.
        double angle = Math.toRadians(-turnAngle);
        // The colour comes from the activity's static flag, not from this event.
        paint.setColor(SatFinderMainActivityComp.aligned ? Color.GREEN : Color.RED);
        // Screen y grows downward, hence cy minus cos: turnAngle 90 gives angle -90°, sin -1, so
        // the line points left.
        canvas.drawLine(cx, cy, cx + (float) (length * Math.sin(angle)), cy - (float) (length * Math.cos(angle)), paint);
    }
}
