/*
 * Covers the home screen: the first start copies the bundled problems, each grade shows its
 * achievement, and the figures survive a restart and an Arabic locale. It also covers the grade
 * buttons' intents, the close menu item, and closing the joseki file without closing the app's
 * assets. Tests change rows through Screens.db and then re-read the screen by resuming or starting
 * it again.
 */
package jp.almenia.tsumego;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void firstStartCopiesTheProblemsAndShowsEachGradesAchievement() {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity home = controller.get();
		// No problem is answered yet after the first copy, so every grade shows 0.0%.
		assertEquals("AQ : 0.0%", ((TextView) home.findViewById(R.id.achieve2)).getText().toString());
		assertTrue(((LinearLayout) home.findViewById(R.id.layout_banner1)).getChildAt(1) instanceof AdView);

		SQLiteDatabase db = Screens.db(home);
		Cursor c = db.rawQuery("select count(*) from test where grade = 2", null);
		c.moveToFirst();
		assertEquals(3, c.getInt(0));
		// A next time far in the future counts as achieved. One of the three grade-2 problems
		// gives 1/3 = 33.3%, and the progress bar shows 33.
		db.execSQL("update test set nexttime = '2999-01-01 00:00:00' where _id = 4");
		db.close();

		// Pausing and resuming makes the screen read the table again.
		controller.pause().resume();
		assertEquals("AQ : 33.3%", ((TextView) home.findViewById(R.id.achieve2)).getText().toString());
		assertEquals(33, ((ProgressBar) home.findViewById(R.id.progress2)).getProgress());
		assertEquals("AQ : 0.0%", ((TextView) home.findViewById(R.id.achieve1)).getText().toString());

		// A later start finds the tables and keeps what was saved.
		home.finish();
		MainActivity again = Screens.home();
		assertEquals("AQ : 33.3%", ((TextView) again.findViewById(R.id.achieve2)).getText().toString());
	}

	@Test
	@Config(qualifiers = "ar")
	public void achievementComparesLatinDigitTimesInALocaleWithOtherDigits() {
		SQLiteDatabase db = Screens.db(Screens.home());
		db.execSQL("update test set nexttime = '2999-01-01 00:00:00' where _id = 4");
		db.close();
		assertEquals(33, ((ProgressBar) Screens.home().findViewById(R.id.progress2)).getProgress());
	}

	@Test
	public void closingTheJosekiFileLeavesTheAppsAssetsOpen() throws Exception {
		MainActivity home = Screens.home();
		// closeFile must leave the AssetManager usable, which the test shows by opening
		// DB_NAME_ASSET afterwards.
		Util.openFile(home);
		Util.closeFile();
		home.getAssets().open(DBHelper.DB_NAME_ASSET).close();
	}

	@Test
	public void gradeButtonStartsItsQuestionWithTheSchemasDatamode() {
		MainActivity home = Screens.home();
		home.findViewById(R.id.button3).performClick();
		Intent intent = shadowOf(home).getNextStartedActivity();
		assertEquals(QuestionActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(3, intent.getIntExtra("grade", 0));
		// The bundled schema has a2, a3 and a4.
		assertEquals(2, intent.getIntExtra("datamode", 0));
	}

	@Test
	public void closeMenuItemEndsTheApp() {
		MainActivity home = Screens.home();
		// clickMenuItem returns true only when the menu has that item and handles it.
		assertTrue(shadowOf(home).clickMenuItem(R.id.close));
		assertTrue(home.isFinishing());
	}
}
