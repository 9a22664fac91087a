/*
 * Drawable used as a DigitsField background. It fills the field's bounds with one of two colors
 * chosen by enabled state, then outlines them: three pixels thick in orange while focused, one
 * pixel otherwise. Size and state are read from the field at every draw.
 */
package app.crypto;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.drawable.Drawable;

class FieldBackground extends Drawable {

    final DigitsField field;

    FieldBackground(DigitsField field) {
        this.field = field;
    }

    @Override
    public void draw(Canvas canvas) {
        if (field.isEnabled()) {
            UiDrawing.fillRect(canvas, 0, 0, field.getWidth(), field.getHeight(), UiDrawing.getHeaderColor());
        } else {
            UiDrawing.fillRect(canvas, 0, 0, field.getWidth(), field.getHeight(), -4539718);
        }
        // Three nested one-pixel strokes, each inset one pixel further, build a three-pixel focus
        // border.
        if (field.hasFocus()) {
            UiDrawing.strokeRect(canvas, 0, 0, field.getWidth(), field.getHeight(), UiDrawing.colorOrange);
            UiDrawing.strokeRect(canvas, 1, 1, field.getWidth() - 2, field.getHeight() - 2, UiDrawing.colorOrange);
            UiDrawing.strokeRect(canvas, 2, 2, field.getWidth() - 4, field.getHeight() - 4, UiDrawing.colorOrange);
        } else {
            UiDrawing.strokeRect(canvas, 0, 0, field.getWidth(), field.getHeight(), -11184811);
        }
    }

    /**
     * Alpha and color filters are ignored, so the colors are always drawn as given.
     */
    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter color) {
    }

    @Override
    public int getOpacity() {
        return 0;
    }
}
