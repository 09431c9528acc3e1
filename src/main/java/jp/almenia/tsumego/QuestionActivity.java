/*
 * Runs one problem screen for a grade. It picks a problem from the SQLite table test and hands its
 * kifu string to gobanView. When the answer button is pressed, it compares the moves played
 * against the problem's sequence, stores the outcome, schedules when the problem comes back,
 * starts AnswerActivity and finishes. Problems whose nexttime has passed come first, then problems
 * with correct = 0. When neither exists, the screen shows when the next one is due and every click
 * closes it. The achievement rate at the top is recomputed from the same table on create and on
 * each resume.
 */
package jp.almenia.tsumego;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.graphics.Point;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.Calendar;
import java.util.Locale;
import java.util.Random;

public class QuestionActivity extends Activity implements View.OnClickListener{
	// カスタムビュークラス
	private GobanView     gobanView;
	private Button        answerButton;
	private ImageView     view_back;
	private ImageView     undo;
	private TextView      question;
	private TextView      comment;
	private TextView      achive;
	private ProgressBar   progressBar;
	private DBHelper      dbHelper;
	private SQLiteDatabase db;
	/**
	 * _id of the problem on screen. pastQuestion or firstQuestion sets it, and updateRecord uses
	 * it to read and write that row.
	 */
	private int id = 0;
	private String q1;
	private String memo;
	private String kifu2;
	/**
	 * Set once no problem is available. From then on onClick finishes on any registered click.
	 */
	private boolean return_flg = false;
	/**
	 * correct and incorrect hold the row's counters as written by updateRecord, and are forwarded
	 * to AnswerActivity.
	 */
	private int correct;
	private int incorrect;
	/**
	 * When datamode is 1, the problem queries also select the a2 and a3 columns.
	 */
	private int datamode = 0;
	/**
	 * Every query filters on grade. It stays 0 when the intent carries no extras, and then no
	 * title suffix is set.
	 */
	private int grade;
	/**
	 * Random value in 0..7 drawn in onCreate. It is given to gobanView and also forwarded to
	 * AnswerActivity, so both screens get the same value.
	 */
	private int xyj = -1;
	private LinearLayout layout_banner;
    private AdView adView;
	private Locale locale;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // レイアウトから呼び出す
        setContentView(R.layout.question);

        // XMLにより定義したカスタムビューのIDからクラスを取得
        gobanView =(GobanView)findViewById(R.id.gobanView1);
        answerButton =(Button)findViewById(R.id.button1);
        view_back = (ImageView) findViewById(R.id.imageBack);
        undo =(ImageView)findViewById(R.id.undo);
        question =(TextView)findViewById(R.id.q1);
        comment =(TextView)findViewById(R.id.comment);
        achive =(TextView)findViewById(R.id.achieve);
        progressBar =(ProgressBar)findViewById(R.id.progress);
        layout_banner = (LinearLayout) findViewById(R.id.layout_banner);
        
        //クリックされたときのリスナとして自分自身を登録
        answerButton.setOnClickListener(this);
        view_back.setOnClickListener(this);
        undo.setOnClickListener(this);
        question.setOnClickListener(this);
        gobanView.setQuestionActivity(this);
        
        Random rnd = new Random();
        xyj = rnd.nextInt(8);
        gobanView.setXYJ(xyj);

		// ロケール（言語）指定
		locale = Locale.getDefault();

        //データーベースのOpen
        dbHelper = new DBHelper(this);
        // Opened before achievement() and nextQuestion(), which both query db, and closed in
        // onDestroy.
        db = dbHelper.getWritableDatabase();

    	// grade and datamode must be read before the queries below run, because every query is
    	// built from them.
    	Bundle extras = getIntent().getExtras();
    	if (extras != null) {
    		grade = extras.getInt("grade");
    		datamode = extras.getInt("datamode");
    	}
    	if (grade == 1) {
    		setTitle(getString(R.string.app_name) + " " + getString(R.string.title1));
    	} else if (grade == 2) {
    		setTitle(getString(R.string.app_name) + " " + getString(R.string.title2));
    	} else if (grade == 3) {
    		setTitle(getString(R.string.app_name) + " " + getString(R.string.title3));
    	}
    	
        // 成果の表示
        achievement();

        //最初の問題を表示する
        nextQuestion();

        advertise();
	}

	private void advertise(){
		TextView tv1 =new TextView(this);
        TextView tv2 =new TextView(this);

		// The two empty TextViews share weight 1 and flank the AdView, so they take equal parts of
		// the spare width and the banner sits centred.
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		param.weight = 1.0f;

		adView = new AdView(this);
     	adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
     	adView.setAdSize(AdSize.BANNER);

     	layout_banner.addView(tv1, param);
     	layout_banner.addView(adView);
     	layout_banner.addView(tv2, param);

     	AdRequest adRequest =new AdRequest.Builder().build();
     	adView.loadAd(adRequest);
	}
    @Override
    //アクティビティ再開時に呼び出される
    protected void onResume(){
        if (adView != null) {
    		adView.resume();
        }
		super.onResume();

		// The rate is recomputed on each resume, so it reflects nexttime values that have come due
		// or were changed while another screen was in front.
		if (db == null) {
			return;
		}

        // 成果の表示
        achievement();
     }
    @Override
	protected void onPause() {
        if (adView != null) {
              adView.pause();
        }
        super.onPause();
    }
    @Override
    protected void onDestroy() { // アクティビティ終了後
        if (adView != null) {
              adView.destroy();
        }
		// Errors while closing are swallowed so that super.onDestroy() still runs.
		try {
			if ( db != null) {
				db.close();
			}
		} catch(SQLiteException e) {
		}
		super.onDestroy();
  	}
    @Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// The view has a real size only after layout, so the stone size and dimensions are set
		// here rather than in onCreate. This runs on focus loss as well as gain.
		int width = gobanView.getWidth();
		int height = gobanView.getHeight();

		// 石のサイズを設定
		gobanView.setIsiSize(width);
		gobanView.setWidthHeight(width, height);

		//全更新を命令
		gobanView.invalidate();
	}
	@Override
	public void onClick(View v) {
		// return_flg is tested before the view checks, so once no problem is left, the back arrow,
		// undo and the question text all close the screen too.
		if (return_flg) {
			finish();
		} else if (v == view_back) {
			finish();
		} else if (v == undo) {
			gobanView.cancel();
		} else if (v == question) {
			// Tapping the question text shows the memo column of the current problem.
			Toast.makeText(this, memo, Toast.LENGTH_SHORT).show();
		} else if (v == answerButton) {
			// setResult writes the outcome to the database first, so the correct and incorrect
			// values put into the intent are already the updated counters.
			int result = setResult();
	    	Intent intent = new Intent(this, AnswerActivity.class);
	    	intent.putExtra("id", id);
	    	intent.putExtra("grade", grade);
	    	intent.putExtra("datamode", datamode);
	    	intent.putExtra("result", result);
	    	intent.putExtra("correct", correct);
	    	intent.putExtra("incorrect", incorrect);
	    	intent.putExtra("xyj", xyj);
        	startActivity(intent);
        	finish();
		}
	}

	// 結果 1: 正解, 2: 不正解, 0: 着手なし
	private int setResult() {
		// Compares, for each step 1..mondaiTejun.getTesu(), the point in gobanView.getTejun() with
		// the one in gobanView.getGobanTejun(), and the first mismatch gives 2. Example: with 3
		// steps where step 2 differs, the loop stops at i = 2 with result 2. Only as many steps as
		// mondaiTejun holds are compared.
		Tejun kyokuTejun = gobanView.getTejun();
		Tejun mondaiTejun = gobanView.getGobanTejun();
		int result = 1;
		int tesu = mondaiTejun.getTesu();
		// No steps recorded gives 0, which updateRecord handles like a wrong answer (any result
		// other than 1).
		if (tesu == 0) {
			result = 0;
		} else {
			for (int i = 1; i <= tesu; i++) {
				Point p1 = kyokuTejun.getLocate(i);
				Point p2 = mondaiTejun.getLocate(i);
				if ((p1.x != p2.x) || (p1.y != p2.y) ) {
					result = 2;
					break;
				}
			}
		}

		updateRecord(result);
		return result;
	}
	// 次の問題をデータベースから読み込む
	private void nextQuestion() {
		// 過去に出題された問題が出題期限になったか検索
		String kifu = pastQuestion();
		// A due problem takes priority, and an unsolved one is drawn only when none is due.
		if (kifu == null) {
			// 正解数が0の問題からランダムに引っ張り出す
			kifu = firstQuestion();
		}
		// Neither query found a row. The screen shows when the earliest problem of this grade is
		// due, flags gobanView, and turns the answer button into a way back. The label is chosen
		// by device language, with English otherwise.
		if (kifu == null) {
			nextQuestionTime();
			gobanView.setQuestionNone(true);
			String backMessage = "Back to Menu";
			if (locale.equals(Locale.JAPANESE) | locale.equals(Locale.JAPAN)) {
				backMessage = "メニューに戻る";
			} else if (locale.getLanguage().equals("ko")) {
				backMessage = "메뉴로 돌아 가기";
			} else if (locale.getLanguage().equals("zh")) {
				backMessage = "我返回到菜單";
			} else if (locale.getLanguage().equals("ru")) {
				backMessage = "Я возвращаюсь в меню";
			} else if (locale.getLanguage().equals("uk")) {
				backMessage = "Я повертаюся в меню";
			} else if (locale.getLanguage().equals("th")) {
				backMessage = "ผมกลับไปที่เมนู";
			} else if (locale.getLanguage().equals("in")) {
				backMessage = "Saya kembali ke menu";
			} else if (locale.getLanguage().equals("es")) {
				backMessage = "Regrese al menú";
			} else if (locale.getLanguage().equals("ar")) {
				backMessage = "أعود إلى القائمة";
			} else if (locale.getLanguage().equals("pt")) {
				backMessage = "Eu voltar para o menu";
			} else if (locale.getLanguage().equals("fr")) {
				backMessage = "Je reviens au menu";
			} else if (locale.getLanguage().equals("de")) {
				backMessage = "Ich kehre zum Menü";
			} else if (locale.getLanguage().equals("it")) {
				backMessage = "Torno al menu";
			} else if (locale.getLanguage().equals("tr")) {
				backMessage = "Ben menüye dönmek";
			}
			answerButton.setText(backMessage);
			undo.setVisibility(View.INVISIBLE);
			return_flg = true;
			return;
		}
		gobanView.init();
		gobanView.readKifu(kifu, false);
	}
	// ボタンの押下状状態を決定
	public void setButtonEnabled(boolean isEnabled, String msg) {
		answerButton.setEnabled(isEnabled);
		answerButton.invalidate();
		comment.setText(msg);
		comment.invalidate();
	}
	// 過去に出題された問題が出題期限になったか検索
	private String pastQuestion() {
		// nexttime is text in the getDateStr format, so comparing it as a string with <= gives
		// chronological order. With limit 1 and no order by, whichever due row SQLite returns
		// first is used.
		String dateStr = getDateStr(Calendar.getInstance());
		String sql = "select _id, q1, kifu, memo";
		if (datamode == 1) {
			sql += ", a2, a3";
		}
		sql += " from test";
		sql += " where grade = " + grade;
		sql += " and nexttime <= '" + dateStr + "'";
		sql += " limit 1";

		Cursor c = db.rawQuery(sql, null);
		int count = c.getCount();
		if (count == 0) {
			c.close();
			return null;
		}
		c.moveToFirst();
		// Columns are read by position: 0 _id, 1 q1, 2 kifu, 3 memo, and with datamode 1 the a2
		// column at index 4.
		id = c.getInt(0);
		q1 = c.getString(1);
		String kifu = c.getString(2);
		memo = c.getString(3);
		// Cleared first so a kifu2 from an earlier problem never remains when datamode is not 1.
		kifu2 = "";
		if (datamode == 1) {
			kifu2 = c.getString(4);
		}
		question.setText(q1);
		c.close();
		return kifu;
	}
	// 正解数が0の問題からランダムに引っ張り出す
	private String firstQuestion() {
		String sql = "select _id, q1, kifu, memo";
		if (datamode == 1) {
			sql += ", a2, a3";
		}
		sql += " from test";
		sql += " where grade = " + grade;
		// Matches problems never answered correctly, and also those reset to 0 by a miss in
		// updateRecord. At most 20 rows are fetched.
		sql += " and correct = 0";
		sql += " limit 20";

		Cursor c = db.rawQuery(sql, null);
		int count = c.getCount();
		if (count == 0) {
			c.close();
			return null;
		}
		Random rnd = new Random();
		// r is uniform in 0..count-1 and the cursor advances r rows. For example, with 7 rows, r =
		// 4 lands on the fifth.
		int r = rnd.nextInt(count);
		c.moveToFirst();
		for (int i = 0; i < r; i++) {
			c.moveToNext();
		}
		id = c.getInt(0);
		q1 = c.getString(1);
		String kifu = c.getString(2);
		memo = c.getString(3);
		kifu2 = "";
		if (datamode == 1) {
			kifu2 = c.getString(4);
		}
		question.setText(q1);
		c.close();
		return kifu;
	}
	// 次の問題の出題時刻を表示
	private void nextQuestionTime() {
		String sql = "select nexttime from test";
		sql += " where grade = " + grade;
		// Sorting the text column gives the earliest due time because getDateStr produces
		// fixed-width, most-significant-first strings.
		sql += " order by nexttime";
		sql += " limit 1";

		Cursor c = db.rawQuery(sql, null);
		int count = c.getCount();
		// A grade with no rows leaves comment unchanged.
		if (count == 0) {
			c.close();
			return;
		}
		c.moveToFirst();
		String nexttime = c.getString(0);
		c.close();
		if (locale.equals(Locale.JAPANESE) | locale.equals(Locale.JAPAN)) {
			comment.setText("次に出題されるのは " + nexttime + " です。");
		}else if (locale.getLanguage().equals("ko")) {
			comment.setText("다음 출제되는 것은 " + nexttime + "입니다.");
		} else if (locale.getLanguage().equals("zh")) {
			comment.setText("問題下面是 " + nexttime);
		} else if (locale.getLanguage().equals("ru")) {
			comment.setText("Будьте вопросов является следующий " + nexttime);
		} else if (locale.getLanguage().equals("uk")) {
			comment.setText("Будьте питань є наступний " + nexttime);
		} else if (locale.getLanguage().equals("th")) {
			comment.setText("ต่อไปนี้เป็นคำถามคือ " + nexttime);
		} else if (locale.getLanguage().equals("in")) {
			comment.setText("Jadilah pertanyaan berikut adalah " + nexttime);
		} else if (locale.getLanguage().equals("es")) {
			comment.setText("Sea preguntas siguientes es " + nexttime);
		} else if (locale.getLanguage().equals("ar")) {
			comment.setText(nexttime + "تكون الأسئلة التالية هو ");
		} else if (locale.getLanguage().equals("pt")) {
			comment.setText("Seja questões seguintes são" + nexttime + ".");
		} else if (locale.getLanguage().equals("fr")) {
			comment.setText("Soyez questions suivantes est " + nexttime + ".");
		} else if (locale.getLanguage().equals("de")) {
			comment.setText("Seien Sie Fragen nach ist " + nexttime + " .");
		} else if (locale.getLanguage().equals("it")) {
			comment.setText("Essere domande che segue è " + nexttime + " .");
		} else if (locale.getLanguage().equals("tr")) {
			comment.setText("Aşağıdaki sorular olun " + nexttime + " .");
		} else {
			comment.setText("Next question time is " + nexttime + " .");
		}
	}
	// 指定されたカレンダーから日時文字列を作成
	private String getDateStr(Calendar now) {
		// Local time fields. MONTH is zero-based, hence the + 1.
		int nen = now.get(Calendar.YEAR);
		int tuki = now.get(Calendar.MONTH) + 1;
		int hi = now.get(Calendar.DAY_OF_MONTH);
		int ji = now.get(Calendar.HOUR_OF_DAY);
		int hun = now.get(Calendar.MINUTE);
		int byou = now.get(Calendar.SECOND);
		// Locale.US keeps ASCII digits, and the zero padding keeps the width fixed, which the SQL
		// text comparisons on nexttime rely on.
		return String.format(Locale.US, "%04d-%02d-%02d %02d:%02d:%02d", nen, tuki, hi, ji, hun, byou);
	}
	// 成否結果を記録
	private void updateRecord(int result) {
		// Counters are read fresh from the row. A correct answer adds 1 to correct. Any other
		// result resets correct to 0 and adds 1 to incorrect. The fields keep the new values for
		// AnswerActivity.
		String sql = "select correct, incorrect from test";
		sql += " where _id = " + id;
		Cursor c = db.rawQuery(sql, null);
		c.moveToFirst();
		correct = c.getInt(0);
		incorrect = c.getInt(1);
		c.close();

		ContentValues values = new ContentValues();
		if (result == 1) {
			correct++;
			values.put("correct", correct);
		} else {
			correct = 0;
			values.put("correct", correct);
			
			incorrect++;
			values.put("incorrect", incorrect);
		}
		// The due time is derived from the updated counters, so a wrong answer always brings the
		// problem back 10 minutes later.
		values.put("nexttime", getNextTime(correct, incorrect));

		db.update("test", values, "_id = " + id, null);
	}
	// 成否結果から次回表示日時を決定
	private String getNextTime(int correct, int incorrect) {
		Calendar now = Calendar.getInstance();
		getDateStr(now);
		// Intervals grow with the run of correct answers, but only after a problem has been missed
		// at least once; with incorrect 0 it goes 3 months out. Example: a miss gives 10 minutes,
		// then correct 1 gives 1 hour, 2 gives 1 day, 3 to 9 give 2, 4, 6, 8, 10, 15 and 30 days,
		// and 10 or more gives 3 months.
		if (incorrect == 0) {
			now.add(Calendar.MONTH, 3);
		} else if (correct == 0) {
			now.add(Calendar.MINUTE, 10);
		} else if (correct == 1) {
			now.add(Calendar.HOUR, 1);
		} else if (correct == 2) {
			now.add(Calendar.DAY_OF_MONTH, 1);
		} else if (correct == 3) {
			now.add(Calendar.DAY_OF_MONTH, 2);
		} else if (correct == 4) {
			now.add(Calendar.DAY_OF_MONTH, 4);
		} else if (correct == 5) {
			now.add(Calendar.DAY_OF_MONTH, 6);
		} else if (correct == 6) {
			now.add(Calendar.DAY_OF_MONTH, 8);
		} else if (correct == 7) {
			now.add(Calendar.DAY_OF_MONTH, 10);
		} else if (correct == 8) {
			now.add(Calendar.DAY_OF_MONTH, 15);
		} else if (correct == 9) {
			now.add(Calendar.DAY_OF_MONTH, 30);
		} else {
			now.add(Calendar.MONTH, 3);
		}
		return getDateStr(now);
	}
	// 成果の表示
	private void achievement() {
		// The rate is the share of this grade's problems whose nexttime is after now. Example: 40
		// problems with 10 scheduled ahead gives 100*10/40.0 = 25.0, shown as 25.0% with progress
		// 25.
		String dateStr = getDateStr(Calendar.getInstance());

		// 問題数を数える
		String sql = "select count(*) from test";
		sql += " where grade = " + grade;
		Cursor c = db.rawQuery(sql, null);
		c.moveToFirst();
		int maxCount = c.getInt(0);
		c.close();

		//次回出題日時が現在より後の件数
		sql = "select count(*) from test";
		sql += " where nexttime > '" + dateStr + "'";
		sql += " and grade = " + grade;
		c = db.rawQuery(sql, null);
		c.moveToFirst();
		int nowCount = c.getInt(0);
		c.close();

		//成就率の計算
		double age = 100 * nowCount / (double)maxCount;

		//凡例の表示
		String ageStr = String.format("%.1f", age);
		// ageStr uses the default locale's decimal separator, because format gets no Locale. The
		// label stays "AQ : " for languages not listed.
		String achiveStr = "AQ : ";
		if (locale.equals(Locale.JAPANESE) | locale.equals(Locale.JAPAN)) {
			achiveStr = "達成率：";
		} else if (locale.getLanguage().equals("ko")) {
			achiveStr = "달성율：";
		} else if (locale.getLanguage().equals("zh")) {
			achiveStr = "成就率：";
		} else if (locale.getLanguage().equals("ru")) {
			achiveStr = "Достижение скорости：";
		} else if (locale.getLanguage().equals("uk")) {
			achiveStr = "досягнення швидкості：";
		} else if (locale.getLanguage().equals("th")) {
			achiveStr = "อัตราผลสัมฤทธิ์ทางการเรียน：";
		} else if (locale.getLanguage().equals("in")) {
			achiveStr = "tingkat prestasi：";
		} else if (locale.getLanguage().equals("es")) {
			achiveStr = "tasa de Logro：";
		} else if (locale.getLanguage().equals("ar")) {
			achiveStr = "معدل الإنجاز";
		} else if (locale.getLanguage().equals("pt")) {
			achiveStr = "taxa de realização：";
		} else if (locale.getLanguage().equals("fr")) {
			achiveStr = "taux de réalisation：";
		} else if (locale.getLanguage().equals("de")) {
			achiveStr = "Achievement-Rate：";
		} else if (locale.getLanguage().equals("it")) {
			achiveStr = "tasso di realizzazione：";
		} else if (locale.getLanguage().equals("tr")) {
			achiveStr = "başarı oranı：";
		}
		achive.setText(achiveStr + ageStr + "%");
		// The cast truncates, so 24.9 puts the bar at 24.
		progressBar.setProgress((int)age);
	}
}
