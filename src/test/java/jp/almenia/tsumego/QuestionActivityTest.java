/*
 * Walks QuestionActivity through its paths: tapping and undoing, showing a problem's memo,
 * answering right, wrong or with no move, and the grade where nothing is due. Each answer ends in
 * an AnswerActivity intent whose extras and saved row are checked. The answer helper taps the
 * given board points and presses button1. nextButton builds the answer screen from that intent to
 * read the label of its next button. Tests make problems due or not due by writing nexttime before
 * the screen starts.
 */
package jp.almenia.tsumego;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Point;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class QuestionActivityTest {

	private static String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Answers the shown question with the given moves and returns the started answer screen. */
	private static Intent answer(QuestionActivity q, Point... moves) {
		GobanView board = q.findViewById(R.id.gobanView1);
		for (Point p : moves) {
			Screens.tap(board, p.x, p.y);
		}
		q.findViewById(R.id.button1).performClick();
		assertTrue(q.isFinishing());
		Intent intent = shadowOf(q).getNextStartedActivity();
		assertEquals(AnswerActivity.class.getName(), intent.getComponent().getClassName());
		return intent;
	}

	private static String nextButton(Intent intent) {
		AnswerActivity a = org.robolectric.Robolectric.buildActivity(AnswerActivity.class, intent).setup().get();
		return text(a, R.id.button_next);
	}

	@Test
	public void questionShowsAnUnansweredProblemOfItsGrade() {
		QuestionActivity q = Screens.question(1);
		assertEquals("Tsumego Beginner", q.getTitle().toString());
		assertEquals("AQ : 0.0%", text(q, R.id.achieve));
		GobanView board = q.findViewById(R.id.gobanView1);
		Tejun record = board.getTejun();
		assertTrue(record.getKirokuTesu() > 0);

		// The record's first point is empty and takes a stone; the same point again is refused.
		Point first = record.getLocate(1);
		Screens.tap(board, first.x, first.y);
		Screens.tap(board, first.x, first.y);
		assertEquals(1, board.getGobanTejun().getTesu());
		q.findViewById(R.id.undo).performClick();
		assertEquals(0, board.getGobanTejun().getTesu());

		// Tapping q1 toasts the memo of the grade-1 problem whose q1 text matches the one shown.
		q.findViewById(R.id.q1).performClick();
		SQLiteDatabase db = Screens.db(q);
		Cursor c = db.rawQuery("select memo from test where grade = 1 and q1 = ?", new String[] { text(q, R.id.q1) });
		assertTrue(c.moveToFirst());
		assertEquals(c.getString(0), ShadowToast.getTextOfLatestToast());
		db.close();

		q.findViewById(R.id.imageBack).performClick();
		assertTrue(q.isFinishing());
	}

	@Test
	public void playingTheRecordIsRightAndIsSaved() {
		QuestionActivity q = Screens.question(2);
		GobanView board = q.findViewById(R.id.gobanView1);
		Tejun record = board.getTejun();
		Point[] moves = new Point[record.getKirokuTesu()];
		for (int i = 0; i < moves.length; i++) {
			moves[i] = record.getLocate(i + 1);
		}
		for (Point p : moves) {
			Screens.tap(board, p.x, p.y);
		}
		// The tap that brings tesu level with the record's length makes the view call
		// setButtonEnabled with this text.
		assertEquals("Press the answer button.", text(q, R.id.comment));
		// No move beyond the record is taken.
		Screens.tap(board, 10, 10);
		assertEquals(moves.length, board.getGobanTejun().getTesu());

		Intent intent = answer(q);
		// result 1 means a right answer. The intent carries the new counts and the board's xyj for
		// the answer screen.
		assertEquals(1, intent.getIntExtra("result", -1));
		assertEquals(1, intent.getIntExtra("correct", -1));
		assertEquals(0, intent.getIntExtra("incorrect", -1));
		assertEquals(board.getXYJ(), intent.getIntExtra("xyj", -1));
		SQLiteDatabase db = Screens.db(q);
		// The third column is 1 when the saved next time is more than two months ahead, in line
		// with the "3 months" label.
		Cursor c = db.rawQuery("select correct, incorrect, nexttime > datetime('now', '+2 months') from test where _id = ?",
				new String[] { String.valueOf(intent.getIntExtra("id", 0)) });
		c.moveToFirst();
		assertEquals(1, c.getInt(0));
		assertEquals(0, c.getInt(1));
		assertEquals(1, c.getInt(2));
		db.close();
		assertEquals("Correct. Next 3 months after", nextButton(intent));
	}

	@Test
	public void anotherMoveIsWrongAndNoMoveIsToRemember() {
		// A move off the record gives result 2 and one incorrect answer. A question with no move
		// gives result 0.
		Intent wrong = answer(Screens.question(3), new Point(10, 10));
		assertEquals(2, wrong.getIntExtra("result", -1));
		assertEquals(0, wrong.getIntExtra("correct", -1));
		assertEquals(1, wrong.getIntExtra("incorrect", -1));
		assertEquals("Wrong. Next a few min after", nextButton(wrong));

		Intent none = answer(Screens.question(3));
		assertEquals(0, none.getIntExtra("result", -1));
		assertEquals("Remember. Next a few min after", nextButton(none));
	}

	@Test
	public void dueProblemComesFirstAndAnAnsweredGradeLeadsBackToTheMenu() {
		SQLiteDatabase db = Screens.db(Screens.home());
		// Every grade-1 problem is set as answered and not due, except _id 2, which is made due,
		// so the question shows that problem.
		db.execSQL("update test set correct = 1, nexttime = '2999-01-01 00:00:00' where grade = 1");
		db.execSQL("update test set nexttime = '2000-01-01 00:00:00' where _id = 2");
		db.close();

		QuestionActivity due = Screens.question(1);
		assertEquals("Black to capture", text(due, R.id.q1));

		db = Screens.db(due);
		// With nothing left due, the screen shows the earliest next time, turns button1 into a way
		// back to the menu, and hides undo.
		db.execSQL("update test set nexttime = '2999-01-01 00:00:00' where _id = 2");
		db.close();
		QuestionActivity none = Screens.question(1);
		assertEquals("Next question time is 2999-01-01 00:00:00 .", text(none, R.id.comment));
		assertEquals("Back to Menu", ((Button) none.findViewById(R.id.button1)).getText().toString());
		assertEquals(View.INVISIBLE, none.findViewById(R.id.undo).getVisibility());
		none.findViewById(R.id.button1).performClick();
		assertTrue(none.isFinishing());
	}

	@Test
	@Config(qualifiers = "ar")
	public void problemsAnsweredForLaterAreNotDueInALocaleWithOtherDigits() {
		// Under the ar qualifier, the far-off next times must still compare as later than now, so
		// nothing is due and undo stays hidden.
		SQLiteDatabase db = Screens.db(Screens.home());
		db.execSQL("update test set correct = 1, nexttime = '2999-01-01 00:00:00' where grade = 1");
		db.close();
		assertEquals(View.INVISIBLE, Screens.question(1).findViewById(R.id.undo).getVisibility());
	}
}
