/* Stand-in for FlycoTabLayout 2.x CommonTabLayout (package renamed to tablayout), which no registry here serves:
   a row of tabs, each an icon (selected/unselected) over a title; a tap selects the tab and calls the listener. */
package tablayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import tablayout.listener.CustomTabEntity;
import tablayout.listener.OnTabSelectListener;

/**
 * Builds one equal-width tab per entry, each an icon over a title, restyles the tabs through
 * update() on each data or tab change, and routes taps to onTabSelect or onTabReselect. Unlike the
 * library, XML attributes are ignored, colours are fixed orange and grey, and no indicator is
 * drawn.
 */
public class CommonTabLayout extends LinearLayout {
    private final ArrayList<CustomTabEntity> tabs = new ArrayList<>();
    private int current;
    private OnTabSelectListener listener;

    public CommonTabLayout(Context context) {
        this(context, null);
    }

    public CommonTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setTabData(ArrayList<CustomTabEntity> data) {
        if (data == null || data.isEmpty()) throw new IllegalStateException("TabEntitys can not be NULL or EMPTY !");
        tabs.clear();
        tabs.addAll(data);
        removeAllViews();
        float dp = getResources().getDisplayMetrics().density;
        for (int i = 0; i < tabs.size(); i++) {
            LinearLayout tab = new LinearLayout(getContext());
            tab.setOrientation(VERTICAL);
            tab.setGravity(Gravity.CENTER);
            ImageView icon = new ImageView(getContext());
            tab.addView(icon, new LayoutParams((int) (24 * dp), (int) (24 * dp)));
            TextView title = new TextView(getContext());
            title.setText(tabs.get(i).getTabTitle());
            title.setGravity(Gravity.CENTER);
            title.setTextSize(12);
            tab.addView(title, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            final int pos = i;
            tab.setOnClickListener(v -> {
                if (current == pos) {
                    if (listener != null) listener.onTabReselect(pos);
                } else {
                    setCurrentTab(pos);
                    if (listener != null) listener.onTabSelect(pos);
                }
            });
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        update();
    }

    public int getCurrentTab() {
        return current;
    }

    public void setCurrentTab(int currentTab) {
        current = currentTab;
        update();
    }

    public void setOnTabSelectListener(OnTabSelectListener l) {
        listener = l;
    }

    private void update() {
        for (int i = 0; i < getChildCount() && i < tabs.size(); i++) {
            LinearLayout tab = (LinearLayout) getChildAt(i);
            boolean sel = i == current;
            tab.setSelected(sel);
            ((ImageView) tab.getChildAt(0)).setImageResource(sel ? tabs.get(i).getTabSelectedIcon() : tabs.get(i).getTabUnselectedIcon());
            ((TextView) tab.getChildAt(1)).setTextColor(sel ? 0xFFFF7F00 : 0xFF888888);
        }
    }
}
