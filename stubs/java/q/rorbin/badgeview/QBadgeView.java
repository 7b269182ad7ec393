// Replaces q.rorbin BadgeView 1.1.3 (QBadgeView); a small stand-in: a red badge drawn over its target view through the parent's overlay.
package q.rorbin.badgeview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

public class QBadgeView extends View implements Badge {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private int number;
    private int gravity = Gravity.END | Gravity.TOP;
    private boolean showShadow = true;

    public QBadgeView(Context context) {
        this(context, null);
    }

    public QBadgeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(10 * density);
    }

    /** Draws over target: this view joins the overlay of the target's parent and follows the target's bounds. */
    public Badge bindTarget(View target) {
        ((ViewGroup) target.getParent()).getOverlay().add(this);
        target.addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) ->
                layout(left, top, right, bottom));
        layout(target.getLeft(), target.getTop(), target.getRight(), target.getBottom());
        return this;
    }

    @Override
    public Badge setBadgeNumber(int number) {
        this.number = number;
        invalidate();
        return this;
    }

    @Override
    public Badge setBadgeGravity(int gravity) {
        // Any value is kept; the library accepts only its listed corner, edge and centre
        // combinations and throws IllegalStateException for others.
        this.gravity = gravity;
        invalidate();
        return this;
    }

    @Override
    public Badge setShowShadow(boolean showShadow) {
        this.showShadow = showShadow;
        invalidate();
        return this;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (number == 0) {
            return;
        }
        String text = number < 0 ? "" : number > 99 ? "99+" : String.valueOf(number);
        float radius = number < 0 ? 4 * density : 8 * density;
        float halfWidth = Math.max(radius, paint.measureText(text) / 2 + 4 * density);
        int horizontal = Gravity.getAbsoluteGravity(gravity, getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK;
        int vertical = gravity & Gravity.VERTICAL_GRAVITY_MASK;
        float cx = horizontal == Gravity.LEFT ? halfWidth : horizontal == Gravity.RIGHT ? getWidth() - halfWidth : getWidth() / 2f;
        float cy = vertical == Gravity.TOP ? radius : vertical == Gravity.BOTTOM ? getHeight() - radius : getHeight() / 2f;
        paint.setColor(Color.RED);
        if (showShadow) {
            paint.setShadowLayer(2 * density, 0, density, 0x66000000);
        } else {
            paint.clearShadowLayer();
        }
        canvas.drawRoundRect(cx - halfWidth, cy - radius, cx + halfWidth, cy + radius, radius, radius, paint);
        paint.clearShadowLayer();
        paint.setColor(Color.WHITE);
        canvas.drawText(text, cx, cy - (paint.descent() + paint.ascent()) / 2, paint);
    }
}
