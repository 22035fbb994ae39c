/* Stand-in for the nice-spinner library (org.angmarch.views), which no registry here serves: a TextView showing the
   selected item of an attached list; a tap opens a ListPopupWindow of the items and picking one selects it. */
package org.angmarch.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class NiceSpinner extends TextView {
    private final List<Object> items = new ArrayList<>();
    private int selectedIndex;
    private ListPopupWindow popup;

    public NiceSpinner(Context context) {
        this(context, null);
    }

    public NiceSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        setOnClickListener(v -> showDropDown());
    }

    public <T> void attachDataSource(List<T> list) {
        items.clear();
        if (list != null) items.addAll(list);
        selectedIndex = 0;
        setText(items.isEmpty() ? "" : String.valueOf(items.get(0)));
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    /** An index outside the list is ignored. */
    public void setSelectedIndex(int position) {
        if (position < 0 || position >= items.size()) return;
        selectedIndex = position;
        setText(String.valueOf(items.get(position)));
    }

    /** The drop-down a tap opened, to pick from; null before the first tap. */
    public ListPopupWindow getPopup() {
        return popup;
    }

    private void showDropDown() {
        if (items.isEmpty()) return;
        popup = new ListPopupWindow(getContext());
        popup.setAnchorView(this);
        popup.setModal(true);
        popup.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, items));
        popup.setOnItemClickListener((parent, view, position, id) -> {
            setSelectedIndex(position);
            popup.dismiss();
        });
        popup.show();
    }
}
