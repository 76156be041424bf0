/*
 * Draws a compass face sized to the view's smaller side: an optional ring or square border and a
 * red tick at the top. Each setter stores its value and asks for a redraw. attachMap moves a
 * Google map to the tracker's position at zoom 17. It throws PositionException when the tracker
 * has no position.
 */
package satellite.finder.pro.comptech.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.location.Location;
import android.util.AttributeSet;
import android.view.View;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

import satellite.finder.pro.comptech.f.PositionException;
import satellite.finder.pro.comptech.h.SatelliteTracker;

/**
 * Compass face over the map: a ring (or square) with a mark at north. The screen rotates it
 * against the heading.
 */
public class CompassView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean shapeCircle;
    private boolean borderEnabled;
    /**
     * Shrinks the radius even when the border is off, so the north tick moves inward too.
     */
    private int borderWidth;

    public CompassView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setShapeCircle(boolean shapeCircle) {
        this.shapeCircle = shapeCircle;
        invalidate();
    }

    public void setBorderEnabled(boolean borderEnabled) {
        this.borderEnabled = borderEnabled;
        invalidate();
    }

    public void setBorderWidth(int borderWidth) {
        this.borderWidth = borderWidth;
        invalidate();
    }

    /**
     * Centres the map on the tracker's position.
     */
    public void attachMap(GoogleMap map, SatelliteTracker tracker) throws PositionException {
        Location position = tracker.getPosition();
        // The check comes before the camera call, so a missing position leaves the map's camera
        // where it was.
        if (position == null) {
            throw new PositionException();
        }
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(position.getLatitude(), position.getLongitude()), 17f));
    }

    /** Redraws the face once a rotation has finished. */
    public void onRotationEnd() {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // Example: a 200×300 view with borderWidth 10 gives cx 100, cy 150 and radius min(100,
        // 150) - 10 = 90.
        float radius = Math.min(cx, cy) - borderWidth;
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.DKGRAY);
        // With the border off, only the north tick is drawn.
        if (borderEnabled) {
            paint.setStrokeWidth(borderWidth);
            if (shapeCircle) {
                canvas.drawCircle(cx, cy, radius, paint);
            } else {
                canvas.drawRect(cx - radius, cy - radius, cx + radius, cy + radius, paint);
            }
        }
        paint.setColor(Color.RED);
        paint.setStrokeWidth(4);
        // The tick runs from the top of the radius to 80% of it: radius 90 with cy 150 draws from
        // y 60 to y 78.
        canvas.drawLine(cx, cy - radius, cx, cy - radius * 0.8f, paint);
    }
}
