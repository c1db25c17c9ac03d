package naveen.Ayodya;

import android.service.wallpaper.WallpaperService;

public class KissWallpaper extends WallpaperService {

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public WallpaperService.Engine onCreateEngine() {
		// Each wallpaper instance gets its own KissEngine tied to this service.
		return new KissEngine(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
