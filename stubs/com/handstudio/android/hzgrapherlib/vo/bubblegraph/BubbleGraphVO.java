// Stand-in for the HzGrapher library: a bubble graph's labels, series and line setting.
package com.handstudio.android.hzgrapherlib.vo.bubblegraph;

import java.util.ArrayList;
import java.util.List;

public class BubbleGraphVO {
    private final String[] labels;
    private final List<BubbleGraph> graphs = new ArrayList<BubbleGraph>();
    private boolean lineShow;

    public BubbleGraphVO(String[] labels) {
        this.labels = labels;
    }

    /** The stand-in draws without animation. */
    public void setAnimationDuration(int duration) {
    }

    /** The stand-in draws without animation. */
    public void setIsAnimaionShow(boolean animationShow) {
    }

    public void setIsLineShow(boolean lineShow) {
        this.lineShow = lineShow;
    }

    public void add(BubbleGraph graph) {
        graphs.add(graph);
    }

    public String[] getLabels() {
        return labels;
    }

    public List<BubbleGraph> getGraphs() {
        return graphs;
    }

    public boolean isLineShow() {
        return lineShow;
    }
}
