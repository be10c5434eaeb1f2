/*
 * Serializable holder for a list of LyricRow lines. Only setLines stores anything; setOffset,
 * setText and setEnabled accept values and keep none.
 */
package com.dalberel.molin.entity;

import com.dalberel.molin.lyric.LyricRow;

import java.io.Serializable;
import java.util.List;

public class LyricList implements Serializable {

    private List<LyricRow> lines;
    public List<LyricRow> getLines() {
        return lines;
    }

    public void setLines(List<LyricRow> lines) {
        this.lines = lines;
    }

    public void setOffset(long offset) {

    }

    public void setText(String text) {

    }

    public void setEnabled(boolean enabled) {

    }
}
