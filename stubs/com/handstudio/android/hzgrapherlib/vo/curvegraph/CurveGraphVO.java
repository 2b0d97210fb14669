// Stand-in for the HzGrapher library: History builds a curve graph setting it never shows.
package com.handstudio.android.hzgrapherlib.vo.curvegraph;

import com.handstudio.android.hzgrapherlib.animation.GraphAnimation;
import com.handstudio.android.hzgrapherlib.vo.GraphNameBox;

import java.util.List;

/** History drops this value without drawing it, so it keeps nothing. */
public class CurveGraphVO {
    public CurveGraphVO(int paddingBottom, int paddingTop, int paddingLeft, int paddingRight,
            int marginTop, int marginRight, int maxValue, int increment, String[] labels,
            List<CurveGraph> graphs) {
    }

    public void setAnimation(GraphAnimation animation) {
    }

    public void setGraphNameBox(GraphNameBox graphNameBox) {
    }

    public void setDrawRegion(boolean drawRegion) {
    }
}
