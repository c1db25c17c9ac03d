/*
 * Dialog whose content is a ColorPickerView started at colorValue; a DialogColorListener bound to
 * this dialog hands each pick to the caller's ColorListener in picker and then closes the dialog.
 */
package naveen.Ayodya;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Canvas;
import android.os.Bundle;

public final class ColorPickerDialog extends Dialog {

	ColorListener picker;
    int colorValue;
    /**
     * Starts null and is not assigned in this class; DialogColorListener catches any failure when
     * drawing on it.
     */
    Canvas canvas=null;

    public ColorPickerDialog(Context context, ColorListener colorListener, int colorValue) {
        super(context);
        this.picker = colorListener;
        this.colorValue = colorValue;
    }

    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new ColorPickerView(getContext(), new DialogColorListener(this), colorValue));
        setTitle("Pick a Color");
    }
}
