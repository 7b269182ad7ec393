// Replaces dacer AndroidCharts (LineView); a small stand-in: only the view type that a layout binds (the app calls no member of it).
package im.dacer.androidcharts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class LineView extends View {
    public LineView(Context context) {
        this(context, null);
    }

    public LineView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
