// Stand-in for SwipeRevealLayout (com.chauthai.swipereveallayout:swipe-reveal-layout 1.4.1, not served): keeps each row's open state by id across recycled views.
package com.chauthai.swipereveallayout;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class ViewBinderHelper {
    private final Set<String> openIds = new HashSet<>();
    private final Map<String, SwipeRevealLayout> layouts = new HashMap<>();
    private boolean openOnlyOne;

    /** With true, opening one row closes every other row bound through this helper. */
    public void setOpenOnlyOne(boolean openOnlyOne) {
        this.openOnlyOne = openOnlyOne;
    }

    /** Ties the (possibly recycled) layout to the row id and gives it that row's state. */
    public void bind(final SwipeRevealLayout swipeLayout, final String id) {
        for (Iterator<Map.Entry<String, SwipeRevealLayout>> it = layouts.entrySet().iterator(); it.hasNext(); ) {
            if (it.next().getValue() == swipeLayout) it.remove();
        }
        layouts.put(id, swipeLayout);
        swipeLayout.stateListener = null;
        if (openIds.contains(id)) swipeLayout.open(false);
        else swipeLayout.close(false);
        swipeLayout.stateListener = open -> {
            if (open) {
                if (openOnlyOne) closeOthers(id);
                openIds.add(id);
            } else {
                openIds.remove(id);
            }
        };
    }

    public void openLayout(String id) {
        SwipeRevealLayout layout = layouts.get(id);
        if (layout != null) layout.open(true);
        else openIds.add(id);
    }

    public void closeLayout(String id) {
        openIds.remove(id);
        SwipeRevealLayout layout = layouts.get(id);
        if (layout != null) layout.close(true);
    }

    private void closeOthers(String id) {
        for (String other : new HashSet<>(openIds)) {
            if (!other.equals(id)) closeLayout(other);
        }
    }
}
