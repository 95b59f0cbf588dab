/*
 * Lists the chapters of one story from a local SQLite database, opens a chosen chapter in
 * ChapterActivity, and shows banner and interstitial ads. onCreate opens the database, reads the
 * story id and title from the "storyPackage" bundle, fills two parallel lists of chapter ids and
 * titles, and binds the titles to the ListView. A chapter click saves the story and chapter titles
 * in the "appconfig" preferences, then goChapter loads the text, decrypting it when the row is
 * flagged, and hands plain text to ChapterActivity. When the bundle carries a chapter title, the
 * first onResume opens the chapter saved in preferences once, guarded by isRedirect; other resumes
 * try to show an interstitial.
 */
package lanrilio.offline.truyen.ngontinh.neuocsencotinhyeu;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import java.util.ArrayList;
import java.util.List;

public class StoryActivity extends AppCompatActivity {

    /**
     * Static, so shared by every instance; onCreate fills the AdMob ids from string resources
     * before any ad object reads them.
     */
    public static String ADMOB_BANNER_ID = "", ADMOB_INTERSTITIAL_ID = "",FAN_BANNER_ID = "";
    Intent intent;
    Bundle bundle;

    LinearLayout adContainer;
    private AdView fAdView;
    private com.google.android.gms.ads.AdView mAdView;
    private InterstitialAd mInterstitialAd;

    Toolbar toolbar;
    ListView listView;
    /**
     * Stays 1 when no bundle arrives, so loadStory then lists the chapters of story id 1.
     */
    Integer intStoryID = 1;
    String strTitleStory;
    String strTitleLastStory;

    SQLiteDatabase database = null;
    private String DB_NAME = "";
    /**
     * A non-empty value decides whether the two reading menu items are shown and whether onResume
     * redirects to a chapter.
     */
    String strTitleChapter = "";
    /**
     * Written by loadContentOfChapter and read right after by goChapter, so it only holds the
     * chapter most recently opened.
     */
    String chapterContent = "";

    /**
     * Starts true and is cleared when no chapter title is passed, after the one automatic
     * redirect, and when state is restored after recreation.
     */
    Boolean isRedirect = true;
    private Integer intCount = 0;

    /**
     * Index i in both lists describes the same chapter, in ascending id order as loadStory appends
     * them.
     */
    List<Integer> listChapterID = new ArrayList<Integer>();
    List<String> listTitleChaper = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_story);

        MobileAds.initialize(this, getString(R.string.admob_app));

        toolbar = findViewById(R.id.toolbarStory);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setContentInsetStartWithNavigation(0);

        DB_NAME = getString(R.string.file_db);
        ADMOB_BANNER_ID = getString(R.string.admob_banner_story);
        ADMOB_INTERSTITIAL_ID = getString(R.string.admob_interstitial_story);

        adContainer = findViewById(R.id.bannerAdsStory);

        // Must follow the DB_NAME assignment and come before loadStory, which queries this
        // database.
        doOpenOrCreateDb();

        listView = findViewById(R.id.listStoryNode);
        intent = getIntent();
        Bundle packageFromMain = intent.getBundleExtra("storyPackage");

        if (packageFromMain != null) {
            intStoryID = packageFromMain.getInt("bundle_main_to_story_storyid");
            strTitleStory = packageFromMain.getString("bundle_main_to_story_storytitle");
            setTitle(strTitleStory);
        }

        // Fills listTitleChaper before the adapter is built over it, so the list shows every
        // chapter without a later refresh.
        loadStory(intStoryID);

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                R.layout.items_node_chapter, listTitleChaper);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView<?> parent, View view, int position, long id)
                {
                    // Saved before opening the chapter so that the doctiepS action and the next
                    // resume can find it again.
                    savingPreferencesLastChapter(strTitleStory, listTitleChaper.get(position));

                    // findItem returns null when the menu lacks the item, so the check avoids a
                    // crash; showing both items makes them usable once any chapter has been
                    // opened.
                    if (toolbar.getMenu().findItem(R.id.dangdocS)!=null) {
                        MenuItem m = toolbar.getMenu().findItem(R.id.dangdocS);
                        if (!m.isVisible()) {
                            m.setVisible(true);
                        }
                    }

                    if (toolbar.getMenu().findItem(R.id.doctiepS)!=null) {
                        MenuItem m = toolbar.getMenu().findItem(R.id.doctiepS);
                        if (!m.isVisible()) {
                            m.setVisible(true);
                        }
                    }

                    // The list position equals the index into both parallel chapter lists.
                    goChapter(position);
                }
            }
        );

        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(ADMOB_INTERSTITIAL_ID);
        // Reloading on close keeps a fresh interstitial ready for the next showInterstitial call
        // from onResume.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                loadInterstitial();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }
        });
        loadInterstitial();

        // A chapter title in the bundle sets strTitleChapter, which lets onCreateOptionsMenu show
        // the items and makes the first onResume redirect.
        if (packageFromMain != null && packageFromMain.getString("bundle_main_to_story_chaptertitle")!=null) {
            if (isRedirect==true) {
                strTitleChapter = packageFromMain.getString("bundle_main_to_story_chaptertitle");
                if (toolbar.getMenu().findItem(R.id.dangdocS) != null) {
                    MenuItem m = toolbar.getMenu().findItem(R.id.dangdocS);
                    if (!m.isVisible()) {
                        m.setVisible(true);
                    }
                }

                if (toolbar.getMenu().findItem(R.id.doctiepS) != null) {
                    MenuItem m = toolbar.getMenu().findItem(R.id.doctiepS);
                    if (!m.isVisible()) {
                        m.setVisible(true);
                    }
                }
            }
        }
        else {
            // Nothing was passed in, so no later resume may open a chapter by itself.
            isRedirect = false;
        }

        // The banner must exist before it is requested, and onResume and onPause call mAdView
        // without a null check.
        initAdmobBanner();
        requestAdmobBanner();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_story, menu);
        menu.findItem(R.id.dangdocS).setVisible(strTitleChapter.length()>0); // Ẩn Menu chỉ hiển thị khi đã đọc chapter nào đó
        menu.findItem(R.id.doctiepS).setVisible(strTitleChapter.length()>0);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case R.id.quaylaiS: {
                finish();
                break;
            }
            case android.R.id.home: {
                finish();
                return true;
            }
            case R.id.caidatS: {
                intent = new Intent(getApplicationContext(), SettingActivity.class);
                startActivity(intent);
                break;
            }
            case R.id.dangdocS: {
                restoringPreferencesLastChapter();
                // indexOf gives -1 when the saved title is not among this story's chapters, for
                // example one saved from another story; the list then scrolls to row 0. This only
                // scrolls and does not open the chapter.
                int intIndex = listTitleChaper.indexOf(strTitleChapter);
                if (intIndex<0) intIndex=0;
                Toast.makeText(this, "Đang đọc: " + strTitleChapter, Toast.LENGTH_LONG).show();
                listView.setSelection(intIndex);
                break;
            }
            case R.id.doctiepS: {
                goLastChapter();
                break;
            }
            default:
                break;
        }

        // Every case except home reaches the superclass handler after its own work.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Opens the chapter saved in preferences; a title not found in this story yields -1, which
     * goChapter turns into the first chapter.
     */
    private void goLastChapter() {
        restoringPreferencesLastChapter();
        goChapter(listTitleChaper.indexOf(strTitleChapter));
    }

    private void goChapter(int intIndex)
    {
        // Clamps -1 from a failed lookup to the first chapter; at least one chapter must be loaded
        // or the get call throws.
        if (intIndex<0) intIndex=0;
        int intChapterID = listChapterID.get(intIndex);

        loadContentOfChapter(intChapterID);

        listView.setSelection(intIndex);

        bundle = new Bundle();
        bundle.putString("bundle_main_to_chapter_title", listTitleChaper.get(intIndex));
        // An odd index gives 2 and an even one gives 1, so index 3 sends 2 and index 4 sends 1 to
        // ChapterActivity.
        int intCountLoadAds = 1;
        if (intIndex%2==1) intCountLoadAds = 2;
        bundle.putInt("bundle_main_to_chapter_intLoadAds", intCountLoadAds);

        // Turns the stored HTML into plain text, using the mode flag on API 24 and above and the
        // older one-argument call below it; toString drops all styling.
        Spanned sp;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            sp = Html.fromHtml(chapterContent, Html.FROM_HTML_MODE_LEGACY);
        } else {
            sp = Html.fromHtml(chapterContent);
        }
        bundle.putString("bundle_main_to_chapter_content", sp.toString());

        intent = new Intent(getApplicationContext(), ChapterActivity.class);
        intent.putExtra("chapterPackage", bundle);
        startActivity(intent);
    }

    public void doOpenOrCreateDb() {
        database = openOrCreateDatabase(DB_NAME, MODE_PRIVATE, null);
    }

    /**
     * Reads the l_data blob from the first row whose l_id matches, and expects such a row to
     * exist.
     */
    public byte[] loadKey(int keyID) {
        Cursor c = database.rawQuery("select l_data from library where l_id=" + keyID, null);
        c.moveToFirst();
        byte[] key = c.getBlob(0);
        c.close();
        return key;
    }

    /**
     * Decrypts with the key from library row 1 and decodes the bytes as UTF-8; any exception is
     * logged and an empty string is returned, so the chapter opens blank instead of crashing.
     */
    public String decryptChapter(byte[] filesBytes) {
        String strDecode = "";

        try {
            byte[] filesBytesDec = MyCipher.decodeFile(loadKey(1), filesBytes);
            strDecode = new String(filesBytesDec, "UTF-8");
        }
        catch (Exception e) {
            Log.v("", "ERROR-002: Lỗi giải mã " + e.toString());
        }

        return strDecode;
    }

    /**
     * Appends to both lists without clearing them; with no matching rows moveToFirst fails,
     * isAfterLast is true and the lists stay empty.
     */
    public void loadStory(int sID) {
        Cursor c = database.rawQuery("select id, title from chapter where storyid="+sID+" order by id", null);
        c.moveToFirst();

        while ( !c.isAfterLast() ) {
            listChapterID.add(c.getInt(0));
            listTitleChaper.add(c.getString(1));
            c.moveToNext();
        }

        c.close();
    }

    /**
     * Column 2 holds plain content; when s_encode (column 4) equals 1, the decrypted s_data blob
     * (column 3) replaces it.
     */
    public void loadContentOfChapter(int chapterID) {
        Cursor c = database.rawQuery("select id, title, content, s_data, s_encode from chapter where id=" + chapterID, null);
        c.moveToFirst();

        chapterContent = c.getString(2);
        if (c.getInt(4)==1) {
            byte[] data = c.getBlob(3);
            chapterContent = decryptChapter(data);
        }

        c.close();
    }

    private void loadInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
    }

    // Show ads là Interstitial
    private void showInterstitial() {
        if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }

    public void savingPreferencesLastChapter(String strStoryTitle, String strChapterTitle) {
        SharedPreferences sharePreferences = getSharedPreferences("appconfig", MODE_PRIVATE);
        SharedPreferences.Editor shareEditor = sharePreferences.edit();
        shareEditor.putString("TITLE_LAST_STORY", strStoryTitle);
        shareEditor.putString("TITLE_LAST_CHAPTER", strChapterTitle);
        // commit writes at once, so the titles are stored before goChapter starts the next
        // activity.
        shareEditor.commit();
    }

    /**
     * Both values fall back to an empty string when nothing is saved, which makes later index
     * lookups return -1.
     */
    public void restoringPreferencesLastChapter() {
        SharedPreferences sharePreferences = getSharedPreferences("appconfig", MODE_PRIVATE);
        strTitleLastStory = sharePreferences.getString("TITLE_LAST_STORY", "");
        strTitleChapter = sharePreferences.getString("TITLE_LAST_CHAPTER", "");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Always stores false, so a recreated activity restores isRedirect as false and does not
        // reopen a chapter on its own.
        outState.putBoolean("REDIRECT", false);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        isRedirect = savedInstanceState.getBoolean("REDIRECT", false);
        super.onRestoreInstanceState(savedInstanceState);
    }

    private void initAdmobBanner() {
        mAdView = new com.google.android.gms.ads.AdView(this);
        mAdView.setAdSize(AdSize.SMART_BANNER);
        mAdView.setAdUnitId(ADMOB_BANNER_ID);
        // Clears the container first so only one banner view is ever inside it.
        adContainer.removeAllViews();
        adContainer.addView(mAdView);
    }

    // Admob Banner
    private void requestAdmobBanner() {
        AdRequest bannerRequest = new AdRequest.Builder().build();
        mAdView.loadAd(bannerRequest);

        // On failure the AdMob view is hidden and initFANBanner replaces it in the container with
        // a Facebook banner.
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                mAdView.setVisibility(View.GONE);
                Log.v("", "ERROR-004: Lỗi Banner Main " + String.valueOf(errorCode));
                initFANBanner();
            }

            @Override
            public void onAdLoaded() {
                mAdView.setVisibility(View.VISIBLE);
            }

        });
    }

    // FAN Banner
    private void initFANBanner() {
        fAdView = new AdView(this, FAN_BANNER_ID, com.facebook.ads.AdSize.BANNER_HEIGHT_50);

        fAdView.setAdListener(new com.facebook.ads.AdListener(){
            @Override
            public void onError(Ad ad, AdError adError) {
                Log.v("", "ERROR-007: FAN Banner " + String.valueOf(adError.getErrorCode())+" - "+adError.getErrorMessage());
                // A failed Facebook banner is hidden as well, leaving the container with no
                // visible ad.
                fAdView.setVisibility(View.GONE);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                fAdView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });

        adContainer.removeAllViews();
        adContainer.addView(fAdView);
        fAdView.loadAd();
    }

    @Override
    public void onBackPressed() {
        // Closes the activity directly, as the quaylaiS and home menu actions do.
        finish();
    }

    @Override
    public void onRestart() {
        super.onRestart();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {

        // The first resume after a chapter title arrived opens the saved chapter and skips the
        // interstitial; later resumes, such as returning from ChapterActivity, show one if it has
        // loaded.
        if (strTitleChapter.length()>0 && isRedirect==true) {
            isRedirect = false;
            goLastChapter();
        }
        else {
            showInterstitial();
        }

        mAdView.resume();
        super.onResume();
    }

    @Override
    public void onPause() {
        mAdView.pause();
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Releases the database and all ad views, and detaches the interstitial listener so it
        // does not reload after the activity is gone.
        if (database!=null) database.close();
        if (mAdView!=null) mAdView.destroy();
        if (fAdView!=null) fAdView.destroy();
        if (mInterstitialAd!=null) mInterstitialAd.setAdListener(null);
        super.onDestroy();
    }
}
