// Stand-in for the HzGrapher library: the second bubble graph view, drawn as BubbleGraphView.
package com.handstudio.android.hzgrapherlib.graphview;

import android.content.Context;

import com.handstudio.android.hzgrapherlib.vo.bubblegraph.BubbleGraphVO2;

public class BubbleGraphView2 extends BubbleGraphView {
    public BubbleGraphView2(Context context, BubbleGraphVO2 vo) {
        super(context, vo);
    }
}
