package naveen.Ayodya;

/**
 * Receives the colour picked in ColorPickerView.
 */
interface ColorListener {
	void onColorPicked(int color);
}
