/*
 * Runs AnswerActivity, and the CheckActivity it opens, under Robolectric on problems from the
 * bundled database. The answer helper builds the intent a wrong answer produces. It also gives the
 * window focus, so the board is sized before any taps. The tests step the record with next, prev
 * and first, and cycle the variations with refer. They then leave with button_next, and on the
 * check screen they play free moves and undo.
 */
package jp.almenia.tsumego;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AnswerActivityTest {

	/** The answer screen of problem id as QuestionActivity starts it, after a wrong answer. */
	private static AnswerActivity answer(int id, int grade, int xyj) {
		MainActivity home = Screens.home();
		Intent intent = new Intent(home, AnswerActivity.class);
		intent.putExtra("id", id);
		intent.putExtra("grade", grade);
		intent.putExtra("datamode", 2);
		intent.putExtra("result", 2);
		intent.putExtra("correct", 0);
		intent.putExtra("incorrect", 1);
		intent.putExtra("xyj", xyj);
		// windowFocusChanged(true) is what sets the board's isiSize, so Screens.tap can hit
		// points.
		return Robolectric.buildActivity(AnswerActivity.class, intent).setup().windowFocusChanged(true).get();
	}

	@Test
	public void answerStepsTheRecordAndReferCyclesTheVariations() {
		// xyj 3 mirrors both x and y. The record itself stays in board coordinates.
		AnswerActivity a = answer(5, 2, 3);
		assertEquals("Tsumego Intermediate Black to kill", a.getTitle().toString());
		GobanView board = a.findViewById(R.id.gobanView2);
		Tejun shown = board.getGobanTejun();
		assertEquals("[ba][aa][ca]", shown.getKifu());
		// readKifu rewinds to move 0 after loading, so next must be pressed to see any move.
		assertEquals(0, shown.getTesu());

		a.findViewById(R.id.next).performClick();
		a.findViewById(R.id.next).performClick();
		a.findViewById(R.id.next).performClick();
		assertEquals(3, shown.getTesu());
		// The last move captured the white group.
		assertEquals(6, shown.getNowToruSu());
		a.findViewById(R.id.prev).performClick();
		assertEquals(2, shown.getTesu());
		// The test expects the hint toast only on the fifth press of first; the four earlier
		// presses leave no toast.
		for (int i = 1; i <= 5; i++) {
			a.findViewById(R.id.first).performClick();
			assertEquals(0, shown.getTesu());
			assertEquals(i == 5 ? "Take the middle of the straight three." : null, ShadowToast.getTextOfLatestToast());
		}

		View refer = a.findViewById(R.id.button_refer);
		// Each refer press loads the next variation, rewound to move 0. After four presses the
		// cycle is back at the main record.
		String[] cycle = { "[ba][ca][aa]", "[aa][ba]", "[ca][ba]", "[ba][aa][ca]" };
		for (String kifu : cycle) {
			refer.performClick();
			assertEquals(kifu, board.getGobanTejun().getKifu());
			assertEquals(0, board.getGobanTejun().getTesu());
		}

		a.findViewById(R.id.button_next).performClick();
		assertTrue(a.isFinishing());
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(QuestionActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(2, next.getIntExtra("grade", 0));
		assertEquals(2, next.getIntExtra("datamode", 0));
	}

	@Test
	public void referIsHiddenWithoutVariations() {
		AnswerActivity a = answer(1, 1, 0);
		assertEquals(View.INVISIBLE, a.findViewById(R.id.button_refer).getVisibility());
	}

	@Test
	public void checkShowsTheSameProblemForFreeMoves() {
		// xyj 6 mirrors y and swaps x and y; Screens.tap turns the board points to the screen the
		// same way.
		AnswerActivity a = answer(1, 1, 6);
		a.findViewById(R.id.button_check).performClick();
		CheckActivity check = Screens.follow(a, CheckActivity.class);
		assertEquals("Tsumego Beginner", check.getTitle().toString());
		GobanView board = check.findViewById(R.id.gobanView3);
		assertEquals(6, board.getXYJ());
		Tejun played = board.getGobanTejun();

		Screens.tap(board, 3, 3);// the white stone
		assertEquals(0, played.getTesu());
		Screens.tap(board, 3, 4);// captures it
		assertEquals(1, played.getNowToruSu());
		// The stone just captured was alone, so a white stone at (3,3) would have no liberty and
		// capture nothing. put refuses it as suicide.
		Screens.tap(board, 3, 3);// white there would have no liberty
		assertEquals(1, played.getTesu());
		Screens.tap(board, 10, 10);
		// CheckActivity sets no QuestionActivity, so moves past the record's length are still
		// taken.
		Screens.tap(board, 11, 11);// more moves than the record holds
		assertEquals(3, played.getTesu());
		check.findViewById(R.id.undo).performClick();
		assertEquals(2, played.getTesu());
	}
}
