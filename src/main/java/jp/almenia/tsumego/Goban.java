package jp.almenia.tsumego;

import android.graphics.Point;

import java.util.Vector;

/**
 * The stones of one board and the moves played on it. ban[x][y] holds EMPTY, BLACK or WHITE for
 * x and y from 1 to BAN_SIZE. Each move is kept in tejun with the stones it captured, so prev puts
 * them back and next takes them off again.
 */
public class Goban implements GoConst {
	private byte[][] ban;
	private int okiIsi;// 置石の数
	private Tejun tejun;

	public Goban() {
		ban = new byte[BAN_SIZE + 1][BAN_SIZE + 1];
		okiIsi = 0;
		tejun = new Tejun(this);
	}

	public void init() {
		for (int x = 1; x <= BAN_SIZE; x++) {
			for (int y = 1; y <= BAN_SIZE; y++) {
				ban[x][y] = EMPTY;
			}
		}
		tejun.init();
	}

	public int getOkiIsi() {
		return okiIsi;
	}

	public Tejun getTejun() {
		return tejun;
	}

	public byte getIsi(int x, int y) {
		return ban[x][y];
	}

	//問題の配置の石を置く
	public void setIsi(Point p, byte iro) {
		ban[p.x][p.y] = iro;
	}

	/**
	 * Plays the next move at p in the colour Tejun gives. Refuses an occupied point and a suicide.
	 * Moves recorded after the current one are dropped first. x 0 is a pass.
	 */
	public boolean put(Point p) {
		byte iro = tejun.getNextIsiIro();
		Vector<Point> toruList = new Vector<Point>();
		if (p.x != 0) {
			if (ban[p.x][p.y] != EMPTY) {
				return false;
			}
			ban[p.x][p.y] = iro;
			for (Point q : getTonari(p)) {
				if (ban[q.x][q.y] != (iro ^ 3)) {
					continue;
				}
				Vector<Point> ren = getRen(q);
				if (!hasKokyu(ren)) {
					for (Point t : ren) {
						ban[t.x][t.y] = EMPTY;
						toruList.addElement(t);
					}
				}
			}
			// 自殺手は打てない
			if (toruList.isEmpty() && !hasKokyu(getRen(p))) {
				ban[p.x][p.y] = EMPTY;
				return false;
			}
		}
		tejun.delFrom(tejun.getTesu());
		tejun.add(p, toruList);
		tejun.next();
		return true;
	}

	//記録された次の手を打つ
	public void next() {
		int te = tejun.getTesu() + 1;
		if (te > tejun.getKirokuTesu()) {
			return;
		}
		Point p = tejun.getLocate(te);
		if (p.x != 0) {
			ban[p.x][p.y] = tejun.getIsiIro(te);
		}
		setIsi(tejun.getToruList(te), EMPTY);
		tejun.next();
	}

	//現在の手を戻し、取った石を元に戻す
	public void prev() {
		if (tejun.getTesu() <= 0) {
			return;
		}
		Point p = tejun.getNowLocate();
		if (p.x != 0) {
			ban[p.x][p.y] = EMPTY;
		}
		setIsi(tejun.getNowToruList(), (byte)(tejun.getNowIsiIro() ^ 3));
		tejun.prev();
	}

	private void setIsi(Vector<Point> list, byte iro) {
		if (list == null) {
			return;
		}
		for (Point p : list) {
			ban[p.x][p.y] = iro;
		}
	}

	//盤上の隣の点
	private Vector<Point> getTonari(Point p) {
		Vector<Point> v = new Vector<Point>();
		if (p.x > 1) v.addElement(new Point(p.x - 1, p.y));
		if (p.x < BAN_SIZE) v.addElement(new Point(p.x + 1, p.y));
		if (p.y > 1) v.addElement(new Point(p.x, p.y - 1));
		if (p.y < BAN_SIZE) v.addElement(new Point(p.x, p.y + 1));
		return v;
	}

	//pとつながった同じ色の石
	private Vector<Point> getRen(Point p) {
		Vector<Point> ren = new Vector<Point>();
		ren.addElement(p);
		for (int i = 0; i < ren.size(); i++) {
			for (Point q : getTonari(ren.elementAt(i))) {
				if (ban[q.x][q.y] == ban[p.x][p.y] && !ren.contains(q)) {
					ren.addElement(q);
				}
			}
		}
		return ren;
	}

	//呼吸点があるか
	private boolean hasKokyu(Vector<Point> ren) {
		for (Point p : ren) {
			for (Point q : getTonari(p)) {
				if (ban[q.x][q.y] == EMPTY) {
					return true;
				}
			}
		}
		return false;
	}
}
