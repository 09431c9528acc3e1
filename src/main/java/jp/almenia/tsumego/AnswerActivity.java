/*
 * Shows the answer screen for one puzzle row and lets the user step through its stored move
 * records. onCreate reads the row id, grade, result, counters, xyj and datamode from the launching
 * Intent. It then queries the test table once for the title, the primary record, a memo and up to
 * three extra records, loads the primary record into gobanView, and sets nextButton's text from
 * the result and counters through the setResult variant that matches the default locale. Clicks
 * are routed through one listener: they move on the board, cycle the records (showing an
 * interstitial ad on each cycle), open CheckActivity, or return to QuestionActivity. Banner and
 * interstitial ads are created last, and the lifecycle methods forward to the banner view.
 */
package jp.almenia.tsumego;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Locale;

public class AnswerActivity extends Activity implements View.OnClickListener {

    /**
     * Outcome code from the Intent; 1 selects the "correct" prefix, 2 the "wrong" prefix, and any
     * other value the "remember" prefix in every setResult variant.
     */
    private int result;
    /**
     * Together with incorrect, picks the interval suffix of nextButton's text; it is read only
     * when incorrect is not 0.
     */
    private int correct;
    /**
     * When 0, every setResult variant shows the longest interval, whatever correct holds.
     */
    private int incorrect;
    private GobanView gobanView;
    private Button nextButton;
    private Button checkButton;
    private Button referButton;
    private ImageView first;
    private ImageView prev;
    private ImageView next;
    /**
     * Value from the Intent, handed to gobanView.setXYJ; CheckActivity later receives
     * gobanView.getXYJ() rather than this field, so changes made on the board are carried over.
     */
    private int xyj;
    /**
     * Primary record string, loaded at startup and again whenever the record cycle in onClick
     * returns to state 0.
     */
    private String kifu;           // 棋譜
    /**
     * kifu2, kifu3 and kifu4 hold "" when datamode does not load them; an empty kifu2 hides
     * referButton, and an empty kifu3 or kifu4 ends the record cycle early.
     */
    private String kifu2;          // 初変化
    private String kifu3;
    private String kifu4;
    /**
     * The helper and database are used only inside onCreate; the database is closed straight after
     * the single query.
     */
    private DBHelper dbHelper;
    private SQLiteDatabase db;
    /**
     * Row key from the Intent, concatenated into the SQL and forwarded to CheckActivity.
     */
    private int id;
    /**
     * Grades 1 to 3 pick a title resource; any other value leaves the activity title unchanged. It
     * is also forwarded to both follow-up activities.
     */
    private int grade;
    /**
     * 1 adds columns a2 and a3 to the query, 2 adds a4 as well; any other value reads only the
     * first three columns. It is passed back to QuestionActivity unchanged.
     */
    private int datamode;
    /**
     * Index of the record now on the board: 0 kifu, 1 kifu2, 2 kifu3, 3 kifu4.
     */
    private int kifu_flag;
    /**
     * Counts taps on the first image; every fifth tap shows memo as a toast.
     */
    private int click_count;
    private Locale locale;
    /**
     * Holds the ad views that advertise() adds.
     */
    private LinearLayout layout_banner;
    private ImageView bannerImage;
    private int banner_no;
    private int screen_width;
    private int screen_height;
    /**
     * Third column of the row, shown only through the toast in onClick.
     */
    private String memo;
    private String banner_url;
	/**
	 * Created and loaded in advertise(); shown and reloaded in showAdvertise().
	 */
	private InterstitialAd interstitialAd;  //AdMob  Interstitial
    /**
     * Stays null until advertise() runs, which is why each lifecycle method checks it before use.
     */
    private AdView adView;


    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below, or they would all return
        // null.
        setContentView(R.layout.answer);

        // Starting values; without Intent extras id and grade stay 0 and the row with _id 0 is
        // queried.
        banner_no = 0;
        banner_url = "";
        id = 0;
        grade = 0;
        kifu_flag = 0;
        click_count = 0;

        gobanView=(GobanView) findViewById(R.id.gobanView2);
        nextButton=(Button) findViewById(R.id.button_next);
        checkButton=(Button) findViewById(R.id.button_check);
        referButton=(Button) findViewById(R.id.button_refer);
        first=(ImageView) findViewById(R.id.first);
        prev=(ImageView) findViewById(R.id.prev);
        next=(ImageView) findViewById(R.id.next);
        layout_banner=(LinearLayout) findViewById(R.id.layout_banner2);

        // All six views share this activity as listener, and onClick tells them apart by identity.
        nextButton.setOnClickListener(this);
        checkButton.setOnClickListener(this);
        referButton.setOnClickListener(this);
        next.setOnClickListener(this);
        prev.setOnClickListener(this);
        first.setOnClickListener(this); 

        Bundle extras = getIntent().getExtras();
        if(extras != null) {
            id = extras.getInt("id");
            grade = extras.getInt("grade");
            result = extras.getInt("result");
            correct = extras.getInt("correct");
            incorrect = extras.getInt("incorrect");

            xyj = extras.getInt("xyj");
            // The Intent value is handed to the board before init and readKifu run; without
            // extras, setXYJ is never called.
            gobanView.setXYJ(xyj);

            datamode = extras.getInt("datamode");
        }

        locale = Locale.getDefault();

        // The database is opened only for the one read below.
        dbHelper = new DBHelper(this);
        db = dbHelper.getWritableDatabase();

        String select_base = "";

        // Column positions here must match the getString indexes used below: 3 and 4 for a2 and
        // a3, 5 for a4.
        if(datamode == 1){
          select_base = "select q1, kifu, memo, a2, a3 from test";
        } else if(datamode == 2){
          select_base = "select q1, kifu, memo, a2, a3, a4 from test";
        } else {
          select_base = "select q1, kifu, memo from test";
        }

        // id is an int, so the statement holds only digits after the equals sign; for id 42 and
        // datamode 0 it reads "select q1, kifu, memo from test where _id = 42".
        String select_sql  = select_base + " where _id = " + id;
        Cursor cursor = db.rawQuery(select_sql, null);
        // Only the first matching row is read.
        cursor.moveToFirst();

        // Column q1 is used only as the suffix of the window title.
        String title  = cursor.getString(0);
        kifu   = cursor.getString(1);
        memo   = cursor.getString(2); //memo
        // Clearing the extra records first lets the later equals("") checks treat records that
        // were not loaded as absent.
        kifu2 = "";
        kifu3 = "";
        kifu4 = "";

        // For datamode 1 indexes 3 and 4 are a2 and a3; for datamode 2 index 5 is a4, matching the
        // longer select lists above.
        if(datamode >= 1){
            kifu2  = cursor.getString(3);
            kifu3  = cursor.getString(4);
        }
        if(datamode >= 2){
            kifu4  = cursor.getString(5);
        }
        // Everything needed later has already been copied into fields, so the cursor and database
        // can be closed here.
        cursor.close();
        db.close();

        // Title is built as app name, grade title and q1, each separated by a space; grade 2 with
        // q1 "7" gives app_name + " " + title2 + " 7".
        if(grade == 1) {
            setTitle(getString(R.string.app_name) + " " + getString(R.string.title1) + " " + title);
        } else if(grade == 2) {
            setTitle(getString(R.string.app_name) + " " + getString(R.string.title2) + " " + title);
        } else if(grade == 3) {
            setTitle(getString(R.string.app_name) + " " + getString(R.string.title3) + " " + title);
        }

        // INVISIBLE hides the button but keeps its space in the layout, so the other buttons do
        // not shift; with the button hidden the record cycle in onClick cannot be reached.
        if(kifu2.equals("")){
            referButton.setVisibility(View.INVISIBLE);
        }

        // The board is reset before each record is read; onClick repeats the same init then
        // readKifu pair when switching records.
        gobanView.init();
        gobanView.readKifu(kifu, true);

        // The default locale's language picks the text variant; any language not listed here falls
        // back to the English setResult.
        if(locale.equals(Locale.JAPANESE)|locale.equals(Locale.JAPAN)){
            setResult_ja();
        } else if(locale.getLanguage().equals("ko")){
            setResult_ko();
        } else if(locale.getLanguage().equals("zh")){
            setResult_zh();
        } else if(locale.getLanguage().equals("ru")){
            setResult_ru();
        } else if(locale.getLanguage().equals("uk")){
            setResult_uk();
        } else if(locale.getLanguage().equals("th")){
            setResult_th();
        } else if(locale.getLanguage().equals("es")){
            setResult_es();
        } else if(locale.getLanguage().equals("pt")){
            setResult_pt();
        } else if(locale.getLanguage().equals("fr")){
            setResult_fr();
        } else if(locale.getLanguage().equals("de")){
            setResult_de();
        } else {
            setResult();
        }

        // The display size is read once here and stored in the screen fields.
        WindowManager wm = (WindowManager)getSystemService(WINDOW_SERVICE);
        Display disp = wm.getDefaultDisplay();
        screen_width = disp.getWidth();
        screen_height = disp.getHeight();

        // Ads are set up after the board and text, so a failed ad setup does not leave the screen
        // half built.
        advertise();
    }

	/**
	 * Builds the banner row and starts loading the interstitial that showAdvertise uses later.
	 */
	private void advertise() { //AdMob  Interstitial

        //広告バナー
        TextView tw_j_1 = new TextView(this);
        // The two empty TextViews flank the banner; each has weight 1, so they take equal shares
        // of the spare space in layout_banner on either side of the ad.
        TextView tw_j_2 = new TextView(this);
        LinearLayout.LayoutParams ll_p = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        ll_p.weight = 1;

        adView = new AdView(this);
        adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        // The banner size has to be set before loadAd is called.
        adView.setAdSize(AdSize.BANNER);

        layout_banner.addView(tw_j_1, ll_p);
        layout_banner.addView(adView);
        layout_banner.addView(tw_j_2, ll_p);

        // One request object serves both the banner and the first interstitial load.
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);


		// 全画面広告
		interstitialAd = new InterstitialAd(this);

		interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/1111111111");

		// Loading starts here so an ad may already be available by the first referButton tap.
		interstitialAd.loadAd(adRequest);

    }

    /**
     * Builds nextButton's English text from a result prefix and an interval suffix; for example
     * result 2, incorrect 3 and correct 1 gives "Wrong. Next a 1 hour after". Values of correct
     * outside 0 to 9, negatives included, fall into the final branch, the same text as incorrect
     * == 0. The ten localized variants below keep exactly these branches, so a change to the
     * intervals has to be made in all eleven methods.
     */
    private void setResult(){
        String text2 = "";
        if(result == 1){
            text2 = "Correct. ";
        } else if(result == 2) {
            text2 = "Wrong. ";
        } else {
            text2 = "Remember. ";
        }

        if(incorrect == 0){
            text2 += "Next 3 months after";
        } else {
            if(correct == 0){
                text2 += "Next a few min after";
            } else if(correct == 1){
                text2 += "Next a 1 hour after";
            } else if(correct == 2){
                text2 += "Next a 24 hours after";
            } else if(correct == 3){
                text2 += "Next 2 days after";  
            } else if(correct == 4){  
                text2 += "Next 4 days after";  
            } else if(correct == 5){  
                text2 += "Next 6 days after";  
            } else if(correct == 6){  
                text2 += "Next 8 days after";  
            } else if(correct == 7){  
                text2 += "Next 10 days after";  
            } else if(correct == 8){  
                text2 += "Next 15 days after";  
            } else if(correct == 9){  
                text2 += "Next a month after";  
            } else {  
                text2 += "Next 3 months after";
            }  
        }  
        nextButton.setText(text2);  
    }  

    /**
     * Same branches as setResult with Japanese text, chosen when the default locale equals
     * Locale.JAPANESE or Locale.JAPAN.
     */
    private void setResult_ja(){
        String text2 = "";
        if(result == 1){
            text2 = "正解です。";
        } else if(result == 2) {
            text2 = "不正解です。";
        } else {
            text2 = "覚えてください。";
        }

        if(incorrect == 0){
            text2 += "次3ヵ月後に出題";
        } else {
            if(correct == 0){
                text2 += "次数分後に出題";
            } else if(correct == 1){
                text2 += "次1時間後に出題";
            } else if(correct == 2){
                text2 += "次24時間後に出題";
            } else if(correct == 3){
                text2 += "次2日後に出題";  
            } else if(correct == 4){  
                text2 += "次4日後に出題";  
            } else if(correct == 5){  
                text2 += "次6日後に出題";  
            } else if(correct == 6){  
                text2 += "次8日後に出題";  
            } else if(correct == 7){  
                text2 += "次10日後に出題";  
            } else if(correct == 8){  
                text2 += "次15日後に出題";  
            } else if(correct == 9){  
                text2 += "次1ヶ月後に出題";  
            } else {  
                text2 += "次3ヵ月後に出題";
            }  
        }  
        nextButton.setText(text2);  
    }  

    /**
     * Same branches as setResult with German text, chosen for language code "de".
     */
    private void setResult_de(){
        String text2 = "";
        if(result == 1){
            text2 = "Richtige Antwort. ";
        } else if(result == 2) {
            text2 = "Falsche Antwort. ";
        } else {
            text2 = "Erinnere dich daran. ";
        }

        if(incorrect == 0){
            text2 += "Die Fragen in den nächsten 3 Monaten";
        } else {
            if(correct == 0){
                text2 += "Die Fragen in den nächsten Minuten";
            } else if(correct == 1){
                text2 += "Die Fragen nach einer Stunde folgende";
            } else if(correct == 2){
                text2 += "Die Fragen in den nächsten 24 Stunden";
            } else if(correct == 3){
                text2 += "Die Fragen nach zwei Tagen nach";  
            } else if(correct == 4){  
                text2 += "Die Fragen in den nächsten vier Tagen nach";
            } else if(correct == 5){  
                text2 += "Die Fragen nach 6 Tagen nach";
            } else if(correct == 6){  
                text2 += "Die Fragen auf der nächsten nach 8 Tagen";
            } else if(correct == 7){  
                text2 += "Die Fragen nach 10 Tagen nach";
            } else if(correct == 8){  
                text2 += "Die Fragen nach 15 Tagen nach";
            } else if(correct == 9){  
                text2 += "Die Fragen in der nächsten einen Monat nach";
            } else {  
                text2 += "Die Fragen in den nächsten 3 Monaten"; 
            }  
        }  
        nextButton.setText(text2);  
    }  

    /**
     * Same branches as setResult with French text, chosen for language code "fr".
     */
    private void setResult_fr(){
        String text2 = "";
        if(result == 1){
            text2 = "Bonne réponse. ";
        } else if(result == 2) {
            text2 = "Mauvaise réponse. ";
        } else {
            text2 = "Souviens-toi. ";
        }

        if(incorrect == 0){
            text2 += "Les questions posées dans les 3 prochains mois";
        } else {
            if(correct == 0){
                text2 += "Les questions posées dans les prochaines minutes";
            } else if(correct == 1){
                text2 += "Les questions après une heure suivant";
            } else if(correct == 2){
                text2 += "Les questions posées dans les prochaines 24 heures";
            } else if(correct == 3){
                text2 += "Les questions après les deux jours suivant";  
            } else if(correct == 4){  
                text2 += "Les questions posées dans les quatre prochains jours après";
            } else if(correct == 5){  
                text2 += "Les questions après 6 jours qui suivent";
            } else if(correct == 6){  
                text2 += "Les questions sur le prochain après 8 jours";
            } else if(correct == 7){  
                text2 += "Les questions après les 10 jours suivant";
            } else if(correct == 8){  
                text2 += "Les questions après les 15 jours suivant"; 
            } else if(correct == 9){  
                text2 += "Les questions posées dans le prochain mois après";
            } else {  
                text2 += "Les questions posées dans les 3 prochains mois";
            }  
        }  
        nextButton.setText(text2);  
    }  

    /**
     * Same branches as setResult with Portuguese text, chosen for language code "pt".
     */
    private void setResult_pt(){
        String text2 = "";
        if(result == 1){
            text2 = "resposta correta. ";
        } else if(result == 2) {
            text2 = "resposta incorreta. ";
        } else {
            text2 = "Lembre-se disso. ";
        }

        if(incorrect == 0){
            text2 += "As perguntas nos próximos 3 meses";
        } else {
            if(correct == 0){
                text2 += "As perguntas nos próximos minutos";
            } else if(correct == 1){
                text2 += "As perguntas depois de uma hora após";
            } else if(correct == 2){
                text2 += "As perguntas nas próximas 24 horas";
            } else if(correct == 3){
                text2 += "As perguntas após dois dias seguintes";  
            } else if(correct == 4){  
                text2 += "As perguntas nos próximos quatro dias após";
            } else if(correct == 5){  
                text2 += "As perguntas após 6 dias após";
            } else if(correct == 6){  
                text2 += "As perguntas sobre a próxima após 8 dias";
            } else if(correct == 7){  
                text2 += "As perguntas depois de 10 dias após a";
            } else if(correct == 8){  
                text2 += "As perguntas depois de 15 dias após a";
            } else if(correct == 9){  
                text2 += "As perguntas no próximo mês após";
            } else {  
                text2 += "As perguntas nos próximos 3 meses";
            }  
        }  
        nextButton.setText(text2);  
    }  

    /**
     * Same branches as setResult with Korean text, chosen for language code "ko".
     */
    private void setResult_ko(){
        String text2 = "";
        if(result == 1){
            text2 = "정답입니다. ";
        } else if(result == 2) {
            text2 = "오답입니다. ";
        } else {
            text2 = "기억하십시오. ";
        }

        if(incorrect == 0){
            text2 += "다음 3 개월 후 출제";
        } else {
            if(correct == 0){
                text2 += "다음 몇 분 후에 출제";
            } else if(correct == 1){
                text2 += "다음 1 시간 후 출제";
            } else if(correct == 2){
                text2 += "다음 24 시간 후에 출제";
            } else if(correct == 3){
                text2 += "다음 2 일 후에 출제";  
            } else if(correct == 4){  
                text2 += "다음 4 일 후에 출제";  
            } else if(correct == 5){  
                text2 += "다음 6 일 후에 출제";  
            } else if(correct == 6){  
                text2 += "다음 8 일 후에 출제";  
            } else if(correct == 7){  
                text2 += "다음 10 일 후에 출제";  
            } else if(correct == 8){  
                text2 += "다음 15 일 후에 출제";  
            } else if(correct == 9){  
                text2 += "다음 1 개월 후에 출제";  
            } else {  
                text2 += "다음 3 개월 후 출제";  
            }  
        }  
        nextButton.setText(text2);  
    }  

    /**
     * Same branches as setResult with Chinese text, chosen for language code "zh"; the prefixes
     * have no trailing space.
     */
    private void setResult_zh(){
        String text2 = "";
        if(result == 1){
            text2 = "是正確的答案。";
        } else if(result == 2) {
            text2 = "是不正確的。";
        } else {
            text2 = "記住它。";
        }

        if(incorrect == 0){
            text2 += "在未來的3個月的問題";
        } else {
            if(correct == 0){
                text2 += "在接下來的幾分鐘的問題";
            } else if(correct == 1){
                text2 += "一小時後，以下的問題";
            } else if(correct == 2){
                text2 += "在未來24小時內的問題";
            } else if(correct == 3){
                text2 += "之後兩天後的問題";  
            } else if(correct == 4){  
                text2 += "在接下來的四天後的問題";  
            } else if(correct == 5){  
                text2 += "經過6天的問題";
            } else if(correct == 6){  
                text2 += "就下了8天之後的問題";
            } else if(correct == 7){  
                text2 += "後10天之後的問題";
            } else if(correct == 8){  
                text2 += "後15天之後的問題";
            } else if(correct == 9){  
                text2 += "在接下來的1個月後的問題";
            } else {  
                text2 += "在未來的3個月的問題";  
            }  
        }  
        nextButton.setText(text2);  
    }  

    /**
     * Same branches as setResult with Russian text, chosen for language code "ru".
     */
    private void setResult_ru(){
        String text2 = "";
        if(result == 1){
            text2 = "Правильный";
        } else if(result == 2) {
            text2 = "Неверно.";
        } else {
            text2 = "Помни это.";
        }

        if(incorrect == 0){
            text2 += "Вопросы в ближайшие 3 месяца";
        } else {
            if(correct == 0){
                text2 += "Вопросы в ближайшие несколько минут";
            } else if(correct == 1){
                text2 += "Вопросы после одного часа после";
            } else if(correct == 2){
                text2 += "Вопросы в ближайшие 24 часов";
            } else if(correct == 3){
                text2 += "Вопросы после двух дней после";  
            } else if(correct == 4){  
                text2 += "Вопросы в течение следующих четырех дней после";  
            } else if(correct == 5){  
                text2 += "Вопросы через 6 дней после";
            } else if(correct == 6){  
                text2 += "Вопросы в ближайшие восемь дней спустя";
            } else if(correct == 7){  
                text2 += "Вопросы после 10 дней после";
            } else if(correct == 8){  
                text2 += "Вопросы после 15 дней после";
            } else if(correct == 9){  
                text2 += "Вопросы в следующий месяц после";
            } else {  
                text2 += "Вопросы в ближайшие 3 месяца";
            }  
        }  
        nextButton.setText(text2);  
    }  

    /**
     * Same branches as setResult with Ukrainian text, chosen for language code "uk".
     */
    private void setResult_uk(){
        String text2 = "";
        if(result == 1){
            text2 = "Це правильна відповідь.";
        } else if(result == 2) {
            text2 = "Невірно.";
        } else {
            text2 = "Пам'ятай це.";
        }

        if(incorrect == 0){
            text2 += "Запитання в найближчі 3 місяці";
        } else {
            if(correct == 0){
                text2 += "Запитання в найближчі кілька хвилин";
            } else if(correct == 1){
                text2 += "Запитання після однієї години після";
            } else if(correct == 2){
                text2 += "Запитання в найближчі 24 годин";
            } else if(correct == 3){
                text2 += "Запитання після двох днів після";  
            } else if(correct == 4){  
                text2 += "Запитання протягом наступних чотирьох днів після";  
            } else if(correct == 5){
                text2 += "Запитання через 6 днів після";
            } else if(correct == 6){  
                text2 += "Запитання на наступний після 8 днів";
            } else if(correct == 7){  
                text2 += "Запитання після 10 днів після";
            } else if(correct == 8){  
                text2 += "Запитання після 15 днів після";
            } else if(correct == 9){  
                text2 += "Запитання в наступний місяць після";
            } else {  
                text2 += "Запитання в найближчі 3 місяці";
            }  
        }  
        nextButton.setText(text2);  
    }  

    /**
     * Same branches as setResult with Thai text, chosen for language code "th".
     */
    private void setResult_th(){
        String text2 = "";
        if(result == 1){
            text2 = "คำตอบที่ถูกต้องคือ ";
        } else if(result == 2) {
            text2 = "ไม่ถูกต้อง ";
        } else {
            text2 = "จำเอาไว้ ";
        }

        if(incorrect == 0){
            text2 += "คำถามใน 3 เดือนข้างหน้า";
        } else {
            if(correct == 0){
                text2 += "คำถามในไม่กี่นาทีถัดไป";
            } else if(correct == 1){
                text2 += "คำถามต่อไปนี้หลังจากหนึ่งชั่วโมง";
            } else if(correct == 2){
                text2 += "คำถามใน 24 ชั่วโมงถัดไป";
            } else if(correct == 3){
                text2 += "คำถามหลังจากที่สองวันหลังจาก";  
            } else if(correct == 4){  
                text2 += "คำถามในอีกสี่วันหลังจาก";  
            } else if(correct == 5){
                text2 += "คำถามหลังวันที่ 6 ต่อไปนี้";
            } else if(correct == 6){
                text2 += "คำถามที่ถัดไปหลังจากวันที่ 8";
            } else if(correct == 7){
                text2 += "คำถามหลังจาก 10 วันหลังจาก";
            } else if(correct == 8){
                text2 += "คำถามหลังจาก 15 วันหลังจาก";
            } else if(correct == 9){  
                text2 += "คำถามในอีกหนึ่งเดือนหลังจาก";  
            } else {  
                text2 += "คำถามใน 3 เดือนข้างหน้า"; 
            }  
        }  
        nextButton.setText(text2);  
    }  

    /**
     * Same branches as setResult with Spanish text, chosen for language code "es".
     */
    private void setResult_es(){
        String text2 = "";
        if(result == 1){
            text2 = "corrija respuesta. ";
        } else if(result == 2) {
            text2 = "respuesta incorrecta. ";
        } else {
            text2 = "Recuérdalo. ";
        }

        if(incorrect == 0){
            text2 += "Las preguntas en los próximos 3 meses";
        } else {
            if(correct == 0){
                text2 += "Las preguntas en los próximos minutos";
            } else if(correct == 1){
                text2 += "Las preguntas después de una hora después de";
            } else if(correct == 2){
                text2 += "Las preguntas en las próximas 24 horas";
            } else if(correct == 3){
                text2 += "Las preguntas después de dos días después de";  
            } else if(correct == 4){  
                text2 += "Las preguntas en los próximos cuatro días después";  
            } else if(correct == 5){
                text2 += "Las preguntas a los 6 días siguientes";
            } else if(correct == 6){
                text2 += "Las preguntas en la próxima después de 8 días";
            } else if(correct == 7){
                text2 += "Las preguntas después de los 10 días siguientes";
            } else if(correct == 8){
                text2 += "Las preguntas después de los 15 días siguientes";  
            } else if(correct == 9){  
                text2 += "Las preguntas en el próximo mes después de";
            } else {  
                text2 += "Las preguntas en los próximos 3 meses"; 
            }  
        }  
        nextButton.setText(text2);  
    }  


    /**
     * Dispatches on which registered view was tapped; each tap runs exactly one branch.
     */
    @Override
    public void onClick(View v) {
        if(v==prev){
            gobanView.prev();
        } else if(v==next){
            gobanView.next();
        } else if(v==first){
            // Besides rewinding the board, this tap counts toward the memo toast.
            gobanView.prevAll();

            // 5回ごとにメモを表示
            click_count += 1;
            // The toast appears on taps 5, 10, 15 and so on; taps 1 to 4 show nothing. The count
            // is never reset while this activity lives.
            if(click_count % 5 == 0) Toast.makeText(this, memo, Toast.LENGTH_SHORT).show();

        } else if(v==referButton){
            // The ad is attempted before the record switch, so every tap on referButton can bring
            // up a loaded interstitial.
            showAdvertise(); //AdMob Interstitial

            gobanView.init();
            // Advances through the records: 0 goes to 1, 1 goes to 2 only if kifu3 is non-empty,
            // otherwise to 0, 2 goes to 3 only if kifu4 is non-empty, otherwise to 0, and 3 always
            // returns to 0. With datamode 1 and an empty kifu3 the board alternates between kifu
            // and kifu2. State 1 always shows a real record, because the button is hidden when
            // kifu2 is empty.
            if(kifu_flag == 0) {         //kifu
                gobanView.readKifu(kifu2, true);
                kifu_flag = 1;
            } else if(kifu_flag == 1) {  //kifu2
                if(kifu3.equals("")){
                    gobanView.readKifu(kifu, true);
                    kifu_flag = 0;
                } else {
                    gobanView.readKifu(kifu3, true);
                    kifu_flag = 2;
                }
            } else if(kifu_flag == 2) {  //kifu3
                if(kifu4.equals("")){
                    gobanView.readKifu(kifu, true);
                    kifu_flag = 0;
                } else {
                    gobanView.readKifu(kifu4, true);
                    kifu_flag = 3;
                }
            } else {  //kifu4
                gobanView.readKifu(kifu, true);
                kifu_flag = 0;
            }
            // A redraw is requested so the newly read record appears at once.
            gobanView.invalidate();
        } else if(v==checkButton){
            // This activity is not finished, so going back from CheckActivity returns to the same
            // answer screen with its current record state.
            Intent intent = new Intent(this, CheckActivity.class);
            intent.putExtra("grade", grade);
            intent.putExtra("id", id);
            intent.putExtra("xyj", gobanView.getXYJ());
            startActivity(intent);
        } else if(v==nextButton){
            Intent intent = new Intent(this, QuestionActivity.class);
            intent.putExtra("grade", grade);
            intent.putExtra("datamode", datamode);
            startActivity(intent);
            // Finishing removes the answer screen, so Back from the next question does not return
            // here.
            finish();
        } else if(v==layout_banner){
            Uri uri = Uri.parse(banner_url);
            startActivity(new Intent(Intent.ACTION_VIEW, uri));
        }
    }

    @Override
    protected void onResume() {
        // Banner ad work is resumed along with the activity.
        if (adView != null) {
      	  adView.resume();
        }
        super.onResume();
    }

    @Override
    protected void onPause() {
        // The banner is paused before the activity's own pause handling runs.
        if (adView != null) {
      	  adView.pause();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // The banner is released before the activity is torn down.
        if (adView != null) {
      	  adView.destroy();
        }
        super.onDestroy();
    }


    /**
     * The board's size is read here and not in onCreate, because the view has no measured size
     * until layout has run; this method runs on every focus change, so the sizes are re-applied
     * each time.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        int width = gobanView.getWidth();
        int height = gobanView.getHeight();

            // setIsiSize receives only the width, while setWidthHeight receives both dimensions.
            gobanView.setIsiSize(width);
        gobanView.setWidthHeight(width, height);
            gobanView.invalidate();
    }


	/**
	 * Shows the interstitial only if one has finished loading; otherwise the tap has no ad effect.
	 */
	private void showAdvertise() {    //AdMob Interstitial

		// Returns quietly if advertise() has not yet created the interstitial.
		if(interstitialAd == null) return;

		Log.e("interstitialAd", "showAdvertise");

		if(interstitialAd.isLoaded()) {
			Log.e("interstitialAd", "isLoaded");
			interstitialAd.show();
			// A new load starts right after showing, because a shown interstitial is not shown
			// again; this makes a fresh ad available for a later referButton tap.
			AdRequest ad_request = new AdRequest.Builder().build();
			interstitialAd.loadAd(ad_request);
		}
    }


}
