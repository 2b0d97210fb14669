// Stand-in for the HzGrapher library: one bubble series (values and bubble sizes).
package com.handstudio.android.hzgrapherlib.vo.bubblegraph;

public class BubbleGraph {
    private final String name;
    private final int color;
    private final float[] coordinateArr;
    private final float[] sizeArr;

    public BubbleGraph(String name, int color, float[] coordinateArr, float[] sizeArr) {
        this.name = name;
        this.color = color;
        this.coordinateArr = coordinateArr;
        this.sizeArr = sizeArr;
    }

    public String getName() {
        return name;
    }

    public int getColor() {
        return color;
    }

    public float[] getCoordinateArr() {
        return coordinateArr;
    }

    public float[] getSizeArr() {
        return sizeArr;
    }
}
