// Stand-in for the HzGrapher library: draws one bubble per value over its label, no animation.
package com.handstudio.android.hzgrapherlib.graphview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import com.handstudio.android.hzgrapherlib.vo.bubblegraph.BubbleGraph;
import com.handstudio.android.hzgrapherlib.vo.bubblegraph.BubbleGraphVO;

/**
 * Each label gets a column; a bubble's height follows its value and its radius its size, both
 * against the series' largest. The series' name is written at the top left.
 */
public class BubbleGraphView extends View {
    private static final float TEXT_SIZE = 20;

    private final BubbleGraphVO vo;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BubbleGraphView(Context context, BubbleGraphVO vo) {
        super(context);
        this.vo = vo;
        paint.setTextSize(TEXT_SIZE);
        paint.setStrokeWidth(2);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        String[] labels = vo.getLabels();
        float step = (float) getWidth() / Math.max(labels.length, 1);
        float top = TEXT_SIZE * 2;
        float bottom = getHeight() - TEXT_SIZE * 2;
        float maxRadius = Math.min(step, bottom - top) / 2;
        for (BubbleGraph graph : vo.getGraphs()) {
            float[] values = graph.getCoordinateArr();
            float[] sizes = graph.getSizeArr();
            int n = Math.min(labels.length, Math.min(values.length, sizes.length));
            float maxValue = 0;
            float maxSize = 0;
            for (int i = 0; i < n; i++) {
                maxValue = Math.max(maxValue, values[i]);
                maxSize = Math.max(maxSize, sizes[i]);
            }
            paint.setColor(graph.getColor());
            canvas.drawText(graph.getName(), 0, TEXT_SIZE, paint);
            float lastX = 0;
            float lastY = 0;
            for (int i = 0; i < n; i++) {
                float x = step * (i + 0.5f);
                float y = maxValue > 0 ? bottom - values[i] / maxValue * (bottom - top) : bottom;
                float radius = maxSize > 0 ? sizes[i] / maxSize * maxRadius : 0;
                canvas.drawCircle(x, y, radius, paint);
                if (vo.isLineShow() && i > 0) {
                    canvas.drawLine(lastX, lastY, x, y, paint);
                }
                lastX = x;
                lastY = y;
            }
        }
        paint.setColor(Color.GRAY);
        paint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < labels.length; i++) {
            canvas.drawText(labels[i], step * (i + 0.5f), getHeight() - TEXT_SIZE / 2, paint);
        }
        paint.setTextAlign(Paint.Align.LEFT);
    }
}
