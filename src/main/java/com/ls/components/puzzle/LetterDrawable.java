/*
 * Paints a background drawable with a letter's text centred on it, the text sized to 65% of the
 * bounds height. Text size and position are recomputed whenever the letter or the bounds change,
 * so drawing only replays cached values. The focused state passed to `setState` switches the text
 * between the highlight colour and the stored text colour.
 */
package com.ls.components.puzzle;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Region;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.ls.spelling.model.vo.Letter;

public class LetterDrawable extends Drawable {
    private static final int HIGHLIGHT_COLOR = 0xFF634328;
    private static final int TEXT_COLOR = 0xFFA26E41;
    // letter height as a part of the component height
    private static final float LETTER_HEIGHT_PERCENT = 0.65f;
    private Drawable background;
    private Paint textPaint;
    private Path letterPath;
    private float letterLeftLosition;
    private float letterBottomPosition;
    private int textLength;
    private int textColor;
    private Letter text;

    public LetterDrawable(Drawable theBackground, Letter theText) {
        background = theBackground;
        letterPath = new Path();
        textPaint = new Paint();
        setTextColor(TEXT_COLOR);
        textPaint.setAntiAlias(true);
        setLetter(theText);
        // Initial bounds come from the background, or from the bitmap's pixel size when the
        // background is a BitmapDrawable.
        super.setBounds(theBackground.getBounds());
        if (theBackground instanceof BitmapDrawable) {
            Bitmap innerBitmap = ((BitmapDrawable) theBackground).getBitmap();
            super.setBounds(new Rect(0,0,innerBitmap.getWidth(), innerBitmap.getHeight()));
        }
    }

    public void setShadowLayer(float deltaX, float deltaY, float radius, int theColor){
        // Reorders the arguments to match `Paint.setShadowLayer`, which takes the radius first.
        textPaint.setShadowLayer(radius, deltaX, deltaY, theColor);
    }

    private void refreshLetterPosition(){
        Rect bounds;
        if (background != null){
            bounds = background.getBounds();
        } else {
            // Without a background, the text is laid out in a 100×100 box.
            bounds = new Rect(0, 0, 100, 100);
        }
        float letterHeight = getLetterHeight(bounds);
        textPaint.setTextSize(letterHeight);
        // The offsets are relative to the bounds, so `bounds.left` and `bounds.top` are added;
        // width 100 with 40 px of text gives left + 30.
        letterLeftLosition = bounds.left + getLetterLeftPosition(textPaint, bounds);
        float bottomPosition = getLetterBottomPosition(textPaint, bounds);
        letterBottomPosition = bounds.top + bottomPosition;
    }

    @Override
    public void draw(Canvas canvas) {
        background.draw(canvas);
        // Turns the glyphs into a path at the cached position, then draws that path and the text
        // with the same paint.
        textPaint.getTextPath(text.getValue(), 0, textLength, letterLeftLosition, letterBottomPosition, letterPath);
        canvas.drawPath(letterPath, textPaint);
        canvas.drawText(text.getValue(), 0, textLength, letterLeftLosition, letterBottomPosition, textPaint);
    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
    }

    @Override
    public int getOpacity() {
        return PixelFormat.UNKNOWN;
    }

    @Override
    public int getIntrinsicHeight() {
        // Intrinsic sizes come straight from the background, which `DragObject.getWidthToHeight`
        // relies on.
        return background.getIntrinsicHeight();
    }

    @Override
    public int getIntrinsicWidth() {
        return background.getIntrinsicWidth();
    }

    public void highlightLetter() {
        textPaint.setColor(HIGHLIGHT_COLOR);
        invalidateSelf();
    }

    public void dehighlightLetter() {
        textPaint.setColor(textColor);
        invalidateSelf();
    }

    public void setTextColor(int theColor){
        textColor = theColor;
        textPaint.setColor(theColor);
    }

    public void setTextTypeface(Typeface theTypeface){
        textPaint.setTypeface(theTypeface);
    }

    public Letter getLetter() {
        return text;
    }

    public void setLetter(Letter theLetter) {
        text = theLetter;
        textLength = theLetter.getValue().length();
        refreshLetterPosition();
    }

    private float getLetterHeight(Rect bounds){
        // Bounds 100 px tall give a text size of 65 px.
        return LETTER_HEIGHT_PERCENT * bounds.height();
    }

    private float getLetterLeftPosition(Paint thePaint, Rect bounds) {
        return (float) bounds.width() / 2 - thePaint.measureText(text.getValue(), 0, textLength) / 2;
    }

    private float getLetterBottomPosition(Paint thePaint, Rect bounds) {
        Rect textBounds = new Rect();
        thePaint.getTextBounds(text.getValue(), 0, textLength, textBounds);
        // Centres the glyph box vertically. With height 100 and text bounds from -47 to 2,
        // (100+49)/2 - 2 = 72.5, so the glyphs span 25.5 to 74.5.
        return (bounds.height() + textBounds.height()) / 2.0f - textBounds.bottom;
    }

    @Override
    public void setBounds(int theL, int theT, int theR, int theB) {
        setBounds(new Rect(theL, theT, theR, theB));
    }

    @Override
    public void setBounds(Rect theBounds) {
        // The background follows the new bounds, this drawable's own bounds Rect is updated in
        // place, and the text is then re-laid out for the new size.
        background.setBounds(theBounds);
        getBounds().set(theBounds);
        refreshLetterPosition();
    }

    @Override
    public Region getTransparentRegion() {
        return background.getTransparentRegion();
    }

    public void setTypeface(Typeface theTypeface){
        textPaint.setTypeface(theTypeface);
    }

    @Override
    public boolean setState(int[] stateSet) {
        // Only the first entry is checked; any other state, an empty array included, restores the
        // normal colour. It always returns true.
        if (stateSet.length > 0 && stateSet[0] == android.R.attr.state_focused){
            highlightLetter();
        } else {
            dehighlightLetter();
        }
        return true;
    }
}
