package com.evrovex.diary.widget.popup_window;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.evrovex.diary.R;

/**
 * The editor's "more" menu: select all (all_select_layout, with all_select_img and
 * all_select_txt) and the base line switch (ll_base_line, with img_base_line).
 */
public class DiaryEditPopup extends BasePopup {

    public DiaryEditPopup(Context context) {
        super(context);
    }

    @Override
    protected View onCreateContentView(Context context) {
        LinearLayout menu = menu(context, (int) (120 * context.getResources().getDisplayMetrics().density));
        row(menu, R.id.all_select_layout, R.id.all_select_img, R.id.all_select_txt, R.string.popup_all_select);
        row(menu, R.id.ll_base_line, R.id.img_base_line, 0, R.string.popup_base_line);
        return menu;
    }
}
