// Stand-in for the HzGrapher library: the second bubble graph setting type, same as BubbleGraphVO.
package com.handstudio.android.hzgrapherlib.vo.bubblegraph;

public class BubbleGraphVO2 extends BubbleGraphVO {
    public BubbleGraphVO2(String[] labels) {
        super(labels);
    }
}
