package com.evrovex.diary.widget.popup_window;

import android.content.Context;

import com.evrovex.diary.R;

/**
 * The editor's "more" menu: select all (all_select_layout) and the base line switch
 * (ll_base_line).
 */
public class DiaryEditPopup extends BasePopup {

    public DiaryEditPopup(Context context) {
        super(context);
    }

    @Override
    protected int onCreateContentLayout() {
        return R.layout.popup_diary_edit;
    }
}
