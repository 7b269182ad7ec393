// Replaces dacer AndroidCharts (PieView); a small stand-in: one slice per helper, sized by its percent, with its title on it.
package im.dacer.androidcharts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;

public class PieView extends View {
    private static final int[] COLORS = {Color.rgb(0xFB, 0x8C, 0x00), Color.rgb(0x43, 0xA0, 0x47), Color.rgb(0x1E, 0x88, 0xE5), Color.GRAY};
    private final Paint slicePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ArrayList<PieHelper> helpers = new ArrayList<>();

    public PieView(Context context) {
        this(context, null);
    }

    public PieView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(12 * getResources().getDisplayMetrics().density);
    }

    public void setDate(ArrayList<PieHelper> helpers) {
        this.helpers = helpers;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        RectF oval = new RectF(cx - radius, cy - radius, cx + radius, cy + radius);
        float start = -90;
        for (int i = 0; i < helpers.size(); i++) {
            float sweep = helpers.get(i).getPercent() * 3.6f;
            slicePaint.setColor(COLORS[i % COLORS.length]);
            canvas.drawArc(oval, start, sweep, true, slicePaint);
            double middle = Math.toRadians(start + sweep / 2);
            canvas.drawText(helpers.get(i).getTitle(), cx + (float) Math.cos(middle) * radius * 0.6f,
                    cy + (float) Math.sin(middle) * radius * 0.6f, textPaint);
            start += sweep;
        }
    }
}
