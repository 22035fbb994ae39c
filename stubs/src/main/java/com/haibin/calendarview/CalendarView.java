/* Stand-in for the CalendarView library (com.haibin.calendarview), which no registry here serves, in range-select
   mode: a plain month grid (Sunday first) of day TextViews, each tagged with its Calendar. The first tap picks the
   start, a tap on the same or a later day the end (an earlier day restarts the range); days outside setRange report
   onCalendarSelectOutOfRange. scrollToPre/scrollToNext move within the range and report the new month. */
package com.haibin.calendarview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Map;

public class CalendarView extends LinearLayout {
    public interface OnMonthChangeListener {
        void onMonthChange(int year, int month);
    }

    public interface OnCalendarRangeSelectListener {
        void onCalendarSelectOutOfRange(Calendar calendar);

        /**
         * This stub never calls it; the library calls it when a chosen range is shorter or longer
         * than its configured minimum or maximum range size.
         */
        void onSelectOutOfRange(Calendar calendar, boolean isOutOfMinRange);

        void onCalendarRangeSelect(Calendar calendar, boolean isEnd);
    }

    private final int curYear, curMonth, curDay;
    private int minKey = 19000101, maxKey = 20991231, minMonth = 1900 * 12, maxMonth = 2099 * 12 + 11, shown;
    private Calendar start, end;
    private Map<String, Calendar> schemes;
    private OnMonthChangeListener monthListener;
    private OnCalendarRangeSelectListener rangeListener;
    private final TextView[] cells = new TextView[42];

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        java.util.Calendar now = java.util.Calendar.getInstance();
        curYear = now.get(java.util.Calendar.YEAR);
        curMonth = now.get(java.util.Calendar.MONTH) + 1;
        curDay = now.get(java.util.Calendar.DAY_OF_MONTH);
        shown = curYear * 12 + curMonth - 1;
        int pad = (int) (10 * getResources().getDisplayMetrics().density);
        for (int r = -1; r < 6; r++) {
            LinearLayout row = new LinearLayout(context);
            for (int c = 0; c < 7; c++) {
                TextView t = new TextView(context);
                t.setGravity(Gravity.CENTER);
                t.setPadding(0, pad, 0, pad);
                if (r < 0) {
                    t.setText("日一二三四五六".substring(c, c + 1));
                    t.setTextColor(0xFF888888);
                } else {
                    cells[r * 7 + c] = t;
                    t.setOnClickListener(v -> {
                        if (v.getTag() != null) onDayClick((Calendar) v.getTag());
                    });
                }
                row.addView(t, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            }
            addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        render();
    }

    public int getCurYear() {
        return curYear;
    }

    public int getCurMonth() {
        return curMonth;
    }

    public int getCurDay() {
        return curDay;
    }

    public void setRange(int minYear, int minYearMonth, int minYearDay, int maxYear, int maxYearMonth, int maxYearDay) {
        minKey = minYear * 10000 + minYearMonth * 100 + minYearDay;
        maxKey = maxYear * 10000 + maxYearMonth * 100 + maxYearDay;
        minMonth = minYear * 12 + minYearMonth - 1;
        maxMonth = maxYear * 12 + maxYearMonth - 1;
        shown = Math.max(minMonth, Math.min(maxMonth, shown));
        render();
    }

    /**
     * This grid only changes month through these two calls and setRange; the library's month pager
     * can also be swiped, which reports onMonthChange as well.
     */
    public void scrollToPre() {
        moveTo(shown - 1);
    }

    public void scrollToNext() {
        moveTo(shown + 1);
    }

    public void setOnMonthChangeListener(OnMonthChangeListener listener) {
        monthListener = listener;
    }

    public void setOnCalendarRangeSelectListener(OnCalendarRangeSelectListener listener) {
        rangeListener = listener;
    }

    public void setSchemeDate(Map<String, Calendar> map) {
        schemes = map;
        render();
    }

    private void moveTo(int month) {
        if (month < minMonth || month > maxMonth) return;
        shown = month;
        render();
        if (monthListener != null) monthListener.onMonthChange(month / 12, month % 12 + 1);
    }

    private void onDayClick(Calendar c) {
        if (c.key() < minKey || c.key() > maxKey) {
            if (rangeListener != null) rangeListener.onCalendarSelectOutOfRange(c);
            return;
        }
        boolean isEnd = start != null && end == null && c.key() >= start.key();
        if (isEnd) end = c;
        else {
            start = c;
            end = null;
        }
        render();
        if (rangeListener != null) rangeListener.onCalendarRangeSelect(c, isEnd);
    }

    private void render() {
        java.util.Calendar m = java.util.Calendar.getInstance();
        m.clear();
        m.set(shown / 12, shown % 12, 1);
        int offset = m.get(java.util.Calendar.DAY_OF_WEEK) - 1, days = m.getActualMaximum(java.util.Calendar.DAY_OF_MONTH);
        for (int i = 0; i < cells.length; i++) {
            TextView t = cells[i];
            int d = i - offset + 1;
            if (d < 1 || d > days) {
                t.setText("");
                t.setTag(null);
                t.setClickable(false);
                t.setBackgroundColor(0);
                continue;
            }
            Calendar c = new Calendar();
            c.setYear(shown / 12);
            c.setMonth(shown % 12 + 1);
            c.setDay(d);
            String label = String.valueOf(d);
            // Scheme days are matched by value here and the map's keys are ignored; the library
            // looks a day up by key, its toString().
            if (schemes != null) for (Calendar s : schemes.values()) {
                if (c.equals(s) && s.getScheme() != null) {
                    c.setScheme(s.getScheme());
                    label += "\n" + s.getScheme();
                }
            }
            t.setText(label);
            t.setTag(c);
            t.setClickable(true);
            boolean edge = c.equals(start) || c.equals(end);
            boolean inside = start != null && end != null && c.key() > start.key() && c.key() < end.key();
            t.setBackgroundColor(edge ? 0xFF3F8CFF : inside ? 0xFFD6E6FF : 0);
            t.setTextColor(edge ? 0xFFFFFFFF : c.key() < minKey || c.key() > maxKey ? 0xFFCCCCCC : 0xFF333333);
        }
    }
}
