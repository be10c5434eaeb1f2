package com.dalberel.molin.ui.layout;

/**
 * Single-method callback that receives the index of the page that a scroll settles on.
 */
public interface PositionListener {
    void onPosition(int page);
}
