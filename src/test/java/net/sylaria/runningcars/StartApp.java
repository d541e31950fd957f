package net.sylaria.runningcars;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Not a test: the README's start command, mvn test -Dtest=StartApp [-Dcar=NAME]. It starts the app
 * from the manifest's launcher under Robolectric, follows the screens it opens, prints the one
 * that comes up and writes its picture to target/screen.png. With car set, first use enters that
 * car on the first-car screen and goes on to the main screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
	@Test
	public void start() throws Exception {
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		String car = System.getProperty("car");
		Activity activity;
		do {
			if (car != null && intent.getComponent().getClassName().equals(E01A_AddCar.class.getName()))
				intent = StartupTest.addFirstCar(intent, car);
			activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
					.setup().get();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			intent = activity.isFinishing() ? shadowOf(activity).getNextStartedActivity() : null;
		} while (intent != null);
		View screen = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Showing " + activity.getClass().getSimpleName() + ", picture in target/screen.png");
	}
}
