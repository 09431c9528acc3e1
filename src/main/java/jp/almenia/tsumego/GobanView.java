package jp.almenia.tsumego;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Draws the board of one screen and takes the player's taps. readKifu(kifu, false) shows the
 * problem, keeps the record's moves in tejun and lets taps play into the Goban's Tejun;
 * readKifu(kifu, true) loads the record into the Goban's Tejun to step through with next and prev.
 * xyj turns the board for display and taps alike: bit 1 mirrors x, bit 2 mirrors y, bit 4 swaps
 * x and y.
 */
public class GobanView extends View implements GoConst {
	private Goban goban;
	private Tejun tejun;// 問題の正解手順
	private QuestionActivity questionActivity;
	private int xyj;
	private int isiSize;// 石の直径（線の間隔）
	private int left;// 盤の左端
	private boolean questionNone;
	private boolean kaitou;// 解答の再生中はタップを受け付けない
	private Paint paint;

	public GobanView(Context context, AttributeSet attrs) {
		super(context, attrs);
		goban = new Goban();
		tejun = new Tejun(goban);
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	}

	public void setQuestionActivity(QuestionActivity questionActivity) {
		this.questionActivity = questionActivity;
	}

	public void setXYJ(int xyj) {
		this.xyj = xyj;
	}

	public int getXYJ() {
		return xyj;
	}

	public Tejun getTejun() {
		return tejun;
	}

	public Tejun getGobanTejun() {
		return goban.getTejun();
	}

	public void init() {
		goban.init();
		tejun.init();
	}

	public void setQuestionNone(boolean questionNone) {
		this.questionNone = questionNone;
		invalidate();
	}

	public void setIsiSize(int width) {
		isiSize = width / (BAN_SIZE + 1);
	}

	// The board stays square: it shrinks to a view lower than it is wide and is centred across.
	public void setWidthHeight(int width, int height) {
		if (isiSize * (BAN_SIZE + 1) > height) {
			isiSize = height / (BAN_SIZE + 1);
		}
		left = (width - isiSize * (BAN_SIZE + 1)) / 2;
	}

	/**
	 * Reads AB[..] and AW[..] as the problem's stones and ;B[..];W[..] as the moves, two letters
	 * each with 'a' = 1, x then y. The moves' colours alternate from black.
	 */
	public void readKifu(String kifu, boolean kaitou) {
		this.kaitou = kaitou;
		String name = "";
		for (int i = 0; i < kifu.length(); i++) {
			char c = kifu.charAt(i);
			if (Character.isUpperCase(c)) {
				name = (i > 0 && Character.isUpperCase(kifu.charAt(i - 1))) ? name + c : "" + c;
			} else if (c == '[') {
				int end = kifu.indexOf(']', i);
				Point p = new Point(0, 0);// パス
				if (end - i > 2) {
					p = new Point(kifu.charAt(i + 1) - 'a' + 1, kifu.charAt(i + 2) - 'a' + 1);
				}
				i = end;
				if (name.equals("AB")) {
					goban.setIsi(p, BLACK);
				} else if (name.equals("AW")) {
					goban.setIsi(p, WHITE);
				} else if (kaitou) {
					goban.put(p);
				} else {
					tejun.add(p, null);
				}
			}
		}
		prevAll();
	}

	public void next() {
		goban.next();
		invalidate();
	}

	public void prev() {
		goban.prev();
		invalidate();
	}

	public void prevAll() {
		while (goban.getTejun().getTesu() > 0) {
			goban.prev();
		}
		invalidate();
	}

	//最後の着手を取り消す
	public void cancel() {
		prev();
	}

	//盤の座標を画面の座標に
	private Point toGamen(int x, int y) {
		if ((xyj & 1) != 0) x = BAN_SIZE + 1 - x;
		if ((xyj & 2) != 0) y = BAN_SIZE + 1 - y;
		return (xyj & 4) != 0 ? new Point(y, x) : new Point(x, y);
	}

	//画面の座標を盤の座標に
	private Point toBan(int x, int y) {
		if ((xyj & 4) != 0) {
			int t = x;
			x = y;
			y = t;
		}
		if ((xyj & 1) != 0) x = BAN_SIZE + 1 - x;
		if ((xyj & 2) != 0) y = BAN_SIZE + 1 - y;
		return new Point(x, y);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (isiSize == 0) {
			return;
		}
		int size = isiSize * (BAN_SIZE + 1);
		paint.setColor(0xFFDCB35C);
		canvas.drawRect(left, 0, left + size, size, paint);
		paint.setColor(Color.BLACK);
		for (int i = 1; i <= BAN_SIZE; i++) {
			canvas.drawLine(left + isiSize, i * isiSize, left + BAN_SIZE * isiSize, i * isiSize, paint);
			canvas.drawLine(left + i * isiSize, isiSize, left + i * isiSize, BAN_SIZE * isiSize, paint);
		}
		if (questionNone) {
			return;
		}
		float r = isiSize / 2f;
		for (int x = 1; x <= BAN_SIZE; x++) {
			for (int y = 1; y <= BAN_SIZE; y++) {
				byte iro = goban.getIsi(x, y);
				if (iro == EMPTY) {
					continue;
				}
				Point g = toGamen(x, y);
				paint.setColor(Color.BLACK);
				canvas.drawCircle(left + g.x * isiSize, g.y * isiSize, r, paint);
				if (iro == WHITE) {
					paint.setColor(Color.WHITE);
					canvas.drawCircle(left + g.x * isiSize, g.y * isiSize, r - 1, paint);
				}
			}
		}
	}

	/**
	 * A tap plays at the nearest point. With a QuestionActivity set, no more moves than the record
	 * holds are taken, and the last one enables the answer button.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() != MotionEvent.ACTION_DOWN || questionNone || kaitou || isiSize == 0) {
			return false;
		}
		int x = Math.round((event.getX() - left) / isiSize);
		int y = Math.round(event.getY() / isiSize);
		if (x < 1 || x > BAN_SIZE || y < 1 || y > BAN_SIZE) {
			return false;
		}
		Tejun gobanTejun = goban.getTejun();
		if (questionActivity != null && gobanTejun.getTesu() >= tejun.getKirokuTesu()) {
			return true;
		}
		if (goban.put(toBan(x, y))) {
			invalidate();
			if (questionActivity != null && gobanTejun.getTesu() == tejun.getKirokuTesu()) {
				questionActivity.setButtonEnabled(true, "Press the answer button.");
			}
		}
		return true;
	}
}
