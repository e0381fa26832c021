/*
 * Shows a list of diary books in a dialog pinned near the top of the screen and reports which row
 * was tapped. The constructor stores the books and the current one, and onCreate builds the list
 * with BookNameAdapter. It caps the list height when there are many books and sizes and positions
 * the window. A tap passes only the row position to the listener; the dialog itself neither
 * dismisses nor changes the selection.
 */
package com.evrovex.diary.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.evrovex.diary.R;
import com.evrovex.diary.adapter.BookNameAdapter;
import com.evrovex.diary.network.entity.DiaryBookEntity;
import com.evrovex.diary.utils.DensityUtil;

import java.util.List;

public class SelectBookNameDialog extends Dialog {

    private Context context;
    private List<DiaryBookEntity.DataBean> mBookList;
    /**
     * Handed to BookNameAdapter together with the list; the dialog itself does not read it.
     */
    private DiaryBookEntity.DataBean mDiaryBook;

    private ClickListenerInterface clickListenerInterface;

    public interface ClickListenerInterface {

        void itemclick(int position);
    }

    public SelectBookNameDialog(Context context, List<DiaryBookEntity.DataBean> booklist, DiaryBookEntity.DataBean book) {
        super(context, R.style.myDialogNoAnimation);
        this.context = context;
        this.mBookList = booklist;
        this.mDiaryBook = book;

    }

    /**
     * Must be set before any row is tapped, because the item click handler calls it without a null
     * check.
     */
    public void setClicklistener(ClickListenerInterface clickListenerInterface) {
        this.clickListenerInterface = clickListenerInterface;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    public void init() {
        View view = LayoutInflater.from(context).inflate(R.layout.select_book_dialog, null);
        setContentView(view);
        ListView listView = (ListView) view.findViewById(R.id.listview);
        BookNameAdapter adapter = new BookNameAdapter(context, mBookList, mDiaryBook);
        // The cast requires the ListView's parent in select_book_dialog to be a LinearLayout.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) listView.getLayoutParams();
        // With 7 or more books, the list height is fixed at the converted 306 units. With 6 or
        // fewer, the layout's own height is kept.
        if (mBookList.size() > 6) {
            params.height = DensityUtil.dip2px(306);//时光册较多时限制列表高度
            listView.setLayoutParams(params);
        }

        listView.setAdapter(adapter);
        listView.setDivider(context.getResources().getDrawable(R.color.divider_color));
        listView.setDividerHeight(DensityUtil.dip2px(1));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes mBookList; mapping it to a book is left to the caller.
                clickListenerInterface.itemclick(position);
            }
        });

        Window window = getWindow();
        WindowManager.LayoutParams params1 = window.getAttributes();
        params1.width = DensityUtil.dip2px(243);
        // With TOP gravity, y is an offset down from the top edge, so the window sits the
        // converted 46 units below it.
        params1.gravity = Gravity.TOP;
        params1.y = DensityUtil.dip2px(46) ;
        window.setAttributes(params1);
    }

}
