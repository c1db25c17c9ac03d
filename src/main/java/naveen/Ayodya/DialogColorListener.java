/*
 * Forwards a picked color to the dialog's listener, tries to paint the dialog's canvas, then
 * dismisses the dialog.
 */
package naveen.Ayodya;

final class DialogColorListener implements ColorListener {
    final ColorPickerDialog dialog;
    DialogColorListener(ColorPickerDialog dialog) {
        this.dialog = dialog;
    }
    @Override
    public final void onColorPicked(int i) {
        dialog.picker.onColorPicked(i);
        // Any exception here, such as from a null canvas, is swallowed so dismiss still runs.
        try {dialog.canvas.drawColor(dialog.colorValue);
        }
        catch(Exception exception) { }

        dialog.dismiss();
    }
}
