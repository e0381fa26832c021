/*
 * Shows the albums of a sharing group in a dialog near the top of the screen and reports the
 * tapped row. The constructor stores the album list and the current album, and onCreate inflates
 * select_book_dialog and fills its ListView through ShareBookNameAdapter. It limits the list
 * height for long lists and then sets the window width, gravity and offset. Only the row position
 * reaches the listener; the dialog neither dismisses itself nor changes which album is current.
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
import com.evrovex.diary.adapter.ShareBookNameAdapter;
import com.evrovex.diary.network.entity.SharingDiaryBookEntity;
import com.evrovex.diary.utils.DensityUtil;

import java.util.List;

/**
 * 点击分享组内时光册
 */

public class SelectShareBookNameDialog extends Dialog {

    private Context context;
    private List<SharingDiaryBookEntity.DataBean.ComAlbumBean> mBookList;
    /**
     * Passed to ShareBookNameAdapter along with the list; nothing else in this dialog uses it.
     */
    private SharingDiaryBookEntity.DataBean.ComAlbumBean mDiaryBook;

    private SelectShareBookNameDialog.ClickListenerInterface clickListenerInterface;

    public interface ClickListenerInterface {

        void itemclick(int position);
    }

    public SelectShareBookNameDialog(Context context, List<SharingDiaryBookEntity.DataBean.ComAlbumBean> booklist, SharingDiaryBookEntity.DataBean.ComAlbumBean book) {
        super(context, R.style.myDialogNoAnimation);
        this.context = context;
        this.mBookList = booklist;
        this.mDiaryBook = book;

    }

    /**
     * The item click handler calls this listener without checking for null, so it has to be set
     * before the user taps a row.
     */
    public void setClicklistener(SelectShareBookNameDialog.ClickListenerInterface clickListenerInterface) {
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
        ShareBookNameAdapter adapter = new ShareBookNameAdapter(context, mBookList, mDiaryBook);
        // Casting to LinearLayout.LayoutParams works only while the ListView's parent in the
        // layout is a LinearLayout.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) listView.getLayoutParams();
        // For more than 6 albums, for example 7, the height is fixed at the converted 306 units.
        // Shorter lists keep the height from the layout.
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
                // The tapped position refers to mBookList, and the caller resolves it to an album.
                clickListenerInterface.itemclick(position);
            }
        });

        Window window = getWindow();
        WindowManager.LayoutParams params1 = window.getAttributes();
        params1.width = DensityUtil.dip2px(243);
        // TOP gravity makes y a distance from the top edge, placing the window the converted 46
        // units below it at the converted 243 width.
        params1.gravity = Gravity.TOP;
        params1.y = DensityUtil.dip2px(46) ;
        window.setAttributes(params1);
    }
}
