// Replaces dacer AndroidCharts (PieHelper); a small stand-in: one pie slice, its share in percent and its title.
package im.dacer.androidcharts;

public class PieHelper {
    private final float percent;
    private final String title;

    public PieHelper(float percent, String title) {
        this.percent = percent;
        this.title = title;
    }

    public float getPercent() {
        return percent;
    }

    public String getTitle() {
        return title;
    }
}
