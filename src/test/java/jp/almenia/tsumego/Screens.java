package jp.almenia.tsumego;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.view.MotionEvent;

import org.robolectric.Robolectric;

/** Test helper: walks the screens as the app starts them, and taps the board. */
final class Screens {
	private Screens() {
	}

	static MainActivity home() {
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/** Starts the activity that from started last, which must be of class cls. */
	static <T extends Activity> T follow(Activity from, Class<T> cls) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(cls, intent).setup().windowFocusChanged(true).get();
	}

	static QuestionActivity question(int grade) {
		MainActivity home = home();
		home.findViewById(grade == 1 ? R.id.button1 : grade == 2 ? R.id.button2 : R.id.button3).performClick();
		return follow(home, QuestionActivity.class);
	}

	/** Taps board point (x, y), turned to the screen by the view's xyj. */
	static void tap(GobanView view, int x, int y) {
		int xyj = view.getXYJ();
		int n = GoConst.BAN_SIZE + 1;
		if ((xyj & 1) != 0) x = n - x;
		if ((xyj & 2) != 0) y = n - y;
		if ((xyj & 4) != 0) {
			int t = x;
			x = y;
			y = t;
		}
		int size = Math.min(view.getWidth(), view.getHeight()) / n;
		int left = (view.getWidth() - size * n) / 2;
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, left + x * size, y * size, 0));
	}

	static SQLiteDatabase db(Activity activity) {
		return new DBHelper(activity).getWritableDatabase();
	}
}
