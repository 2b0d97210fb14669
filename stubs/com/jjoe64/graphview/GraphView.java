// Stand-in for the GraphView 3 library: a plain View that draws its series.
package com.jjoe64.graphview;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public abstract class GraphView extends View {
    final List<GraphViewSeries> series = new ArrayList<GraphViewSeries>();
    private final GraphViewStyle graphViewStyle = new GraphViewStyle();

    /** The title is not drawn. */
    public GraphView(Context context, String title) {
        super(context);
    }

    public void addSeries(GraphViewSeries s) {
        series.add(s);
        s.views.add(this);
        invalidate();
    }

    /** No touch zoom in the stand-in: the graph is never scalable. */
    public void setScalable(boolean scalable) {
    }

    /** The callers pass (0, 0), no fixed window: the whole data range is shown. */
    public void setViewPort(double start, double size) {
    }

    public GraphViewStyle getGraphViewStyle() {
        return graphViewStyle;
    }

    public static class GraphViewData {
        private final double x;
        private final double y;

        public GraphViewData(double x, double y) {
            this.x = x;
            this.y = y;
        }

        public double getX() {
            return x;
        }

        public double getY() {
            return y;
        }
    }

    public static class GraphViewStyle {
        /** No axis labels are drawn. */
        public void setNumVerticalLabels(int numVerticalLabels) {
        }
    }
}
