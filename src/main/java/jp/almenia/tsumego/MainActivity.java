/*
 * Home screen of a tsumego drill app: it opens the SQLite database, seeding it from a bundled
 * asset when it holds at most one table, and picks a data mode from the tables' CREATE statements.
 * On each resume it shows, for grades 1 to 3, the share of questions whose next review time is
 * still in the future, as a label and a progress bar. The three grade buttons start
 * QuestionActivity with the grade and data mode as extras. A banner ad sits at the bottom, and an
 * interstitial ad is shown before each navigation when one is loaded.
 */
package jp.almenia.tsumego;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;
import java.util.Locale;

public class MainActivity extends Activity implements View.OnClickListener {

	private Button button1;
	private Button button2;
	private Button button3;
	private TextView achieve1;
	private TextView achieve2;
	private TextView achieve3;
	private ProgressBar progressBar1;
	private ProgressBar progressBar2;
	private ProgressBar progressBar3;
	private LinearLayout layout_banner;

	private ImageView view_menu;
	
	private SQLiteDatabase db;
	/**
	 * Opened in onCreate and kept open until onDestroy; achievement_kyu reads from db on every
	 * resume.
	 */
	private DBHelper dbHelper;

	// 0: original, 1: a3, 2: a4
	private int datamode = 0;
	private InterstitialAd interstitialAd;
	private Locale locale;

	private AdView adView;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		
		button1 = (Button) findViewById(R.id.button1);
		button2 = (Button) findViewById(R.id.button2);
		button3 = (Button) findViewById(R.id.button3);
		achieve1 = (TextView) findViewById(R.id.achieve1);
		achieve2 = (TextView) findViewById(R.id.achieve2);
		achieve3 = (TextView) findViewById(R.id.achieve3);
		progressBar1 = (ProgressBar) findViewById(R.id.progress1);
		progressBar2 = (ProgressBar) findViewById(R.id.progress2);
		progressBar3 = (ProgressBar) findViewById(R.id.progress3);
		layout_banner = (LinearLayout) findViewById(R.id.layout_banner1);
		view_menu = (ImageView) findViewById(R.id.imageMenu);
		

		
		button1.setOnClickListener(this);
		button2.setOnClickListener(this);
		button3.setOnClickListener(this);
		view_menu.setOnClickListener(this);
		
		dbHelper = new DBHelper(this);
		db = dbHelper.getWritableDatabase();

		String query = "SELECT * FROM sqlite_master WHERE type='table'";
		Cursor cursor = db.rawQuery(query, null);
		int rowCnt = cursor.getCount();
		// At most one entry in sqlite_master is taken to mean an unpopulated database, so the
		// bundled copy overwrites the file before it is reopened.
		if(rowCnt <= 1){
			cursor.close();
			db.close ();
			try {
				copyDatabase();
			} catch (IOException e) {
				// Returning here leaves db closed and skips the ad setup, so onResume later skips
				// achievement().
				return;
			}
			
			db = dbHelper.getWritableDatabase();
			query = "SELECT * FROM sqlite_master WHERE type='table'";
			cursor = db.rawQuery(query, null);
			rowCnt = cursor.getCount();
		}
		
		// Column 4 of sqlite_master is the table's CREATE statement; a later table overrides an
		// earlier one, and since "a4" is tested after "a3", a statement containing both gives
		// datamode 2.
		cursor.moveToFirst();
		for(int i=0;i<rowCnt;i++){
			cursor.getString(0);
			cursor.getString(1);
			cursor.getString(2);
			cursor.getString(3);
			String str = cursor.getString(4);
			if(str.indexOf("a3") >= 0){
				datamode = 1;
			}
			if(str.indexOf("a4") >= 0){
				datamode = 2;
			}
			cursor.moveToNext();
		}
		cursor.close();

		locale = Locale.getDefault();


		advertise();

	}

	private void advertise() {
		MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");

		// The two empty TextViews with weight 1 take the spare width on each side of the banner,
		// which centres it in layout_banner.
		TextView tv1 = new TextView(this);
		TextView tv2 = new TextView(this);
		LinearLayout.LayoutParams param1 = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		param1.weight = 1;

		adView = new AdView(this);
		adView.setAdUnitId("ca-app-pub-0000000000000000/0000000001");
		adView.setAdSize(AdSize.SMART_BANNER);

		layout_banner.addView(tv1,param1);
		layout_banner.addView(adView);
		layout_banner.addView(tv2,param1);

		AdRequest adRequest = new AdRequest.Builder().build();

		adView.loadAd(adRequest);

		// The interstitial reuses the banner's request; showAdvertise shows it only once it
		// reports loaded.
		interstitialAd = new InterstitialAd(this);
		interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000002");
		interstitialAd.loadAd(adRequest);

	}

	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		// Returning false for any other item leaves it to the default menu handling.
		if (id == R.id.close) {
			finish ();
			return true;
		}
		return false;
	}
	
	@Override
	protected void onResume() {
		if(adView!=null)adView.resume();
		super.onResume();
		// achievement() queries db, so it is skipped when no database is open.
		if(db==null || !db.isOpen()) return;
		achievement ();
	}

	@Override
	protected void onPause() {
		if(adView!=null)adView.pause();
		super.onPause();
	}

	@Override
    protected void onDestroy() {
		if(adView!=null)adView.destroy();
		db.close ();
        super.onDestroy();
    }

	@Override
	public void onClick(View v) {

		Intent intent = null;
		
		// Buttons 1, 2 and 3 map to grades 1, 2 and 3; the ad, if loaded, is shown before the
		// question screen starts.
		if(v==button1){
			showAdvertise();
			intent = new Intent(this, QuestionActivity.class);
			intent.putExtra("grade", 1);

		}else if(v==button2){
			showAdvertise();
			intent = new Intent(this, QuestionActivity.class);
			intent.putExtra("grade", 2);
			

		}else if(v==button3){
			showAdvertise();
			intent = new Intent(this, QuestionActivity.class);
			intent.putExtra("grade", 3);
			

		}else{
			// The menu image shows an ad and opens the options menu, then returns without starting
			// an activity; clicks from any other view do nothing.
			if(v==view_menu){

				showAdvertise();
				openOptionsMenu();
			}
			
			return;
		}
		// Reached only from the three grade branches, so intent is never null here.
		intent.putExtra("datamode", datamode);

		startActivity(intent);

	}


	private void achievement() {
		achievement_kyu(1);
		achievement_kyu(2);
		achievement_kyu(3);
	}
	
	private void copyDatabase() throws IOException {

		// copy the bundled database from assets
		InputStream is = this.getResources().getAssets()
				.open(DBHelper.DB_NAME_ASSET);
		String path = DBHelper.DB_PATH + DBHelper.DB_NAME;
		FileOutputStream ftmp = new FileOutputStream(path);
		byte[] bs = new byte[4096];
		int t = 0;
		// read returns -1 at end of stream; each pass writes only the t bytes actually read into
		// the 4096-byte buffer.
		while (-1 != (t = is.read(bs))) {
			ftmp.write(bs, 0, t);
		}

		// The streams are closed only when the copy finishes without an exception.
		ftmp.close();
		is.close();
	}
	
	/**
	 * Sets the label and progress bar for one grade from two counts: all rows of that grade, and
	 * those whose nexttime is later than now.
	 */
	private void achievement_kyu(int grade){

		Calendar calendar = Calendar.getInstance();
		String strDate = getDateStr (calendar);  
		String query = "select count(*) from test where grade = "+grade;
		Cursor cursor = db.rawQuery(query, null);
		cursor.moveToFirst();
		int allcnt = cursor.getInt(0);
		cursor.close();
		// nexttime is compared as text; with zero-padded year-month-day hour:minute:second
		// strings, string order matches time order, provided nexttime is stored in the same
		// format.
		String query2 = "select count(*) from test where nexttime > '"+strDate+"'";
		query2 = query2 + " and grade = "+grade;
		cursor = db.rawQuery(query2, null);
		cursor.moveToFirst();
		int cntAchievement = cursor.getInt(0);
		cursor.close();
		
		Locale locale = Locale.getDefault();
		String ar;
		// Locale.equals needs an exact match, so Japanese with a region other than JP falls
		// through to the generic label.
		if (locale.equals(Locale.JAPANESE) || locale.equals(Locale.JAPAN)){
			ar = "\u9054\u6210\u7387\uff1a";
		}else if(locale.getLanguage().equals("ko")){
			ar = "\ub2ec\uc131\uc728\uff1a";
		}else if(locale.getLanguage().equals("zh")){
			ar = "\u6210\u5c31\u7387\uff1a";
		}else if(locale.getLanguage().equals("ru")){
			ar = "\u0414\u043e\u0441\u0442\u0438\u0436\u0435\u043d\u0438\u0435 \u0441\u043a\u043e\u0440\u043e\u0441\u0442\u0438\uff1a";
		}else if(locale.getLanguage().equals("uk")){
			ar = "\u0434\u043e\u0441\u044f\u0433\u043d\u0435\u043d\u043d\u044f \u0448\u0432\u0438\u0434\u043a\u043e\u0441\u0442\u0456\uff1a";
		}else if(locale.getLanguage().equals("th")){
			ar = "\u0e2d\u0e31\u0e15\u0e23\u0e32\u0e1c\u0e25\u0e2a\u0e31\u0e21\u0e24\u0e17\u0e18\u0e34\u0e4c\u0e17\u0e32\u0e07\u0e01\u0e32\u0e23\u0e40\u0e23\u0e35\u0e22\u0e19\uff1a";
		}else if(locale.getLanguage().equals("in")){
			ar = "tingkat prestasi\uff1a";
		}else if(locale.getLanguage().equals("es")){
			ar = "tasa de Logro\uff1a";
		}else if(locale.getLanguage().equals("ar")){
			ar = "\u0645\u0639\u062f\u0644 \u0627\u0644\u0625\u0646\u062c\u0627\u0632\uff1a";
		}else if(locale.getLanguage().equals("pt")){
			ar = "taxa de realiza\u00e7\u00e3o\uff1a";
		}else if(locale.getLanguage().equals("fr")){
			ar = "taux de r\u00e9alisation\uff1a";
		}else if(locale.getLanguage().equals("de")){
			ar = "Achievement-Rate\uff1a";
		}else if(locale.getLanguage().equals("it")){
			ar = "tasso di realizzazione\uff1a";
		}else if(locale.getLanguage().equals("tr")){
			ar = "ba\u015far\u0131 oran\u0131\uff1a";
		}else{
			ar = "AQ : ";
		}
		
		// For example, 30 of 120 questions not yet due gives 25.0, shown as "25.0%", and the bar
		// is set to 25 after truncation; String.format here uses the default locale, so the
		// decimal separator may be a comma.
		double p = (100.0*cntAchievement)/allcnt;
		String ch = String.format("%.1f",p);
		if(grade==1) {
			achieve1.setText(ar+ch+"%");
			progressBar1.setProgress((int) p);
		}else if(grade==2) {
			achieve2.setText(ar+ch+"%");
			progressBar2.setProgress((int) p);
		}else if(grade==3) {
			achieve3.setText(ar+ch+"%");
			progressBar3.setProgress((int) p);
		}
		
	}
	
	/**
	 * Builds a "yyyy-MM-dd HH:mm:ss" string in the device's time zone, matching the text compared
	 * against nexttime.
	 */
	private String getDateStr(Calendar cal){
		int year = cal.get(Calendar.YEAR);
		int month = cal.get(Calendar.MONTH) + 1;// Calendar months start at 0
		int day = cal.get(Calendar.DAY_OF_MONTH);
		int hour = cal.get(Calendar.HOUR_OF_DAY);
		int min = cal.get(Calendar.MINUTE);
		int sec = cal.get(Calendar.SECOND);

		// Locale.US keeps the digits ASCII whatever the device locale, so the string still
		// compares correctly against stored values.
		String stYear=String.format(Locale.US, "%04d",year);
		String stMonth=String.format(Locale.US, "%02d",month);
		String stDate=String.format(Locale.US, "%02d",day);
		String stHour=String.format(Locale.US, "%02d",hour);
		String stMin=String.format(Locale.US, "%02d",min);
		String stSec=String.format(Locale.US, "%02d",sec);
		return stYear+"-"+stMonth+"-"+stDate+" "+stHour+":"+stMin+":"+stSec;
	}

	private void showAdvertise(){

		if(interstitialAd==null) return;
		Log.e("interstitialAd","showAdvertise");
		// When no interstitial is ready yet, nothing is shown, and the caller still goes on to its
		// navigation.
		if(interstitialAd.isLoaded()){
			Log.e("interstitialAd","isLoaded");
			interstitialAd.show();
			// A fresh request is loaded straight after showing, so the next click can show another
			// ad.
			AdRequest adRequestX = new AdRequest.Builder().build();
			interstitialAd.loadAd(adRequestX);
		}
	}


}
