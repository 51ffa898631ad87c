// Stand-in for Android-PickerView (com.contrarywind:Android-PickerView 4.1.9, not served): up to three linked option wheels in a bottom dialog.
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.contrarywind.interfaces.IPickerViewData;
import java.util.Collections;
import java.util.List;

public class OptionsPickerView<T> {
    private final OptionsPickerBuilder b;
    private final Dialog dialog;
    private final NumberPicker[] wheels = new NumberPicker[3];
    private List<T> items1 = Collections.emptyList();
    private List<List<T>> items2;
    private List<List<List<T>>> items3;

    public OptionsPickerView(OptionsPickerBuilder builder) {
        b = builder;
        dialog = new Dialog(b.context);
        LinearLayout root = new LinearLayout(b.context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(b.bgColor);
        LinearLayout bar = new LinearLayout(b.context);
        Button cancel = button("取消", b.cancelColor);
        cancel.setOnClickListener(v -> dismiss());
        TextView title = new TextView(b.context);
        title.setText(b.titleText);
        title.setTextColor(b.titleColor);
        title.setGravity(Gravity.CENTER);
        Button submit = button("确定", b.submitColor);
        submit.setOnClickListener(v -> {
            b.listener.onOptionsSelect(wheels[0].getValue(), wheels[1].getValue(), wheels[2].getValue(), v);
            dismiss();
        });
        bar.addView(cancel);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
        bar.addView(submit);
        root.addView(bar);
        LinearLayout row = new LinearLayout(b.context);
        for (int i = 0; i < 3; i++) {
            wheels[i] = new NumberPicker(b.context);
            wheels[i].setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
            wheels[i].setTextColor(b.textColorCenter);
            row.addView(wheels[i], new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        }
        wheels[0].setOnValueChangedListener((p, o, n) -> fill(1));
        wheels[1].setOnValueChangedListener((p, o, n) -> fill(2));
        root.addView(row);
        dialog.setContentView(root);
        Window w = dialog.getWindow();
        if (w != null) {
            w.setGravity(Gravity.BOTTOM);
            w.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    private Button button(String text, int color) {
        Button button = new Button(b.context);
        button.setText(text);
        button.setTextColor(color);
        button.setBackgroundColor(0);
        return button;
    }

    /** Linked data: the second level is chosen by the first position, the third by the first two. */
    public void setPicker(List<T> options1Items, List<List<T>> options2Items, List<List<List<T>>> options3Items) {
        items1 = options1Items == null ? Collections.emptyList() : options1Items;
        items2 = options2Items;
        items3 = options3Items;
        fill(0);
    }

    private void fill(int from) {
        for (int i = from; i < 3; i++) {
            List<T> list = column(i);
            NumberPicker wheel = wheels[i];
            wheel.setVisibility(i > 0 && (i == 1 ? items2 : items3) == null ? View.GONE : View.VISIBLE);
            wheel.setDisplayedValues(null);
            wheel.setMinValue(0);
            wheel.setMaxValue(Math.max(0, list.size() - 1));
            String[] names = new String[Math.max(1, list.size())];
            names[0] = "";
            for (int k = 0; k < list.size(); k++) names[k] = text(list.get(k));
            wheel.setDisplayedValues(names);
            wheel.setValue(0);
        }
    }

    private List<T> column(int i) {
        int p0 = wheels[0].getValue(), p1 = wheels[1].getValue();
        if (i == 0) return items1;
        if (i == 1) return items2 != null && p0 < items2.size() && items2.get(p0) != null ? items2.get(p0) : Collections.emptyList();
        if (items3 != null && p0 < items3.size() && items3.get(p0) != null && p1 < items3.get(p0).size() && items3.get(p0).get(p1) != null) {
            return items3.get(p0).get(p1);
        }
        return Collections.emptyList();
    }

    private static String text(Object item) {
        return item instanceof IPickerViewData ? ((IPickerViewData) item).getPickerViewText() : String.valueOf(item);
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }
}
