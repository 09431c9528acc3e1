/*
 * Static helpers: openFile opens the asset joseki.dat into a shared static stream, closeFile
 * closes it, and exceptions from either are ignored. clonePoint builds a new Vector of new Point
 * copies.
 */
package jp.almenia.tsumego;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Point;

import java.io.InputStream;
import java.util.Vector;

public class Util {
	private static InputStream is;
	private static AssetManager as;

	private Util(){}

	static void openFile(Context context) {
		as = context.getAssets();
		try {
			is = as.open("joseki.dat");
		} catch (Exception e) {
		}
	}

	static void closeFile() {
		try {
			is.close();
		} catch (Exception e) {
		}
	}

	//Pointを丸ごとコピーするためのメソッド
	static Vector clonePoint(Vector v) {
		Vector vc = new Vector();
		for (int i = 0; i < v.size(); i++) {
			Point p = (Point)v.elementAt(i);
			vc.addElement(new Point(p.x, p.y));
		}
		return vc;
	}
}
