/*
 * Builds and shows a report of exited cars for the week, month or year picked in the spinner, and
 * prints its totals. Each pick goes through periodOf for the time range, then buildReport, which
 * queries the repository once per list, then show, which fills the line, pie, bars and list and
 * keeps the result in report. The print handler reads that same report, so it prints what is on
 * screen. Income here is always a record's charge plus its prepayment.
 */
package com.mivevio.parkcharge.ui.activities;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.AppCompatSpinner;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.mivevio.parkcharge.R;
import com.mivevio.parkcharge.base.BaseActivity;
import com.mivevio.parkcharge.base.TaskExecutor;
import com.mivevio.parkcharge.bean.IncomeReportInfo;
import com.mivevio.parkcharge.bean.TimeBean;
import com.mivevio.parkcharge.component.print.PrintItem;
import com.mivevio.parkcharge.component.print.PrintManager;
import com.mivevio.parkcharge.db.dao.CarInfoRepository;
import com.mivevio.parkcharge.db.entity.ParkRecord;
import com.mivevio.parkcharge.ui.view.CustomizedBarView;
import com.mivevio.parkcharge.utils.DateTimeUtils;
import com.mivevio.parkcharge.utils.NumberFormatUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import im.dacer.androidcharts.LineView;
import im.dacer.androidcharts.PieHelper;
import im.dacer.androidcharts.PieView;

/**
 * History report over the local records (written from its binding, IncomeReportInfo and TimeBean):
 * for the chosen period, the income as a line, the pay types as a pie with their totals, the
 * abnormal (marked-left) exits as bars, the list of exits, and a print of the totals.
 */
public class HistoryReportActivity extends BaseActivity implements AdapterView.OnItemSelectedListener {
    /**
     * PERIODS and TYPES run parallel to the spinner positions: position i gives label PERIODS[i]
     * and type TYPES[i], and periodOf branches on the same index.
     */
    private static final String[] PERIODS = {"本周", "本月", "本年"};
    private static final int[] TYPES = {TimeBean.TYPE_WEEK, TimeBean.TYPE_MONTH, TimeBean.TYPE_YEAR};
    /**
     * The order must match payTypeLists, which puts cash first and then the other three lists in
     * this order; show and the print pair each name with a list by index.
     */
    private static final String[] PAY_NAMES = {"现金", "微信", "支付宝", "其他"};

    /**
     * Views of the layout; they are not assigned in this class, so they must be bound before
     * initViews uses them.
     */
    Toolbar toolbar;
    ImageView toolbarBack;
    TextView toolbarTile;
    AppCompatSpinner spinner;
    LineView incomeLineView;
    LinearLayout recordLayout;
    PieView payPieView;
    CustomizedBarView abnormalView;
    ImageView print;
    ListView listView;
    LinearLayout incomeViewLayout;
    LinearLayout abnormalScaleLayout;
    LinearLayout payTypeLayout;
    ScrollView scrollView;
    LinearLayout empty;

    private CarInfoRepository recordDao;
    /**
     * The report last shown; the print handler reads it and does nothing while it is still null.
     */
    private IncomeReportInfo report;

    @Override
    public int getLayoutId() {
        return R.layout.activity_history_report;
    }

    @Override
    public void initData(Bundle bundle) {
        recordDao = new CarInfoRepository();
    }

    @Override
    public void initViews(Bundle bundle, View view) {
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        toolbarTile.setText("历史报表");
        toolbarBack.setVisibility(View.VISIBLE);
        toolbarBack.setOnClickListener(v -> finish());
        print.setVisibility(View.VISIBLE);
        print.setOnClickListener(this);
        spinner.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, PERIODS));
        spinner.setOnItemSelectedListener(this);
        // The first report is built at once for position 0, the week, so the screen is filled
        // before the user picks a period.
        show(buildReport(periodOf(0)));
    }

    @Override
    public void attachContext(Context context) {
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        show(buildReport(periodOf(position)));
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    /** The week is the last seven days, the month and the year run from their first day; all end now. */
    private TimeBean periodOf(int position) {
        // Example: at 15:00 on day 10 of a month, position 0 starts at 00:00 on day 4 (seven
        // calendar days counting today), position 1 at 00:00 on day 1, and position 2 at 00:00 on
        // the first day of the year.
        long now = DateTimeUtils.currentMillis();
        Calendar start = Calendar.getInstance();
        start.setTimeInMillis(DateTimeUtils.startOfDay(now));
        if (position == 0) {
            start.add(Calendar.DATE, -6);
        } else if (position == 1) {
            start.set(Calendar.DAY_OF_MONTH, 1);
        } else {
            start.set(Calendar.DAY_OF_YEAR, 1);
        }
        // The end is now, not the end of today, so only exits up to this moment are counted.
        return new TimeBean(start.getTimeInMillis(), now, PERIODS[position], TYPES[position]);
    }

    private IncomeReportInfo buildReport(TimeBean time) {
        long start = time.getStartTime();
        long end = time.getEndTime();
        IncomeReportInfo info = new IncomeReportInfo();
        info.setTimeBean(time);
        // One query for all exits and one per pay type over the same range; the pie and print
        // totals come from the per-type lists, not from splitting the first list.
        info.setTotalIncomeCarList(recordDao.listExitedCarsInRange(start, end));
        info.setCashTypeCarList(recordDao.listExitedCarsByTypeInRange(start, end, ParkRecord.PAY_TYPE_CASH));
        info.setWechatTypeCarList(recordDao.listExitedCarsByTypeInRange(start, end, ParkRecord.PAY_TYPE_WECHAT));
        info.setAlipayTypeCarList(recordDao.listExitedCarsByTypeInRange(start, end, ParkRecord.PAY_TYPE_ALIPAY));
        info.setOtherTypeCarList(recordDao.listExitedCarsByTypeInRange(start, end, ParkRecord.PAY_TYPE_OTHER));
        info.setAbnormalCarExitList(recordDao.listArchivedCarsBetween(start, end));
        // The total comes from the all-exits list, and show uses it as the denominator of every
        // pie share.
        info.setTotalIncome((float) income(info.getTotalIncomeCarList()));
        return info;
    }

    /** What a record brought in: its charge plus the prepayment, as the record detail shows it. */
    private static double income(List<ParkRecord> records) {
        double sum = 0;
        for (ParkRecord record : records) {
            // Example: a charge of 12.5 and a prepayment of 5 add 17.5; an empty list gives 0.
            sum += record.getParkingCharge() + record.getPrepaidAmount();
        }
        return sum;
    }

    private void show(IncomeReportInfo info) {
        report = info;
        // The empty view appears only when there are neither exits nor abnormal exits; either kind
        // on its own keeps the charts visible.
        boolean none = info.getTotalIncomeCarList().isEmpty() && info.getAbnormalCarExitList().isEmpty();
        empty.setVisibility(none ? View.VISIBLE : View.GONE);
        scrollView.setVisibility(none ? View.GONE : View.VISIBLE);
        // One bucket a day, or a month for the year.
        boolean byMonth = info.getTimeBean().getType() == TimeBean.TYPE_YEAR;
        // Buckets begin at the period start, which periodOf puts at midnight, so each day bucket
        // runs from midnight to midnight.
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(info.getTimeBean().getStartTime());
        ArrayList<String> labels = new ArrayList<>();
        ArrayList<Integer> incomes = new ArrayList<>();
        ArrayList<Integer> abnormal = new ArrayList<>();
        // Adds buckets until one would start after now: seven for the week, one per day so far for
        // the month, and one per month so far, the current one included, for the year.
        while (day.getTimeInMillis() <= info.getTimeBean().getEndTime()) {
            long from = day.getTimeInMillis();
            labels.add(DateTimeUtils.formatDateTime(from, byMonth ? "M月" : "M-d"));
            // The calendar moves on before the two counts, so its new time is the exclusive end of
            // the bucket that starts at from.
            day.add(byMonth ? Calendar.MONTH : Calendar.DATE, 1);
            // Income per bucket is rounded to a whole number because the line view takes integers;
            // 17.5 becomes 18.
            incomes.add((int) Math.round(income(inBucket(info.getTotalIncomeCarList(), from, day.getTimeInMillis()))));
            abnormal.add(inBucket(info.getAbnormalCarExitList(), from, day.getTimeInMillis()).size());
        }
        ArrayList<ArrayList<Integer>> lines = new ArrayList<>();
        lines.add(incomes);
        incomeLineView.setBottomTextList(labels);
        incomeLineView.setDataList(lines);
        abnormalView.setData(labels, abnormal);

        List<List<ParkRecord>> byType = payTypeLists(info);
        ArrayList<PieHelper> slices = new ArrayList<>();
        // The pie stays first in its layout; the legend lines after it are rebuilt each time.
        payTypeLayout.removeViews(1, payTypeLayout.getChildCount() - 1);
        for (int i = 0; i < PAY_NAMES.length; i++) {
            double total = income(byType.get(i));
            // A pay type with no records gets neither slice nor legend line, although the print
            // still lists it with 0.
            if (byType.get(i).isEmpty()) continue;
            // The share is a percentage of the total income: 30 out of 120 gives 25. A total of 0
            // gives every slice 0 and so avoids a division by zero.
            float share = info.getTotalIncome() > 0 ? (float) (total * 100 / info.getTotalIncome()) : 0;
            slices.add(new PieHelper(share, PAY_NAMES[i]));
            TextView legend = new TextView(this);
            legend.setText(PAY_NAMES[i] + ": " + NumberFormatUtil.formatDecimal(total));
            payTypeLayout.addView(legend);
        }
        payPieView.setDate(slices);

        List<String> rows = new ArrayList<>();
        for (ParkRecord record : info.getTotalIncomeCarList()) {
            rows.add(record.getCarNo() + "  " + DateTimeUtils.formatDateTime(record.getExitTime(), "MM-dd HH:mm")
                    + "  " + NumberFormatUtil.formatDecimal(record.getParkingCharge() + record.getPrepaidAmount()));
        }
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
    }

    private static List<List<ParkRecord>> payTypeLists(IncomeReportInfo info) {
        List<List<ParkRecord>> lists = new ArrayList<>();
        lists.add(info.getCashTypeCarList());
        lists.add(info.getWechatTypeCarList());
        lists.add(info.getAlipayTypeCarList());
        lists.add(info.getOtherTypeCarList());
        return lists;
    }

    /**
     * Half-open range: a record leaving exactly at to falls in the next bucket, so no record is
     * counted twice.
     */
    private static List<ParkRecord> inBucket(List<ParkRecord> records, long from, long to) {
        List<ParkRecord> found = new ArrayList<>();
        for (ParkRecord record : records) {
            if (record.getExitTime() >= from && record.getExitTime() < to) found.add(record);
        }
        return found;
    }

    @Override
    public void onWidgetClick(View view) {
        // Only the view with id default_toolbar_right prints; any other click, or a click while
        // report is null, is ignored.
        if (view.getId() != R.id.default_toolbar_right || report == null) return;
        List<PrintItem> items = new ArrayList<>();
        // The title with the period label is a separate print item, with its own font size and
        // alignment, before the body.
        items.add(new PrintItem().asText().fontSize(1).align(1).text("历史报表 " + report.getTimeBean().getLabel()));
        // Body lines: the total, then each pay type's income in PAY_NAMES order, then the number
        // of abnormal exits.
        StringBuilder text = new StringBuilder("总收入: " + NumberFormatUtil.formatDecimal(report.getTotalIncome()) + "\n");
        List<List<ParkRecord>> byType = payTypeLists(report);
        for (int i = 0; i < PAY_NAMES.length; i++) {
            text.append(PAY_NAMES[i]).append(": ").append(NumberFormatUtil.formatDecimal(income(byType.get(i)))).append("\n");
        }
        text.append("异常出场: ").append(report.getAbnormalCarExitList().size()).append("\n");
        items.add(new PrintItem().asText().fontSize(0).align(0).text(text.toString()));
        TaskExecutor.getInstance().execute(() -> PrintManager.getInstance().printItems(items));
    }
}
