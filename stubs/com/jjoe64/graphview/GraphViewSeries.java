// Stand-in for the GraphView 3 library: a series that redraws the graphs showing it.
package com.jjoe64.graphview;

import com.jjoe64.graphview.GraphView.GraphViewData;

import java.util.ArrayList;
import java.util.List;

public class GraphViewSeries {
    GraphViewData[] values;
    final List<GraphView> views = new ArrayList<GraphView>();

    public GraphViewSeries(GraphViewData[] values) {
        this.values = values;
    }

    public void resetData(GraphViewData[] values) {
        this.values = values;
        for (GraphView view : views) {
            view.invalidate();
        }
    }
}
