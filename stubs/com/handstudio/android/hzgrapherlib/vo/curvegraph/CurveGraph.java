// Stand-in for the HzGrapher library: History builds a curve graph setting it never shows.
package com.handstudio.android.hzgrapherlib.vo.curvegraph;

public class CurveGraph {
    public CurveGraph(String name, int color, float[] coordinateArr) {
    }
}
