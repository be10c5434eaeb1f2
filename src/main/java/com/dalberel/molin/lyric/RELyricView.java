package com.dalberel.molin.lyric;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws lyric rows with the current one highlighted in the middle. A vertical drag moves through
 * the rows, and the time of the row it ends on goes to the SeekToListener.
 */
public class RELyricView extends View {

    public interface SeekToListener {
        void onSeekTo(int time);
    }

    private final Paint normalPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint currentPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float rowHeight;
    List<LyricRow> rows = new ArrayList<>();
    int currentRow;
    private float downY;
    private float dragOffset;
    private SeekToListener seekToListener;

    public RELyricView(Context context) {
        this(context, null);
    }

    public RELyricView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        normalPaint.setColor(Color.LTGRAY);
        normalPaint.setTextSize(16 * density);
        normalPaint.setTextAlign(Paint.Align.CENTER);
        currentPaint.setColor(Color.YELLOW);
        currentPaint.setTextSize(18 * density);
        currentPaint.setTextAlign(Paint.Align.CENTER);
        rowHeight = 30 * density;
    }

    public void setLrcRows(List<LyricRow> list) {
        rows = list == null ? new ArrayList<LyricRow>() : list;
        currentRow = 0;
        invalidate();
    }

    /**
     * Moves the highlight to the last row that starts at or before time, while playing or when
     * the user moved the playback (isSeek).
     */
    public void seekLyric(int time, boolean isSeek, boolean playing) {
        if (rows.isEmpty() || (!playing && !isSeek)) {
            return;
        }
        int row = 0;
        while (row + 1 < rows.size() && rows.get(row + 1).getTime() <= time) {
            row++;
        }
        if (row != currentRow) {
            currentRow = row;
            invalidate();
        }
    }

    // The rows move only through seekLyric, which the player calls each second; a pause or a
    // resume just redraws them.
    public void resumeLyric() {
        invalidate();
    }

    public void stopLyric() {
        invalidate();
    }

    /** Back to the top, with no rows. */
    public void resetLyric() {
        rows = new ArrayList<>();
        currentRow = 0;
        dragOffset = 0;
        invalidate();
    }

    public void setOnSeekToListener(SeekToListener listener) {
        seekToListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centreX = getWidth() / 2f;
        float centreY = getHeight() / 2f + dragOffset;
        for (int i = 0; i < rows.size(); i++) {
            float y = centreY + (i - currentRow) * rowHeight;
            if (y < -rowHeight || y > getHeight() + rowHeight) {
                continue;
            }
            canvas.drawText(rows.get(i).getContent(), centreX, y, i == currentRow ? currentPaint : normalPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (rows.isEmpty()) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                dragOffset = ev.getY() - downY;
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                int row = currentRow - Math.round((ev.getY() - downY) / rowHeight);
                currentRow = Math.max(0, Math.min(rows.size() - 1, row));
                dragOffset = 0;
                invalidate();
                if (seekToListener != null) {
                    seekToListener.onSeekTo(rows.get(currentRow).getTime());
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                dragOffset = 0;
                invalidate();
                break;
        }
        return true;
    }
}
