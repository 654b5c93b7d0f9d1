// Stand-in for the Google Maps renderer, written for this project (the Google Play services maps
// library is not served by any registry here). A plain placeholder showing a GoogleMap's markers
// and lines.
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.PolylineOptions;

import org.webrtc.ContextUtils;

/**
 * A light grey (greenish for terrain) background with the map's lines and markers placed by the
 * camera's target and zoom (Web Mercator; tilt and bearing are ignored). A tap on a titled marker
 * opens its info window, a tap on the open window is an info-window click, and a tap elsewhere
 * closes it. With zoom controls enabled, "+" and "-" buttons sit at the bottom right.
 */
class MapCanvasView extends View {

    private final GoogleMap map;
    private final float density;
    private final int touchSlop;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final RectF infoWindow = new RectF();
    private final RectF zoomIn = new RectF();
    private final RectF zoomOut = new RectF();
    private float downX;
    private float downY;

    MapCanvasView(Context context, GoogleMap map) {
        super(context);
        ContextUtils.noteContext(context);
        this.map = map;
        this.density = getResources().getDisplayMetrics().density;
        this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        map.attach(this);
    }

    /** Screen position of a point, for the map's current camera. */
    private float[] project(LatLng point) {
        double world = 256.0 * density * Math.pow(2, map.getCameraPosition().zoom);
        LatLng target = map.getCameraPosition().target != null ? map.getCameraPosition().target : new LatLng(0, 0);
        return new float[]{
                (float) ((mercatorX(point) - mercatorX(target)) * world + getWidth() / 2.0),
                (float) ((mercatorY(point) - mercatorY(target)) * world + getHeight() / 2.0)};
    }

    private static double mercatorX(LatLng point) {
        return (point.longitude + 180.0) / 360.0;
    }

    private static double mercatorY(LatLng point) {
        double lat = Math.max(-85.0511, Math.min(85.0511, point.latitude));
        double sin = Math.sin(Math.toRadians(lat));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    /** Where the marker's image is drawn: centred above its point. */
    private RectF markerBounds(Marker marker) {
        float[] p = project(marker.getPosition());
        Bitmap icon = marker.getIcon() != null ? marker.getIcon().getBitmap() : null;
        float w = icon != null ? icon.getWidth() : 16 * density;
        float h = icon != null ? icon.getHeight() : 16 * density;
        return new RectF(p[0] - w / 2, p[1] - h, p[0] + w / 2, p[1]);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(map.getMapType() == GoogleMap.MAP_TYPE_TERRAIN ? Color.rgb(0xE4, 0xE8, 0xDC)
                : Color.rgb(0xE5, 0xE5, 0xE5));

        paint.setStyle(Paint.Style.STROKE);
        for (PolylineOptions line : map.getPolylines()) {
            path.reset();
            boolean first = true;
            for (LatLng point : line.getPoints()) {
                float[] p = project(point);
                if (first) {
                    path.moveTo(p[0], p[1]);
                    first = false;
                } else {
                    path.lineTo(p[0], p[1]);
                }
            }
            paint.setColor(line.getColor());
            paint.setStrokeWidth(line.getWidth());
            canvas.drawPath(path, paint);
        }

        paint.setStyle(Paint.Style.FILL);
        for (Marker marker : map.getMarkers()) {
            if (marker.getPosition() == null) {
                continue;
            }
            RectF bounds = markerBounds(marker);
            Bitmap icon = marker.getIcon() != null ? marker.getIcon().getBitmap() : null;
            if (icon != null) {
                canvas.drawBitmap(icon, bounds.left, bounds.top, paint);
            } else {
                // A marker without an icon is drawn as a plain red circle, unlike Google Maps,
                // which draws its default pin image.
                paint.setColor(Color.rgb(0xE5, 0x39, 0x35));
                canvas.drawCircle(bounds.centerX(), bounds.centerY(), bounds.width() / 2, paint);
            }
        }

        infoWindow.setEmpty();
        Marker shown = map.getInfoWindowMarker();
        if (shown != null && shown.getPosition() != null && shown.getTitle() != null) {
            RectF bounds = markerBounds(shown);
            paint.setTextSize(14 * density);
            float pad = 8 * density;
            float textWidth = paint.measureText(shown.getTitle());
            infoWindow.set(bounds.centerX() - textWidth / 2 - pad, bounds.top - 2 * pad - 14 * density - 4 * density,
                    bounds.centerX() + textWidth / 2 + pad, bounds.top - 4 * density);
            paint.setColor(Color.WHITE);
            canvas.drawRoundRect(infoWindow, 4 * density, 4 * density, paint);
            paint.setColor(Color.BLACK);
            canvas.drawText(shown.getTitle(), infoWindow.left + pad, infoWindow.bottom - pad, paint);
        }

        zoomIn.setEmpty();
        zoomOut.setEmpty();
        if (map.getUiSettings().isZoomControlsEnabled()) {
            float size = 40 * density;
            float margin = 12 * density;
            zoomOut.set(getWidth() - margin - size, getHeight() - margin - size, getWidth() - margin, getHeight() - margin);
            zoomIn.set(zoomOut.left, zoomOut.top - size, zoomOut.right, zoomOut.top);
            paint.setColor(Color.WHITE);
            canvas.drawRect(zoomIn, paint);
            canvas.drawRect(zoomOut, paint);
            paint.setColor(Color.DKGRAY);
            paint.setStrokeWidth(2 * density);
            float arm = size / 4;
            canvas.drawLine(zoomIn.centerX() - arm, zoomIn.centerY(), zoomIn.centerX() + arm, zoomIn.centerY(), paint);
            canvas.drawLine(zoomIn.centerX(), zoomIn.centerY() - arm, zoomIn.centerX(), zoomIn.centerY() + arm, paint);
            canvas.drawLine(zoomOut.centerX() - arm, zoomOut.centerY(), zoomOut.centerX() + arm, zoomOut.centerY(), paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                // Only a press that is released within the touch slop counts as a tap, so drags
                // and pinches do nothing here, unlike Google Maps, which pans and zooms the camera
                // by gesture by default.
                if (Math.abs(event.getX() - downX) <= touchSlop && Math.abs(event.getY() - downY) <= touchSlop) {
                    performClick();
                    tap(event.getX(), event.getY());
                }
                return true;
            default:
                return true;
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    private void tap(float x, float y) {
        if (zoomIn.contains(x, y) || zoomOut.contains(x, y)) {
            float zoom = map.getCameraPosition().zoom + (zoomIn.contains(x, y) ? 1 : -1);
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(map.getCameraPosition().target,
                    Math.max(0, Math.min(21, zoom))));
            return;
        }
        if (infoWindow.contains(x, y)) {
            map.clickInfoWindow();
            return;
        }
        Marker hit = null;
        for (Marker marker : map.getMarkers()) {
            if (marker.getPosition() != null && marker.getTitle() != null && markerBounds(marker).contains(x, y)) {
                hit = marker;
            }
        }
        map.showInfoWindow(hit);
    }
}
