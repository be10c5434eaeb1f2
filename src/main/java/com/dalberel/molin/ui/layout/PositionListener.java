package com.dalberel.molin.ui.layout;

/**
 * Single-method callback that receives one horizontal position value.
 */
public interface PositionListener {
    void onPosition(int x);
}
