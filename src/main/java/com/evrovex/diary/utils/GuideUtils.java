/*
 * Shows first-run hint overlays through the NewbieGuide library. Each method builds a guide
 * labelled with an id, adds pages that share the hint_layout_bg background, and on each page
 * either circles a target view with a hint layout placed next to it or shows a full-page layout.
 * The label identifies the guide to the library, and alwaysShow(true) makes it appear on every
 * call. Several methods store their controller in the static sController, so the most recent guide
 * replaces the shared reference. showDraftHint and showAddItem are linked through the
 * "show_draft_tip" preference: dismissing the draft hint writes false, and the add-item hint only
 * appears once that value is false.
 */
package com.evrovex.diary.utils;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;

import com.app.hubert.guide.NewbieGuide;
import com.app.hubert.guide.core.Controller;
import com.app.hubert.guide.listener.OnGuideChangedListener;
import com.app.hubert.guide.model.GuidePage;
import com.app.hubert.guide.model.HighLight;
import com.app.hubert.guide.model.HighlightOptions;
import com.app.hubert.guide.model.RelativeGuide;
import com.evrovex.diary.R;

public class GuideUtils {
    /**
     * Holds the controller of the last guide built by the methods that assign it. Click listeners
     * read this field when they run, not when they are created, so a listener from an earlier
     * guide removes whichever guide was stored most recently.
     */
    public static Controller sController;

    /**
     * Circles targetView and places layout id horizontally centred relative to it. A null target
     * shows nothing. The label is the id as text, so id 2131427 gives the label "2131427".
     */
    public static void showDiaryStickerHint(Activity activity, View targetView, int id) {
        if (targetView == null) {
            return;
        }
        HighlightOptions options = new HighlightOptions();
        // RelativeGuide positions the hint layout id at the given gravity relative to the
        // highlighted area.
        options.relativeGuide = new RelativeGuide(id, Gravity.CENTER_HORIZONTAL);
        sController = NewbieGuide.with(activity).setLabel(String.valueOf(id))
                .addGuidePage(GuidePage.newInstance()
                        .setBackgroundColor(ContextCompat.getColor(activity, R.color.hint_layout_bg))
                        .addHighLightWithOptions(targetView, HighLight.Shape.CIRCLE,options))
                .build();
        sController.show();
        // The listener is stored in options, which the page built above already references.
        options.onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sController.remove();
            }
        };
    }

    /**
     * Same as showDiaryStickerHint, except the hint layout is placed to the left of the target.
     */
    public static void showHintLeft(Activity activity, View targetView, int id) {
        if (targetView == null) {
            return;
        }
        HighlightOptions options = new HighlightOptions();
        options.relativeGuide = new RelativeGuide(id, Gravity.LEFT);
        sController = NewbieGuide.with(activity).setLabel(String.valueOf(id))
                .addGuidePage(GuidePage.newInstance()
                        .setBackgroundColor(ContextCompat.getColor(activity, R.color.hint_layout_bg))
                        .addHighLightWithOptions(targetView, HighLight.Shape.CIRCLE,options))
                .build();
        sController.show();
        options.onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sController.remove();
            }
        };
    }

    /**
     * Same as showDiaryStickerHint, except the hint layout is placed below the target.
     */
    public static void showHintBottom(Activity activity, View targetView, int id) {
        if (targetView == null) {
            return;
        }
        HighlightOptions options = new HighlightOptions();
        options.relativeGuide = new RelativeGuide(id, Gravity.BOTTOM);
        sController = NewbieGuide.with(activity).setLabel(String.valueOf(id))
                .addGuidePage(GuidePage.newInstance()
                        .setBackgroundColor(ContextCompat.getColor(activity, R.color.hint_layout_bg))
                        .addHighLightWithOptions(targetView, HighLight.Shape.CIRCLE,options))
                .build();
        sController.show();
        options.onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sController.remove();
            }
        };
    }

    /**
     * Builds two pages in sequence, each circling its own view with its own layout above it. Only
     * targetView is checked for null, and the label comes from id alone.
     */
    public static void showTextHint(Activity activity, View targetView, int id,
                                    View targetView1, int id1) {
        if (targetView == null) {
            return;
        }
        HighlightOptions options = new HighlightOptions();
        options.relativeGuide = new RelativeGuide(id, Gravity.TOP);

        HighlightOptions options1 = new HighlightOptions();
        options1.relativeGuide = new RelativeGuide(id1, Gravity.TOP);
        sController = NewbieGuide.with(activity).setLabel(String.valueOf(id))
                .addGuidePage(GuidePage.newInstance()
                        .setBackgroundColor(ContextCompat.getColor(activity, R.color.hint_layout_bg))
                        .addHighLightWithOptions(targetView, HighLight.Shape.CIRCLE,options))
                .addGuidePage(GuidePage.newInstance()
                        .setBackgroundColor(ContextCompat.getColor(activity, R.color.hint_layout_bg))
                        .addHighLightWithOptions(targetView1, HighLight.Shape.CIRCLE,options1))
                .build();
        sController.show();
        // Only the first page's options receive a click listener; options1 keeps no listener.
        options.onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sController.remove();
            }
        };
    }

    /**
     * Shows a single full-page layout with no highlight. The controller returned here is not
     * stored in sController.
     */
    public static void showHint(Activity activity, int id) {
        NewbieGuide.with(activity).setLabel(String.valueOf(id))
                .addGuidePage(GuidePage.newInstance()
                        .setBackgroundColor(ContextCompat.getColor(activity, R.color.hint_layout_bg))
                        .setLayoutRes(id))
                .show();
    }

    /**
     * The preference defaults to true, so this hint stays hidden until showDraftHint's guide is
     * removed and has written false.
     */
    public static void showAddItem(Activity activity, int id) {
        if (!(boolean) SPUtils.get("show_draft_tip", true)) {
            NewbieGuide.with(activity).setLabel(String.valueOf(id))
                    .addGuidePage(GuidePage.newInstance()
                            .setBackgroundColor(ContextCompat.getColor(activity, R.color.hint_layout_bg))
                            .setLayoutRes(id))
                    .show();
        }
    }

    /**
     * This overload shows layoutId as a full first page and then circles targetView with layout id
     * below it. The label comes from layoutId, and the controller returned by show() is stored in
     * sController.
     */
    public static void showDiaryStickerHint(Activity activity, int layoutId, View targetView, int id) {
        if (targetView == null) {
            return;
        }
        HighlightOptions options = new HighlightOptions();
        options.relativeGuide = new RelativeGuide(id, Gravity.BOTTOM);
        sController = NewbieGuide.with(activity).setLabel(String.valueOf(layoutId))
                .addGuidePage(GuidePage.newInstance()
                        .setBackgroundColor(ContextCompat.getColor(activity, R.color.hint_layout_bg))
                        .setLayoutRes(layoutId))
                .addGuidePage(GuidePage.newInstance()
                .setBackgroundColor(ContextCompat.getColor(activity, R.color.hint_layout_bg))
                .addHighLightWithOptions(targetView, HighLight.Shape.CIRCLE,options))
                .show();
        options.onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sController.remove();
            }
        };
    }

    public static void showDraftHint(Activity activity, View targetView, int id,
                                     View targetView1, int id1) {
        if (targetView == null) {
            return;
        }
        HighlightOptions options = new HighlightOptions();
        options.relativeGuide = new RelativeGuide(id, Gravity.BOTTOM);
        // alwaysShow(true) makes the guide appear on every call, regardless of the label.
        sController = NewbieGuide.with(activity)
                .setLabel(String.valueOf(id))
                .alwaysShow(true)
                .addGuidePage(GuidePage.newInstance()
                        .setBackgroundColor(ContextCompat.getColor(activity, R.color.hint_layout_bg))
                        .addHighLightWithOptions(targetView, HighLight.Shape.CIRCLE, options))
                .setOnGuideChangedListener(new OnGuideChangedListener() {
                    @Override
                    public void onShowed(Controller controller) {

                    }

                    @Override
                    public void onRemoved(Controller controller) {
                        // Writing false on removal is what allows showAddItem to display its hint.
                        SPUtils.put("show_draft_tip", false);
                    }
                })
                .show();
        options.onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sController.remove();
            }
        };
    }

    public static void showSave(Activity activity, View targetView, int id) {
        if (targetView == null) {
            return;
        }
        HighlightOptions options = new HighlightOptions();
        options.relativeGuide = new RelativeGuide(id, Gravity.BOTTOM);
        // The controller is kept in a local variable rather than sController, so this guide does
        // not replace the shared reference. The click listener captures this local controller.
        Controller controller = NewbieGuide.with(activity).alwaysShow(true)
                .setLabel(String.valueOf(id))
                .addGuidePage(GuidePage.newInstance()
                        .setBackgroundColor(ContextCompat.getColor(activity, R.color.hint_layout_bg))
                        .addHighLightWithOptions(targetView, HighLight.Shape.CIRCLE, options))
                .setOnGuideChangedListener(new OnGuideChangedListener() {
                    @Override
                    public void onShowed(Controller controller) {

                    }

                    @Override
                    public void onRemoved(Controller controller) {
                        // Records that the save hint has been dismissed, under its own preference
                        // key "show_save_tip".
                        SPUtils.put("show_save_tip", false);
                    }
                })
                .show();
        options.onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                controller.remove();
            }
        };

    }

}
