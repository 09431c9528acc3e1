/*
 * Starts MainActivity under Robolectric with native graphics, draws its whole window into a bitmap
 * and saves it as a PNG under target. It then prints the title and every visible, non-empty text,
 * found by walking the view tree from the decor view.
 */
package jp.almenia.tsumego;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as Android would, under Robolectric: `mvn -B test -Dtest=StartApp`. Writes the
 * home screen to target/home.png and prints what it shows. Surefire's default patterns skip it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
		View screen = home.getWindow().getDecorView();
		// The decor view is laid out by setup(), so its width and height are already known here.
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/home.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screen: " + home.getTitle() + " (target/home.png)");
		print(screen);
	}

	/**
	 * Recurses depth-first through ViewGroups. Buttons extend TextView, so their labels are
	 * printed too, while hidden or empty texts are skipped.
	 */
	private static void print(View view) {
		if (view instanceof TextView) {
			if (view.getVisibility() == View.VISIBLE && ((TextView) view).length() > 0) {
				System.out.println("  " + ((TextView) view).getText());
			}
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
