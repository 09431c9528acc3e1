/*
 * Checks Goban's capture, undo and redo, its refusal of occupied points and suicide, and
 * GobanView's mapping of taps back through xyj. Stones are placed with setIsi, so they form the
 * position and are not recorded as moves.
 */
package jp.almenia.tsumego;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Point;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GobanTest implements GoConst {

	/**
	 * Each token is a colour letter, B or W, then x and y letters with 'a' = 1. For example, "Wba"
	 * puts a white stone at (2,1).
	 */
	private static Goban goban(String setup) {
		Goban goban = new Goban();
		for (String s : setup.split(" ")) {
			goban.setIsi(new Point(s.charAt(1) - 'a' + 1, s.charAt(2) - 'a' + 1), s.charAt(0) == 'B' ? BLACK : WHITE);
		}
		return goban;
	}

	@Test
	public void captureIsKeptWithTheMoveAndPrevPutsItBack() {
		// Two white stones on the edge with one liberty at (1,1).
		Goban goban = goban("Wba Wca Bbb Bcb Bda");
		// The first put is black. It fills the last liberty of the two white stones, which go into
		// that move's capture list.
		assertTrue(goban.put(new Point(1, 1)));
		assertEquals(EMPTY, goban.getIsi(2, 1));
		assertEquals(EMPTY, goban.getIsi(3, 1));
		assertEquals(2, goban.getTejun().getNowToruSu());

		// prev empties (1,1) and puts the captured stones back in the colour opposite the mover.
		goban.prev();
		assertEquals(EMPTY, goban.getIsi(1, 1));
		assertEquals(WHITE, goban.getIsi(2, 1));
		assertEquals(WHITE, goban.getIsi(3, 1));
		goban.next();
		assertEquals(BLACK, goban.getIsi(1, 1));
		assertEquals(EMPTY, goban.getIsi(3, 1));
	}

	@Test
	public void occupiedPointAndSuicideAreRefused() {
		Goban goban = goban("Wba Wab");
		assertFalse(goban.put(new Point(2, 1)));
		// Black at (1,1) would have no liberty and capture nothing. put empties the point again
		// and records no move.
		assertFalse(goban.put(new Point(1, 1)));
		assertEquals(EMPTY, goban.getIsi(1, 1));
		assertEquals(0, goban.getTejun().getTesu());
		// A move without liberties that captures is no suicide: white's (1,1) takes (2,1).
		goban = goban("Bba Bab Wca Wbb");
		// A black move far away makes white the next to play.
		assertTrue(goban.put(new Point(10, 10)));
		assertTrue(goban.put(new Point(1, 1)));
		assertEquals(EMPTY, goban.getIsi(2, 1));
	}

	@Test
	public void tapIsMappedBackThroughTheOrientation() {
		// Board point (3,4): bit 1 mirrors x to 17, bit 2 mirrors y to 16, bit 4 swaps x and y.
		int[][] screen = { { 0, 3, 4 }, { 1, 17, 4 }, { 2, 3, 16 }, { 4, 4, 3 }, { 7, 16, 17 } };
		for (int[] s : screen) {
			GobanView view = new GobanView(RuntimeEnvironment.getApplication(), null);
			view.setXYJ(s[0]);
			// 400 / 20 gives 20 pixels per line with left 0, so a tap at s*20 lands exactly on
			// that screen point.
			view.setIsiSize(400);
			view.setWidthHeight(400, 400);
			// kaitou false lets taps through. The tap is the first move whatever the orientation,
			// so the kifu reads "[cd]".
			view.readKifu("AW[aa]", false);
			view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, s[1] * 20, s[2] * 20, 0));
			assertEquals("xyj " + s[0], "[cd]", view.getGobanTejun().getKifu());
		}
	}
}
