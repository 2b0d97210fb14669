// Stand-in for the HzGrapher library: the second bubble series type, same as BubbleGraph.
package com.handstudio.android.hzgrapherlib.vo.bubblegraph;

public class BubbleGraph2 extends BubbleGraph {
    public BubbleGraph2(String name, int color, float[] coordinateArr, float[] sizeArr) {
        super(name, color, coordinateArr, sizeArr);
    }
}
