/*
 * Parses the region resource once into nested insertion-ordered maps, then builds a button bar and
 * three NumberPicker wheels in code. The wheels are chained: the province drives the city list,
 * which drives the district list. Every refill goes through fill, which swaps a wheel's values and
 * selects by name. The lower wheels read the current selection of the ones above, so they must be
 * filled top down. Confirm reads the strings the wheels display rather than any stored state.
 */
package com.evrovex.diary.widget.address_selector;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.PopupWindow;

import com.evrovex.diary.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A bottom picker of province, city and district. The regions come from R.array.address_regions,
 * one "province|city|district,district,..." entry per city. setAddress opens it at a given place
 * (unknown names fall back to the first entry); confirm hands the choice to the listener, with ""
 * for the district when setGoneArea has hidden that wheel.
 */
public class AddressSelectorPopWindow extends PopupWindow {

    /**
     * Maps province to city to districts, kept in resource order, which is also the wheel order; a
     * repeated province|city pair replaces the earlier districts.
     */
    private final Map<String, Map<String, String[]>> mRegions = new LinkedHashMap<>();
    private NumberPicker mProvincePicker;
    private NumberPicker mCityPicker;
    private NumberPicker mAreaPicker;
    private final LinearLayout mRoot;
    private OnAddressCListener mListener;
    private boolean mAreaGone;

    public AddressSelectorPopWindow(Context context) {
        super(context);
        for (String entry : context.getResources().getStringArray(R.array.address_regions)) {
            // split takes a regex, so the bar must be escaped; for example, "A|B|x,y" becomes A →
            // {B → [x, y]}.
            String[] parts = entry.split("\\|");
            if (parts.length < 3) {
                continue;
            }
            Map<String, String[]> cities = mRegions.get(parts[0]);
            if (cities == null) {
                cities = new LinkedHashMap<>();
                mRegions.put(parts[0], cities);
            }
            cities.put(parts[1], parts[2].split(","));
        }

        mRoot = new LinearLayout(context);
        mRoot.setOrientation(LinearLayout.VERTICAL);
        mRoot.setBackgroundColor(Color.WHITE);
        LinearLayout bar = new LinearLayout(context);
        Button cancel = new Button(context);
        cancel.setText(android.R.string.cancel);
        cancel.setBackgroundColor(Color.TRANSPARENT);
        cancel.setOnClickListener(v -> dismiss());
        Button confirm = new Button(context);
        confirm.setText(android.R.string.ok);
        confirm.setBackgroundColor(Color.TRANSPARENT);
        confirm.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onClick(selected(mProvincePicker), selected(mCityPicker), mAreaGone ? "" : selected(mAreaPicker));
            }
            dismiss();
        });
        bar.addView(cancel);
        // A zero-width spacer with weight 1 pushes confirm to the right edge.
        bar.addView(new View(context), new LinearLayout.LayoutParams(0, 1, 1f));
        bar.addView(confirm);
        mRoot.addView(bar);

        LinearLayout wheels = new LinearLayout(context);
        wheels.setGravity(Gravity.CENTER);
        mProvincePicker = wheel(context, wheels);
        mCityPicker = wheel(context, wheels);
        mAreaPicker = wheel(context, wheels);
        mRoot.addView(wheels);
        // A null name matches nothing in fill, so changing the province moves the city and
        // district wheels to their first entries.
        mProvincePicker.setOnValueChangedListener((picker, oldVal, newVal) -> fillCities(null, null));
        mCityPicker.setOnValueChangedListener((picker, oldVal, newVal) -> fillAreas(null));

        setContentView(mRoot);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Fills the wheels at construction so that confirm never reads unset pickers.
        setAddress("", "", "");
    }

    private static NumberPicker wheel(Context context, LinearLayout parent) {
        NumberPicker picker = new NumberPicker(context);
        // Stops the picker's inner text field from taking focus, so values can only be scrolled,
        // not typed.
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        picker.setWrapSelectorWheel(false);
        parent.addView(picker, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        return picker;
    }

    private static String selected(NumberPicker picker) {
        String[] values = picker.getDisplayedValues();
        // Returns an empty string when the wheel has no values yet.
        return values == null || values.length == 0 ? "" : values[picker.getValue()];
    }

    private static void fill(NumberPicker picker, String[] values, String select) {
        // An empty list becomes one blank entry, so the max value is never −1 and confirm returns
        // "" for that wheel.
        if (values.length == 0) {
            values = new String[]{""};
        }
        // Clearing the old values first lets the range change without the picker checking it
        // against an array of the old length.
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(values.length - 1);
        picker.setDisplayedValues(values);
        // The last match wins and no match keeps 0; for example, values [a, b, a] with select a
        // gives index 2.
        int index = 0;
        for (int i = 0; i < values.length; i++) {
            if (values[i].equals(select)) {
                index = i;
            }
        }
        picker.setValue(index);
    }

    /** Opens the wheels at the named place. */
    public void setAddress(String province, String city, String area) {
        // The province comes first, because fillCities and fillAreas read the province and city
        // wheels as just set.
        fill(mProvincePicker, mRegions.keySet().toArray(new String[0]), province);
        fillCities(city, area);
    }

    private void fillCities(String city, String area) {
        Map<String, String[]> cities = mRegions.get(selected(mProvincePicker));
        List<String> names = cities == null ? new ArrayList<>() : new ArrayList<>(cities.keySet());
        fill(mCityPicker, names.toArray(new String[0]), city);
        fillAreas(area);
    }

    private void fillAreas(String area) {
        Map<String, String[]> cities = mRegions.get(selected(mProvincePicker));
        String[] areas = cities == null ? null : cities.get(selected(mCityPicker));
        fill(mAreaPicker, areas == null ? new String[0] : areas, area);
    }

    /** The colour behind the wheels. */
    public void setBackgroundColor(int color) {
        // Replaces the popup window's background drawable, which starts transparent.
        setBackgroundDrawable(new ColorDrawable(color));
    }

    /** Hides the district wheel; the listener then gets "" for the district. */
    public void setGoneArea() {
        // The district wheel is still refilled on every change; only confirm ignores it.
        mAreaGone = true;
        mAreaPicker.setVisibility(View.GONE);
    }

    public void setAddresskListener(OnAddressCListener listener) {
        mListener = listener;
    }

    public interface OnAddressCListener {
        void onClick(String province, String city, String area);
    }
}
