/*
 * Limits a flexbox list to a number of lines by trimming the line list the layout manager builds,
 * keeping its own maxLine instead of the base class's.
 */
package com.cytaria.mallshop.economize.view;

import android.content.Context;

import com.google.android.flexbox.FlexLine;
import com.google.android.flexbox.FlexboxLayoutManager;

import java.util.List;

/**
 * FlexboxLayoutManager that lays out at most setMaxLine(n) lines: the lines past the limit are
 * dropped from the computed line list, so their items are not shown.
 */
public class FlexBoxLayoutMaxLines extends FlexboxLayoutManager {

    /**
     * NOT_SET or any value below 1 means no limit.
     */
    private int maxLine = NOT_SET;

    public FlexBoxLayoutMaxLines(Context context) {
        super(context);
    }

    @Override
    public int getMaxLine() {
        return maxLine;
    }

    @Override
    public void setMaxLine(int maxLine) {
        this.maxLine = maxLine;
    }

    @Override
    public List<FlexLine> getFlexLinesInternal() {
        List<FlexLine> lines = super.getFlexLinesInternal();
        if (maxLine > 0 && lines.size() > maxLine) {
            // Clearing the subList removes lines in place, so the base class sees the shorter
            // list; with maxLine 2 and five lines, the lines at index 2 to 4 go.
            lines.subList(maxLine, lines.size()).clear();
        }
        return lines;
    }
}
