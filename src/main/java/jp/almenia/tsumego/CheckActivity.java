/*
 * Loads one problem's record from the test table, using the id, grade and xyj extras, and lets the
 * player try any moves on it. onCreate places the problem stones through readKifu(kifu, false),
 * which also rewinds the board. onWindowFocusChanged sizes the board once the view has its
 * dimensions. An undo click steps the board's played moves back by one. The view gets no
 * QuestionActivity, so taps are not capped at the record's length.
 */
package jp.almenia.tsumego;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

/**
 * Shows the problem of the given _id in the orientation xyj, where the player tries moves freely
 * and takes them back with undo.
 */
public class CheckActivity extends Activity implements View.OnClickListener {
	private GobanView gobanView;
	private ImageView undo;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.check);

		gobanView = (GobanView) findViewById(R.id.gobanView3);
		undo = (ImageView) findViewById(R.id.undo);
		undo.setOnClickListener(this);

		int id = 0;
		int grade = 0;
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			id = extras.getInt("id");
			grade = extras.getInt("grade");
			gobanView.setXYJ(extras.getInt("xyj"));
		}
		// Only grades 1 to 3 set a title; any other grade leaves the activity's default title.
		if (grade == 1) {
			setTitle(getString(R.string.app_name) + " " + getString(R.string.title1));
		} else if (grade == 2) {
			setTitle(getString(R.string.app_name) + " " + getString(R.string.title2));
		} else if (grade == 3) {
			setTitle(getString(R.string.app_name) + " " + getString(R.string.title3));
		}

		// Only the kifu is read, so the database is closed again at once.
		SQLiteDatabase db = new DBHelper(this).getWritableDatabase();
		Cursor c = db.rawQuery("select kifu from test where _id = ?", new String[] { String.valueOf(id) });
		// With no row for the id, the board stays empty.
		if (c.moveToFirst()) {
			gobanView.init();
			gobanView.readKifu(c.getString(0), false);
		}
		c.close();
		db.close();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Width and height are still 0 before layout, and while isiSize is 0 the view draws no
		// board and ignores taps. setIsiSize must run before setWidthHeight, because
		// setWidthHeight shrinks isiSize to fit the height.
		int width = gobanView.getWidth();
		int height = gobanView.getHeight();
		gobanView.setIsiSize(width);
		gobanView.setWidthHeight(width, height);
		gobanView.invalidate();
	}

	@Override
	public void onClick(View v) {
		if (v == undo) {
			gobanView.cancel();
		}
	}
}
