/*
 * Records one text edit for undo and redo by keeping each text attribute twice: once in an old_
 * field and once as the current value. setProperties fills both sides, the old side from a
 * RevokeProperty and the current side from the live DiaryBaseTextView, and passes geometry pairs
 * and backgrounds to BaseViewProperty. revoke and restore switch on the base type code and push
 * either the old or the current values back into the view, or ask the operate listener to add,
 * delete or reorder it. Codes not handled here fall through to the base implementation. Both
 * methods cast getView() to DiaryBaseTextView.
 */
package com.evrovex.diary.bean;

import android.graphics.PointF;
import android.os.Build;
import android.view.View;

import com.evrovex.diary.adapter.DiaryBgItem;
import com.evrovex.diary.application.DiaryApplication;
import com.evrovex.diary.widget.DiaryBaseTextView;

import java.util.List;

public class TextViewProperty extends BaseViewProperty {
    /**
     * Each attribute pairs with an old_ twin: revoke applies the old_ value and restore applies
     * the plain one. A new attribute therefore needs both fields, a copy in setProperties and a
     * case in both switches.
     */
    private String text;
    private String old_text;
    private String fontType;
    private String old_fontType;
    private float fontSize;
    private float old_fontSize;
    private int fontColor;
    private int old_fontColor;
    private float alpha;
    private float old_alpha;
    private int shadowColor;
    private int old_shadowColor;
    private boolean isBold;
    private boolean old_isBold;
    private String gravity;
    private String old_gravity;
    private float space;
    private float old_space;
    private float letter;
    private float old_letter;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getFontType() {
        return fontType;
    }

    public void setFontType(String fontType) {
        this.fontType = fontType;
    }

    public float getFontSize() {
        return fontSize;
    }

    public void setFontSize(float fontSize) {
        this.fontSize = fontSize;
    }

    public int getFontColor() {
        return fontColor;
    }

    public void setFontColor(int fontColor) {
        this.fontColor = fontColor;
    }

    public float getAlpha() {
        return alpha;
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }

    public int getShadowColor() {
        return shadowColor;
    }

    public void setShadowColor(int shadowColor) {
        this.shadowColor = shadowColor;
    }

    public boolean isBold() {
        return isBold;
    }

    public void setBold(boolean bold) {
        isBold = bold;
    }

    public String getOld_text() {
        return old_text;
    }

    public void setOld_text(String oldText) {
        old_text = oldText;
    }

    public String getOld_fontType() {
        return old_fontType;
    }

    public void setOld_fontType(String oldFontType) {
        old_fontType = oldFontType;
    }

    public float getOld_fontSize() {
        return old_fontSize;
    }

    public void setOld_fontSize(float oldFontSize) {
        old_fontSize = oldFontSize;
    }

    public int getOld_fontColor() {
        return old_fontColor;
    }

    public void setOld_fontColor(int oldFontColor) {
        old_fontColor = oldFontColor;
    }

    public float getOld_alpha() {
        return old_alpha;
    }

    public void setOld_alpha(float oldAlpha) {
        old_alpha = oldAlpha;
    }

    public int getOld_shadowColor() {
        return old_shadowColor;
    }

    public void setOld_shadowColor(int oldShadowColor) {
        old_shadowColor = oldShadowColor;
    }

    public boolean isOld_isBold() {
        return old_isBold;
    }

    public void setOld_isBold(boolean oldIsBold) {
        old_isBold = oldIsBold;
    }

    public String getOld_gravity() {
        return old_gravity;
    }

    public void setOld_gravity(String gravity) {
        this.old_gravity = gravity;
    }

    public String getGravity() {
        return gravity;
    }

    public void setGravity(String gravity) {
        this.gravity = gravity;
    }

    public float getOld_space() {
        return old_space;
    }

    public void setOld_space(float space) {
        this.old_space = space;
    }

    public float getOld_letter() {
        return old_letter;
    }

    public void setOld_letter(float letter) {
        this.old_letter = letter;
    }

    /**
     * Returns a boxed Float, while the field and the setter use a float. The result is never null,
     * because it boxes a primitive.
     */
    public Float getSpace() {
        return space;
    }

    public void setSpace(float space) {
        this.space = space;
    }

    public float getLetter() {
        return letter;
    }

    public void setLetter(float letter) {
        this.letter = letter;
    }

    /**
     * Does nothing when oldProperty is null, so neither side is filled in that case. Otherwise
     * view must be a DiaryBaseTextView, or the cast below throws ClassCastException.
     */
    public void setProperties(View view, int diaryId, int _index, DiaryBgItem oldBg, RevokeProperty oldProperty) {
        if (oldProperty != null) {
            this.setOld_text(oldProperty.getText());
            this.setOld_fontColor(oldProperty.getFontColor());
            this.setOld_alpha(oldProperty.getFontAlpha());
            this.setOld_fontType(oldProperty.getFontType());
            this.setOld_fontSize(oldProperty.getFontSize());
            this.setOld_shadowColor(oldProperty.getShadowColor());
            this.setOld_isBold(oldProperty.isBold());
            this.setOld_gravity(oldProperty.getGravity());
            this.setOld_space(oldProperty.getSpace());
            this.setOld_letter(oldProperty.getLetter());

            // The current side is read from the live view only after the old side is copied, so
            // each pair holds the RevokeProperty value next to the view's present value.
            DiaryBaseTextView textView = (DiaryBaseTextView) view;
            this.setText(textView.getContent());
            this.setFontType(textView.getFontType());
            this.setFontSize(textView.getFontSize());
            this.setFontColor(textView.getFontColor());
            // Both alphas are the text's alpha: the old one from RevokeProperty.getFontAlpha.
            this.setAlpha(textView.getTextAlpha());
            this.setShadowColor(textView.getShadowColor());
            this.setBold(textView.getIsBold());
            this.setGravity(textView.getGravity());
            this.setSpace(textView.getSpace());
            this.setLetter(textView.getLetter());

            // Geometry goes to the base class as pairs of earlier and current values: the old
            // rotate with the view's image degree, then height, then width, then the x and y rates
            // against the view's image X and Y. The view id, the old z index and _index come
            // first, and the RevokeProperty background and oldBg come last.
            super.setProperties(view, diaryId, view.getId(), oldProperty.getZ_index(), _index,
                    oldProperty.getRotate(), textView.getImageDegree(),
                    oldProperty.getHeight(),
                    ((DiaryBaseTextView) view).getImageHeight(),
                    oldProperty.getWidth(),
                    ((DiaryBaseTextView) view).getImageWidth(),
                    oldProperty.getxRate(),
                    ((DiaryBaseTextView) view).getImageX(),
                    oldProperty.getyRate(),
                    ((DiaryBaseTextView) view).getImageY(),
                    oldProperty.getDiaryBgItem(), oldBg);
        }
    }

    /**
     * Undoes the recorded change according to its type code. The list argument is used only when
     * the code reaches the base revoke in the default branch.
     */
    @Override
    public void revoke(List<BaseViewProperty> list) {
        switch (getType()) {
            case 0://撤销字体增加
                // For codes 0 and 1, revoke and restore make the same listener call with the same
                // false argument, so the listener decides which way the change goes.
                getOperateListener().operateAddView(false);
                break;
            case 1://撤销字体删除
                getOperateListener().operateDelView(false);
                ((DiaryBaseTextView) getView()).setCenterPoint(new PointF(getxRate() * DiaryApplication.getWidth(), getyRate() * DiaryApplication.getWidth()));
                break;
            // Moves the view back to the old rates, using the same width scaling that restore
            // applies to the current rates.
            case 2:
                ((DiaryBaseTextView) getView()).setCenterPoint(new PointF(getOld_xRate() * DiaryApplication.getWidth(), getOld_yRate() * DiaryApplication.getWidth()));
                break;
            case 4://撤销字体旋转
                ((DiaryBaseTextView) getView()).rotate(getOld_rotate());
                break;
            // Only the old width is passed to stretch; no height is given.
            case 9:
                ((DiaryBaseTextView) getView()).stretch(getOld_width());
                break;
            // Reorders through the listener, then re-centres on the current rates, not the old
            // ones, as restore does for code 7.
            case 7:
                getOperateListener().operateChangeIndex(false);
                ((DiaryBaseTextView) getView()).setCenterPoint(new PointF(getxRate() * DiaryApplication.getWidth(), getyRate() * DiaryApplication.getWidth()));
                break;
            case 10:
                ((DiaryBaseTextView) getView()).setFont(getOld_fontType());
                break;
            case 14:
                ((DiaryBaseTextView) getView()).setFontSize(getOld_fontSize());
                break;
            // Codes 11 and 24 share one branch that resets both alpha and color, so undoing either
            // one also restores the other.
            case 11:
            case 24:
                ((DiaryBaseTextView) getView()).setTextAlpha(getOld_alpha());
                ((DiaryBaseTextView) getView()).setFontColor(getOld_fontColor());
                break;
            case 12:
                ((DiaryBaseTextView) getView()).setShadowColor(getOld_shadowColor());
                break;
            case 13:
                ((DiaryBaseTextView) getView()).setIsBold(isOld_isBold());
                break;
            case 25:
                ((DiaryBaseTextView) getView()).setGravity(getOld_gravity());
                break;
            case 26:
                ((DiaryBaseTextView) getView()).setSpace(getOld_space());
                break;
            case 27:
                // Letter spacing is applied only on API level 21 or higher; on older devices this
                // case changes nothing.
                if (Build.VERSION.SDK_INT >= 21) {
                    ((DiaryBaseTextView) getView()).setLetter(getOld_letter());
                }
                break;
            // Restores the whole text state at once: alpha, gravity, spacing and, from API level
            // 21, letter spacing, then text, size, color, font, shadow and bold in a single
            // setText call.
            case 8:
                ((DiaryBaseTextView) getView()).setTextAlpha(getOld_alpha());
                ((DiaryBaseTextView) getView()).setGravity(getOld_gravity());
                ((DiaryBaseTextView) getView()).setSpace(getOld_space());
                if (Build.VERSION.SDK_INT >= 21) {
                    ((DiaryBaseTextView) getView()).setLetter(getOld_letter());
                }
                ((DiaryBaseTextView) getView()).setText(getOld_text(), getOld_fontSize(), getOld_fontColor(), getOld_fontType(), getOld_shadowColor(), isOld_isBold());
                break;
            // Any other code, such as 3, 5 or 6, goes to BaseViewProperty.revoke with the given
            // list.
            default:
                super.revoke(list);
                break;
        }
    }

    /**
     * Re-applies the current values. It reads the fields directly where revoke uses the old_
     * getters, and it has no list, so its default branch calls the base restore().
     */
    @Override
    public void restore() {
        switch (getType()) {
            case 0:
                getOperateListener().operateAddView(false);
                ((DiaryBaseTextView) getView()).setCenterPoint(new PointF(getxRate() * DiaryApplication.getWidth(), getyRate() * DiaryApplication.getWidth()));
                break;
            case 1:
                getOperateListener().operateDelView(false);
                break;
            case 2:
                ((DiaryBaseTextView) getView()).setCenterPoint(new PointF(getxRate() * DiaryApplication.getWidth(), getyRate() * DiaryApplication.getWidth()));
                break;
            case 4:
                ((DiaryBaseTextView) getView()).rotate(getRotate());
                break;
            case 9:
                ((DiaryBaseTextView) getView()).stretch(getWidth());
                break;
            case 7:
                getOperateListener().operateChangeIndex(false);
                ((DiaryBaseTextView) getView()).setCenterPoint(new PointF(getxRate() * DiaryApplication.getWidth(), getyRate() * DiaryApplication.getWidth()));
                break;
            case 10:
                ((DiaryBaseTextView) getView()).setFont(fontType);
                break;
            case 11:
            case 24:
                ((DiaryBaseTextView) getView()).setTextAlpha(getAlpha());
                ((DiaryBaseTextView) getView()).setFontColor(fontColor);
                break;
            case 14:
                ((DiaryBaseTextView) getView()).setFontSize(fontSize);
                break;
            case 12:
                ((DiaryBaseTextView) getView()).setShadowColor(shadowColor);
                break;
            case 13:
                ((DiaryBaseTextView) getView()).setIsBold(isBold);
                break;
            case 25:
                ((DiaryBaseTextView) getView()).setGravity(gravity);
                break;
            case 26:
                ((DiaryBaseTextView) getView()).setSpace(space);
                break;
            case 27:
                if (Build.VERSION.SDK_INT >= 21) {
                    ((DiaryBaseTextView) getView()).setLetter(letter);
                }
                break;
            // Same order as code 8 in revoke, using the current values.
            case 8:
                ((DiaryBaseTextView) getView()).setTextAlpha(getAlpha());
                ((DiaryBaseTextView) getView()).setGravity(getGravity());
                ((DiaryBaseTextView) getView()).setSpace(getSpace());
                if (Build.VERSION.SDK_INT >= 21) {
                    ((DiaryBaseTextView) getView()).setLetter(getLetter());
                }
                ((DiaryBaseTextView) getView()).setText(text, fontSize, fontColor, fontType, shadowColor, isBold);
                break;
            default:
                super.restore();
                break;
        }
    }
}
