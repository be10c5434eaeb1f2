/*
 * Serializable value object for one settings row, read by SettingAdapter. It holds a title, a
 * switch value whose sign decides whether the row shows a switch, a switch state drawn as on only
 * when it is 1, and an integer id.
 */
package com.dalberel.molin.ui.adapter;

import java.io.Serializable;

public class SettingItem implements Serializable {
    private String title;
    private int switchValue;
    private int switchState; // state of switch which is either 1(ON) or 0(OFF)
    private int id;

    /**
     * Leaves title null and every int 0, so the adapter shows the switch in its off state.
     */
    public SettingItem() {
    }

    public SettingItem(int id, String title, int switchValue, int switchState) {
        this.id = id;
        this.title = title;
        this.switchValue = switchValue;
        this.switchState = switchState;
    }

    public int getId() {
        return id;
    }

    public void setSwitchState(int switchState) {
        this.switchState = switchState;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return this.title;
    }

    public int getSwitchState() {
        return this.switchState;
    }

    public int getSwitchValue() {
        return this.switchValue;
    }
}
