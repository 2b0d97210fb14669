// Stand-in for the HzGrapher library: History builds a curve graph setting it never shows.
package com.handstudio.android.hzgrapherlib.animation;

public class GraphAnimation {
    public GraphAnimation(int animation, int duration) {
    }
}
