/*
 * Builds each popup in this package from a content view that a subclass makes in
 * onCreateContentView. The constructor wraps that content in a full-screen mask and puts the mask
 * in a focusable PopupWindow. The chainable setters only store gravity, offsets and flags. The
 * show methods read these stored values and set the content's FrameLayout gravity and margins
 * before showing the window on the Activity's root. Shown at an anchor, placeAt works out absolute
 * margins. After linkTo, a pre-draw listener on the linked view runs placeAt again on every frame
 * until the dismiss listener removes it.
 */
package com.evrovex.diary.widget.popup_window;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.IdRes;
import android.support.annotation.StringRes;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * The popups of this package: a window over the whole screen whose mask (setBackgroundColor,
 * dim black by default) holds the popup's content. Shown without an anchor the content sits at
 * the popup gravity of the screen; shown at an anchor it sits beside the anchor on the side the
 * gravity names (BOTTOM below, TOP above, LEFT/RIGHT beside, CENTER_HORIZONTAL centred below),
 * moved by the offsets. A tap on the mask closes the popup.
 */
public abstract class BasePopup {

    /**
     * Used for display metrics and to find the hosting Activity by unwrapping ContextWrappers.
     */
    private final Context mContext;
    private final PopupWindow mPopupWindow;
    /**
     * The PopupWindow's own view, filling the window; its background is the mask colour and a
     * click on it dismisses.
     */
    private final FrameLayout mMask;
    private final View mContentView;
    /**
     * Without an anchor this becomes the content's FrameLayout gravity; with an anchor, placeAt
     * only uses its horizontal and vertical parts to pick a side.
     */
    private int mGravity = Gravity.CENTER;
    /**
     * Added as the left and top margins of the content, after any anchor position and auto-locate
     * step.
     */
    private int mOffsetX;
    private int mOffsetY;
    private boolean mAutoLocate;
    private View mLinkedView;
    /**
     * Registered on the linked view's tree only while shown at an anchor; the dismiss listener
     * removes it.
     */
    private ViewTreeObserver.OnPreDrawListener mFollow;

    protected BasePopup(Context context) {
        mContext = context;
        mMask = new FrameLayout(context);
        mMask.setBackgroundColor(Color.parseColor("#8f000000"));
        // Called while the base constructor runs, so a subclass's own fields are not yet assigned
        // when it builds its content.
        mContentView = onCreateContentView(context);
        // A clickable content consumes its own taps, so they never reach the mask's listener, and
        // only taps outside the content dismiss.
        mContentView.setClickable(true);
        // The show methods cast the content's params to FrameLayout.LayoutParams, so the content's
        // width and height (e.g. a 220dp width) are copied into that type; content without params
        // wraps its content.
        ViewGroup.LayoutParams size = mContentView.getLayoutParams();
        mMask.addView(mContentView, size == null
                ? new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                : new FrameLayout.LayoutParams(size.width, size.height));
        mMask.setOnClickListener(v -> dismiss());
        // Matches the parent in both directions so the mask covers the screen; the last argument
        // makes the window focusable.
        mPopupWindow = new PopupWindow(mMask, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        // Transparent, so the only visible tint is the mask's colour.
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mPopupWindow.setOutsideTouchable(true);
        // Starts unclipped, which is the state that setPopupWindowFullScreen(true) produces.
        mPopupWindow.setClippingEnabled(false);
        // Without this removal, the linked view would keep calling placeAt for a popup that is
        // closed.
        mPopupWindow.setOnDismissListener(() -> {
            if (mLinkedView != null && mFollow != null) {
                mLinkedView.getViewTreeObserver().removeOnPreDrawListener(mFollow);
            }
        });
    }

    /** The popup's content, built in code. */
    protected abstract View onCreateContentView(Context context);

    /** A white menu of rows, width wide (MATCH_PARENT or pixels). */
    protected static LinearLayout menu(Context context, int width) {
        LinearLayout menu = new LinearLayout(context);
        menu.setOrientation(LinearLayout.VERTICAL);
        menu.setBackgroundColor(Color.WHITE);
        menu.setLayoutParams(new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
        return menu;
    }

    /** A menu row with the given id, an optional icon view (iconId, or 0 for none) and a label. */
    protected static LinearLayout row(LinearLayout menu, @IdRes int id, @IdRes int iconId, @IdRes int textId, @StringRes int label) {
        Context context = menu.getContext();
        float density = context.getResources().getDisplayMetrics().density;
        LinearLayout row = new LinearLayout(context);
        row.setId(id);
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.setGravity(Gravity.CENTER);
        // iconId 0 means no icon. At density 2 the icon is 40px square with a 16px gap before the
        // label, and the row is 88px high.
        if (iconId != 0) {
            ImageView icon = new ImageView(context);
            icon.setId(iconId);
            int size = (int) (20 * density);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
            lp.rightMargin = (int) (8 * density);
            row.addView(icon, lp);
        }
        TextView text = new TextView(context);
        // With textId 0 the label has no id, so findViewById cannot reach it.
        if (textId != 0) {
            text.setId(textId);
        }
        text.setText(label);
        text.setTextColor(Color.parseColor("#333333"));
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        row.addView(text);
        menu.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (44 * density)));
        return row;
    }

    public View getContentView() {
        return mContentView;
    }

    /**
     * Searches only the content, so the ids given to row() are found here.
     */
    public View findViewById(@IdRes int id) {
        return mContentView.findViewById(id);
    }

    public BasePopup setPopupGravity(int gravity) {
        mGravity = gravity;
        return this;
    }

    public BasePopup setOffsetX(int offsetX) {
        mOffsetX = offsetX;
        return this;
    }

    public BasePopup setOffsetY(int offsetY) {
        mOffsetY = offsetY;
        return this;
    }

    /** The mask colour around the content. */
    public BasePopup setBackgroundColor(int color) {
        mMask.setBackgroundColor(color);
        return this;
    }

    /** With true the popup also covers the status bar. */
    public BasePopup setPopupWindowFullScreen(boolean fullScreen) {
        mPopupWindow.setClippingEnabled(!fullScreen);
        return this;
    }

    /** With true a popup that does not fit below its anchor goes above it, and the other way. */
    public BasePopup setAutoLocatePopup(boolean autoLocate) {
        mAutoLocate = autoLocate;
        return this;
    }

    /** The popup follows the view while the view moves. */
    public BasePopup linkTo(View view) {
        mLinkedView = view;
        return this;
    }

    /** With adjust, the window reacts to the soft keyboard as the soft input mode flag says. */
    public BasePopup setAdjustInputMethod(boolean adjust, int flag) {
        if (adjust) {
            mPopupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
            mPopupWindow.setSoftInputMode(flag);
        } else {
            mPopupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);
        }
        return this;
    }

    public void showPopupWindow() {
        // The gravity is reset on every anchorless show, because an earlier anchored show will
        // have set it to TOP|LEFT.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mContentView.getLayoutParams();
        lp.gravity = mGravity;
        lp.leftMargin = mOffsetX;
        lp.topMargin = mOffsetY;
        mContentView.setLayoutParams(lp);
        View root = decorView();
        // If no Activity is found in the context chain, nothing is shown.
        if (root != null) {
            mPopupWindow.showAtLocation(root, Gravity.NO_GRAVITY, 0, 0);
        }
    }

    public void showPopupWindow(@IdRes int anchorId) {
        Activity activity = activity();
        // The anchor is looked up in the Activity's whole hierarchy; a missing id or a missing
        // Activity falls back to the anchorless show.
        View anchor = activity == null ? null : activity.findViewById(anchorId);
        if (anchor != null) {
            showPopupWindow(anchor);
        } else {
            showPopupWindow();
        }
    }

    public void showPopupWindow(View anchor) {
        // The content is placed before showing, so its first layout is already at the anchor.
        placeAt(anchor);
        // The window covers the screen at 0,0, and the margins set by placeAt do the positioning.
        mPopupWindow.showAtLocation(anchor.getRootView(), Gravity.NO_GRAVITY, 0, 0);
        if (mLinkedView != null) {
            mFollow = () -> {
                placeAt(mLinkedView);
                // Returning true lets the frame draw after the content is moved.
                return true;
            };
            mLinkedView.getViewTreeObserver().addOnPreDrawListener(mFollow);
        }
    }

    private void placeAt(View anchor) {
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        // Content that has not been laid out yet is measured unconstrained, so placeAt has a real
        // size on the first show.
        if (mContentView.getMeasuredWidth() == 0) {
            mContentView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        }
        int width = mContentView.getMeasuredWidth();
        int height = mContentView.getMeasuredHeight();
        int screenHeight = mContext.getResources().getDisplayMetrics().heightPixels;
        int horizontal = mGravity & Gravity.HORIZONTAL_GRAVITY_MASK;
        int vertical = mGravity & Gravity.VERTICAL_GRAVITY_MASK;
        int x;
        int y;
        // LEFT and RIGHT are checked before TOP, so TOP|RIGHT goes beside the anchor. For an
        // anchor at (100,300) sized 200x50 and content 120x80: RIGHT gives x=300; TOP gives y=220;
        // CENTER or CENTER_HORIZONTAL gives (140,350); BOTTOM falls to the last branch and gives
        // (100,350).
        if (horizontal == Gravity.RIGHT) {
            x = location[0] + anchor.getWidth();
            y = location[1];
        } else if (horizontal == Gravity.LEFT) {
            x = location[0] - width;
            y = location[1];
        } else if (vertical == Gravity.TOP) {
            x = location[0];
            y = location[1] - height;
        } else if (horizontal == Gravity.CENTER_HORIZONTAL) {
            x = location[0] + (anchor.getWidth() - width) / 2;
            y = location[1] + anchor.getHeight();
        } else {
            x = location[0];
            y = location[1] + anchor.getHeight();
        }
        if (mAutoLocate) {
            // With a screen 1920 high, y=1900 and height 80, the content would end at 1980, so it
            // moves above to 300-80=220. The move happens only if that spot is not above the
            // screen's top edge. Content placed above with a negative y moves below instead.
            if (y + height > screenHeight && location[1] - height >= 0) {
                y = location[1] - height;
            } else if (y < 0) {
                y = location[1] + anchor.getHeight();
            }
        }
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mContentView.getLayoutParams();
        // The gravity is forced to TOP|LEFT so that the margins act as distances from the mask's
        // top-left corner.
        lp.gravity = Gravity.TOP | Gravity.LEFT;
        lp.leftMargin = x + mOffsetX;
        lp.topMargin = y + mOffsetY;
        mContentView.setLayoutParams(lp);
    }

    public void dismiss() {
        // Guarded, so calling it when the popup is not showing does nothing.
        if (mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }

    private Activity activity() {
        Context context = mContext;
        // Unwraps wrappers such as a theme wrapper until it reaches an Activity; it returns null
        // when a non-wrapper base context is reached first.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    private View decorView() {
        Activity activity = activity();
        return activity == null ? null : activity.getWindow().getDecorView();
    }
}
