/*
 * Records a move sequence for a goban. It keeps an ordered list of points, the points captured at
 * each step keyed by 1-based step number, and a cursor tesu that next and prev move within 0..list
 * size. add appends without moving the cursor, and delFrom truncates and pulls the cursor back.
 * Stone colour and capture totals come from step parity and goban.getOkiIsi().
 */
package jp.almenia.tsumego;

import android.graphics.Point;

import java.util.Hashtable;
import java.util.Vector;

public class Tejun implements GoConst{
	private int          tesu;
	private Vector<Point> tejunList;// マウスでクリックした点を記録（手順）
	/**
	 * Steps without captures have no entry, so getToruList returns null for them.
	 */
	private Hashtable<Integer, Vector> toruHash;// マウスでクリックした点を記録（手順ごとに取った石）
	private Goban        goban;

	public Tejun(Goban goban) {
		this.tesu = 0;
		this.tejunList = new Vector<Point>();
        this.toruHash = new Hashtable<Integer, Vector>();
        this.goban = goban;
    }

    public void init() {
        tesu = 0;
        tejunList.removeAllElements();
    	toruHash.clear();
    }

	//現在の手数を返す
	public int getTesu(){
        return tesu;
    }
	//入っている棋譜の最大手数を返す
    public int getKirokuTesu() {
        return tejunList.size();
    }

    /**
     * Returns the new list size as the step number. The point and the captured points are stored
     * as fresh copies.
     */
    public int add(Point p, Vector<Point> toruList) {
		Point point = new Point(p.x, p.y);
		tejunList.addElement(point);
		int step = tejunList.size();

        // パスの場合はここで処理を終える
		if (p.x == 0) {
			return step;
		}

		if (toruList != null && !toruList.isEmpty()) {
	        // 取られた石の座標を保存
			Vector toruBuff = Util.clonePoint(toruList);
			toruHash.put(new Integer(step), toruBuff);
		}
		return step;
	}

	//手数を１進める
    public void next() {
		if (tesu >= tejunList.size()) {
			return;
        }
        tesu++;
    }

	//手数を１戻す
    public void prev() {
        if (tesu <= 0) {
            return;
        }
        tesu--;
    }

    //手数から石の色を返す。
    public byte getIsiIro(int te) {
        // With getOkiIsi() below 2, odd steps are BLACK and even steps WHITE; from 2 on the parity
        // flips. So at tesu 0 without it, getNextIsiIro gives BLACK.
        if (goban.getOkiIsi() < 2) {
        	if (te % 2 == 0) {
        		return WHITE;
        	} else {
        		return BLACK;
        	}
        } else {
        	if (te % 2 == 0) {
        		return BLACK;
        	} else {
        		return WHITE;
        	}
        }
    }

    //現在の石の色を返す。
    public byte getNowIsiIro() {
        return getIsiIro(tesu);
    }

    //次の石の色を返す。
    public byte getNextIsiIro() {
        return (byte)(getNowIsiIro() ^ 3);//1,2なので、XORにより 2,1 が返る
    }

    //現在の着手場所を返す
    public Point getNowLocate() {
        return getLocate(tesu);
    }

    //あるt手目の着手場所を返す
    public Point getLocate(int t) {
        // Step t sits at index t-1, and step 0 or below yields a new (0,0).
        if (t <= 0) {
			return new Point(0, 0);
        } else {
            return (tejunList.elementAt(t - 1));
        }
    }

    //現在のとった石の座標のベクタを返す
    public Vector<Point> getNowToruList() {
        return getToruList(tesu);
    }

    //ある手のとった石の座標のベクタを返す
    public Vector<Point> getToruList(int te) {
		return toruHash.get(new Integer(te));
    }

    //現在の手のあるindexのとった石の座標を返す
    public Point getNowToruPoint(int index) {
        // Precondition: the current step has captures and index is in 1..getNowToruSu().
        return getToruList(tesu).elementAt(index - 1);
    }

    //現在のとった石の数を返す
    public int getNowToruSu(){
        Vector<Point> v = getNowToruList();
        if (v != null) {
            return v.size();
        } else {
            return 0;
        }
    }

    //ある手数以降を棋譜から抹消する。現在の手数も変更される。
    public void delFrom(int t) {
		if (t < 0) {
			return;
		}
		// Removes from the last step down to t+1, dropping each point and its captures; t = 0
		// empties the record.
		for(int i = getKirokuTesu(); i > t; i--) {
			toruHash.remove(new Integer(i));
			tejunList.removeElementAt(i - 1);
		}
		if (t < tesu) {
			tesu = t;
		}
	}

    //指定した色が現在の手数までに取った石の数を返す
    public int getAgeHama(byte aokiIro) {
        int sum = 0;
        int t;

    	//指定した色の着手が偶数手か奇数手かを決める
        if (aokiIro == BLACK) {
            if (goban.getOkiIsi() >= 2)
            	t = 0;
            else
            	t = 1;
        } else {
            if (goban.getOkiIsi() >= 2)
            	t = 1;
            else
            	t = 0;
        }

        for (int i = 1; i <= tesu; i++) {
            Vector v = getToruList(i);
            if ((v != null) && (i % 2 == t)) {
            	sum += v.size();
            }
        }
        return sum;
    }
	//一次元アルファベット２文字でのそれぞれの着手の位置リストを返す
    public String getKifu() {
    	String s = "";
    	for (int i = 0; i < tejunList.size(); i++) {
    		Point p = tejunList.elementAt(i);
    		// Each coordinate becomes a letter with 1 mapping to 'a', so (3, 4) gives [cd].
    		s += "[" + (char)(p.x + 'a' - 1) + (char)(p.y + 'a' - 1) + "]";
    	}
    	return s;
    }
}
