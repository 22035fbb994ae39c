/* Stand-in for FlycoTabLayout 2.x SlidingTabLayout (package renamed to tablayout), which no registry here serves:
   a scrolling row of tabs titled from a ViewPager adapter's page titles; it follows the pager and a tap sets its page. */
package tablayout;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import tablayout.listener.OnTabSelectListener;

/**
 * Fills its row with one padded title per adapter page, registers itself on the pager so
 * onPageSelected recolours, bolds and centres the chosen tab, and lets taps change the page.
 * Unlike the library, XML attributes are ignored, colours are fixed, no indicator is drawn, and
 * onPageScrolled does nothing.
 */
public class SlidingTabLayout extends HorizontalScrollView implements ViewPager.OnPageChangeListener {
    private final LinearLayout tabs;
    private ViewPager pager;
    private OnTabSelectListener listener;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        tabs = new LinearLayout(context);
        addView(tabs, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setViewPager(ViewPager vp) {
        if (vp == null || vp.getAdapter() == null) throw new IllegalStateException("ViewPager or ViewPager adapter can not be NULL !");
        if (pager != null) pager.removeOnPageChangeListener(this);
        pager = vp;
        vp.addOnPageChangeListener(this);
        tabs.removeAllViews();
        PagerAdapter a = vp.getAdapter();
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < a.getCount(); i++) {
            TextView t = new TextView(getContext());
            CharSequence title = a.getPageTitle(i);
            t.setText(title == null ? "" : title);
            t.setGravity(Gravity.CENTER);
            t.setPadding(pad, 0, pad, 0);
            final int pos = i;
            t.setOnClickListener(v -> {
                if (pager.getCurrentItem() == pos) {
                    if (listener != null) listener.onTabReselect(pos);
                } else {
                    pager.setCurrentItem(pos);
                    if (listener != null) listener.onTabSelect(pos);
                }
            });
            tabs.addView(t, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        onPageSelected(vp.getCurrentItem());
    }

    public void setOnTabSelectListener(OnTabSelectListener l) {
        listener = l;
    }

    @Override
    public void onPageSelected(int position) {
        for (int i = 0; i < tabs.getChildCount(); i++) {
            TextView t = (TextView) tabs.getChildAt(i);
            t.setSelected(i == position);
            t.setTextColor(i == position ? 0xFFFF7F00 : 0xFF888888);
            t.setTypeface(null, i == position ? Typeface.BOLD : Typeface.NORMAL);
        }
        View t = tabs.getChildAt(position);
        if (t != null) smoothScrollTo(t.getLeft() - (getWidth() - t.getWidth()) / 2, 0);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
