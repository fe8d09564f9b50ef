/*
 * Stand-in for PickerView (com.bigkoo.pickerview): a small working replacement written from this
 * app's calls, not the library's code.
 */
package com.bigkoo.pickerview.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.lang.reflect.Method;
import java.util.List;

/**
 * One to three linked option wheels: the second level lists options2Items.get(first index), the
 * third options3Items.get(first).get(second). Items show their getPickerViewText() if they have
 * one, else toString().
 */
public class OptionsPickerView<T> extends BasePickerView {

    private List<T> items1;
    private List<List<T>> items2;
    private List<List<List<T>>> items3;
    private NumberPicker picker1;
    private NumberPicker picker2;
    private NumberPicker picker3;

    public OptionsPickerView(PickerOptions options) {
        super(options);
    }

    public void setPicker(List<T> options1Items, List<List<T>> options2Items,
                          List<List<List<T>>> options3Items) {
        this.items1 = options1Items;
        this.items2 = options2Items;
        this.items3 = options3Items;
    }

    @Override
    protected void addPickers(LinearLayout row) {
        picker1 = newPicker(row);
        setValues(picker1, texts(items1), options.option1, options.cyclic1);
        if (items2 != null) {
            picker2 = newPicker(row);
            picker1.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    fillSecond(0);
                    fillThird(0);
                }
            });
            fillSecond(options.option2);
        }
        if (items2 != null && items3 != null) {
            picker3 = newPicker(row);
            picker2.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    fillThird(0);
                }
            });
            fillThird(options.option3);
        }
    }

    private void fillSecond(int select) {
        int i1 = picker1.getValue();
        setValues(picker2, texts(i1 < items2.size() ? items2.get(i1) : null), select, options.cyclic2);
    }

    private void fillThird(int select) {
        if (picker3 == null) {
            return;
        }
        int i1 = picker1.getValue();
        int i2 = picker2.getValue();
        List<T> level = null;
        if (i1 < items3.size() && items3.get(i1) != null && i2 < items3.get(i1).size()) {
            level = items3.get(i1).get(i2);
        }
        setValues(picker3, texts(level), select, options.cyclic3);
    }

    @Override
    protected void onSubmit(View submitView) {
        if (options.optionsSelectListener != null) {
            options.optionsSelectListener.onOptionsSelect(picker1.getValue(),
                    picker2 == null ? 0 : picker2.getValue(),
                    picker3 == null ? 0 : picker3.getValue(), submitView);
        }
    }

    private static String[] texts(List<?> list) {
        if (list == null) {
            return new String[0];
        }
        String[] out = new String[list.size()];
        for (int i = 0; i < out.length; i++) {
            out[i] = text(list.get(i));
        }
        return out;
    }

    private static String text(Object item) {
        if (item == null) {
            return "";
        }
        try {
            Method m = item.getClass().getMethod("getPickerViewText");
            return String.valueOf(m.invoke(item));
        } catch (ReflectiveOperationException e) {
            return item.toString();
        }
    }
}
