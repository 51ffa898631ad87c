// Stand-in for YIActivityUtil of the maker's base library com.talrevo.base (absent): the stack of
// the app's open activities, so that all of them can be closed at once.
package com.talrevo.base.yuts;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class YIActivityUtil {
    private static final YIActivityUtil instance = new YIActivityUtil();
    private final List<Activity> activities = new ArrayList<>();

    public static YIActivityUtil getInstance() {
        return instance;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    // Takes the activity off the stack and closes it, if it is still open.
    public void finishActivity(Activity activity) {
        if (activities.remove(activity) && !activity.isFinishing()) {
            activity.finish();
        }
    }

    // Takes a destroyed activity off the stack.
    public void destoryActivity(Activity activity) {
        activities.remove(activity);
    }

    public void popAllActivity() {
        for (Activity activity : new ArrayList<>(activities)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activities.clear();
    }
}
