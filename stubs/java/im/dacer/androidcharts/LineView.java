// Replaces dacer AndroidCharts (LineView); a small stand-in: one polyline per data list over the bottom texts, with the values at the points.
package im.dacer.androidcharts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;

public class LineView extends View {
    private static final int[] COLORS = {Color.rgb(0x1E, 0x88, 0xE5), Color.rgb(0x43, 0xA0, 0x47), Color.rgb(0xE5, 0x39, 0x35)};
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ArrayList<String> bottomTexts = new ArrayList<>();
    private ArrayList<ArrayList<Integer>> dataLists = new ArrayList<>();

    public LineView(Context context) {
        this(context, null);
    }

    public LineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        textPaint.setColor(Color.DKGRAY);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(10 * getResources().getDisplayMetrics().density);
    }

    public void setBottomTextList(ArrayList<String> bottomTexts) {
        this.bottomTexts = bottomTexts;
        invalidate();
    }

    /**
     * The library throws a RuntimeException when a data list is longer than the bottom texts; this
     * stub keeps it, and the extra points fall past the right edge.
     */
    public void setDataList(ArrayList<ArrayList<Integer>> dataLists) {
        this.dataLists = dataLists;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bottomTexts.isEmpty()) return;
        int max = 1;
        for (ArrayList<Integer> list : dataLists) for (int value : list) max = Math.max(max, value);
        float text = textPaint.getTextSize() * 1.5f;
        float slot = (float) getWidth() / bottomTexts.size();
        float chart = getHeight() - 3 * text;
        for (int i = 0; i < bottomTexts.size(); i++) {
            canvas.drawText(bottomTexts.get(i), slot * i + slot / 2, getHeight() - text / 4, textPaint);
        }
        for (int l = 0; l < dataLists.size(); l++) {
            linePaint.setColor(COLORS[l % COLORS.length]);
            ArrayList<Integer> list = dataLists.get(l);
            for (int i = 0; i < list.size(); i++) {
                float x = slot * i + slot / 2;
                float y = 2 * text + chart * (1 - (float) list.get(i) / max);
                if (i > 0) {
                    canvas.drawLine(slot * (i - 1) + slot / 2, 2 * text + chart * (1 - (float) list.get(i - 1) / max), x, y, linePaint);
                }
                canvas.drawCircle(x, y, linePaint.getStrokeWidth(), linePaint);
                canvas.drawText(String.valueOf(list.get(i)), x, y - text / 2, textPaint);
            }
        }
    }
}
