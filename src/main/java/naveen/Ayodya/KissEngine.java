package naveen.Ayodya;

import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

/**
 * Draws the greeting chosen with Tree's setwall: "back3N" in cube2settings is the pair Tree shows
 * at index N-1, n1 to n10 over bg1 for N 1 to 10 and over bg2 for N 11 to 20. With nothing stored
 * it is n1 over bg1, as Tree starts.
 */
final class KissEngine extends WallpaperService.Engine implements SharedPreferences.OnSharedPreferenceChangeListener {
	final KissWallpaper wallpaper;
	final SharedPreferences settings;
	final int[] backgrounds = { R.drawable.n1, R.drawable.n2, R.drawable.n3, R.drawable.n4, R.drawable.n5,
			R.drawable.n6, R.drawable.n7, R.drawable.n8, R.drawable.n9, R.drawable.n10 };

	KissEngine(KissWallpaper wallpaper) {
		wallpaper.super();
		this.wallpaper = wallpaper;
		settings = wallpaper.getSharedPreferences("cube2settings", 0);
		settings.registerOnSharedPreferenceChangeListener(this);
	}

	@Override
	public void onVisibilityChanged(boolean visible) {
		if (visible) {
			draw();
		}
	}

	@Override
	public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		super.onSurfaceChanged(holder, format, width, height);
		draw();
	}

	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
		draw();
	}

	@Override
	public void onDestroy() {
		settings.unregisterOnSharedPreferenceChangeListener(this);
		super.onDestroy();
	}

	final void draw() {
		int index = Integer.parseInt(settings.getString("set_background", "back31").substring(5)) - 1;
		SurfaceHolder holder = getSurfaceHolder();
		Canvas canvas = holder.lockCanvas();
		if (canvas == null) {
			return;
		}
		Drawable background = wallpaper.getResources().getDrawable(backgrounds[index % 10]);
		Drawable foreground = wallpaper.getResources().getDrawable(index < 10 ? R.drawable.bg1 : R.drawable.bg2);
		background.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
		foreground.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
		background.draw(canvas);
		foreground.draw(canvas);
		holder.unlockCanvasAndPost(canvas);
	}
}
