package com.evrovex.diary.widget.video.effects.control;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.evrovex.diary.widget.video.editor.AbstractPasterUISimpleImpl;

/**
 * A panel of the video editor (crop, music, caption...). Subclasses build their views in init,
 * which runs from the constructor, and release what they hold in onRemove, which runs when the
 * panel leaves the window. The editor is told of a chosen effect through mOnEffectChangeListener
 * and of cancel/complete through mOnEffectActionLister.
 */
public abstract class BaseChooser extends FrameLayout {

    protected OnEffectChangeListener mOnEffectChangeListener;
    protected OnEffectActionLister mOnEffectActionLister;

    public BaseChooser(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    protected abstract void init();

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        onRemove();
    }

    /** Called once the panel is taken off the screen. */
    protected void onRemove() {
    }

    /** Where the panel shows the video's thumbnail strip; none by default. */
    protected FrameLayout getThumbContainer() {
        return null;
    }

    /** The editor page this panel stands for; none by default. */
    protected UIEditorPage getUIEditorPage() {
        return null;
    }

    /** The back key while the panel is open. */
    public void onBackPressed() {
    }

    /** Whether an overlay on the video belongs to this panel; none by default. */
    public boolean isHostPaster(AbstractPasterUISimpleImpl impl) {
        return false;
    }

    /** Whether the player shrinks to make room for the panel. */
    public boolean isPlayerNeedZoom() {
        return false;
    }
}
