// Stand-in for the GraphView 3 library: draws each series as a line scaled to the data's range.
package com.jjoe64.graphview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

public class LineGraphView extends GraphView {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LineGraphView(Context context, String title) {
        super(context, title);
        paint.setColor(Color.rgb(0, 119, 204));
        paint.setStrokeWidth(3);
    }

    /**
     * The real GraphView also draws a grid, axis labels and a title, but this stub draws only the
     * lines joining each series' points.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        double minX = Double.MAX_VALUE, maxX = -Double.MAX_VALUE;
        double minY = Double.MAX_VALUE, maxY = -Double.MAX_VALUE;
        for (GraphViewSeries s : series) {
            for (GraphViewData d : s.values) {
                minX = Math.min(minX, d.getX());
                maxX = Math.max(maxX, d.getX());
                minY = Math.min(minY, d.getY());
                maxY = Math.max(maxY, d.getY());
            }
        }
        double rangeX = maxX > minX ? maxX - minX : 1;
        double rangeY = maxY > minY ? maxY - minY : 1;
        for (GraphViewSeries s : series) {
            for (int i = 1; i < s.values.length; i++) {
                GraphViewData a = s.values[i - 1];
                GraphViewData b = s.values[i];
                canvas.drawLine(
                        (float) ((a.getX() - minX) / rangeX * getWidth()),
                        (float) ((maxY - a.getY()) / rangeY * getHeight()),
                        (float) ((b.getX() - minX) / rangeX * getWidth()),
                        (float) ((maxY - b.getY()) / rangeY * getHeight()),
                        paint);
            }
        }
    }
}
