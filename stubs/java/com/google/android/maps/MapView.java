/*
 * Stand-in for the Google Maps add-on (com.google.android.maps), a map renderer that no registry
 * serves. It draws no tiles: a plain background, with each child placed at its GeoPoint by a
 * Web Mercator projection of the centre and zoom that its MapController sets.
 */
package com.google.android.maps;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class MapView extends ViewGroup {

    GeoPoint center = new GeoPoint(0, 0);
    int zoom = 1;
    private boolean builtInZoomControls;
    private final MapController controller = new MapController(this);

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.rgb(0xCC, 0xE0, 0xCC));
    }

    public void setBuiltInZoomControls(boolean on) {
        // The flag is only stored, and this stub draws no zoom buttons, whereas the real MapView
        // shows its built-in zoom controls when this is set true.
        builtInZoomControls = on;
    }

    public MapController getController() {
        return controller;
    }

    /** Pixel x and y of a point in the world at the current zoom (256-pixel tiles). */
    private double[] project(GeoPoint point) {
        double scale = 256 * Math.pow(2, zoom);
        double lat = Math.toRadians(point.getLatitudeE6() / 1E6);
        double x = (point.getLongitudeE6() / 1E6 + 180) / 360 * scale;
        double y = (1 - Math.log(Math.tan(lat) + 1 / Math.cos(lat)) / Math.PI) / 2 * scale;
        return new double[] { x, y };
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        double[] middle = project(center);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int x = 0, y = 0, alignment = LayoutParams.TOP_LEFT;
            if (child.getLayoutParams() instanceof LayoutParams) {
                LayoutParams params = (LayoutParams) child.getLayoutParams();
                double[] point = params.point == null ? middle : project(params.point);
                x = (int) Math.round(point[0] - middle[0]) + getWidth() / 2 + params.x;
                y = (int) Math.round(point[1] - middle[1]) + getHeight() / 2 + params.y;
                alignment = params.alignment;
            }
            int w = child.getMeasuredWidth(), h = child.getMeasuredHeight();
            // Only BOTTOM_CENTER moves the child off its point here, and any other alignment puts
            // the child's top-left corner on the point, whereas the real MapView.LayoutParams also
            // honours alignments such as CENTER.
            if (alignment == LayoutParams.BOTTOM_CENTER) {
                x -= w / 2;
                y -= h;
            }
            child.layout(x, y, x + w, y + h);
        }
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, null, 0, 0, LayoutParams.TOP_LEFT);
    }

    public static class LayoutParams extends ViewGroup.LayoutParams {
        public static final int TOP_LEFT = 0;
        public static final int BOTTOM_CENTER = 81;

        public GeoPoint point;
        public int x;
        public int y;
        public int alignment;

        public LayoutParams(int width, int height, GeoPoint point, int x, int y, int alignment) {
            super(width, height);
            this.point = point;
            this.x = x;
            this.y = y;
            this.alignment = alignment;
        }
    }
}
