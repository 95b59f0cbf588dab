package lanrilio.offline.truyen.ngontinh.neuocsencotinhyeu;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

/**
 * Shows one chapter passed in the "chapterPackage" bundle, styled from the "appconfig"
 * preferences. It shows an AdMob banner, and a Facebook Audience Network banner if AdMob fails to
 * load.
 */
public class ChapterActivity extends AppCompatActivity
{
	Toolbar toolbar;

	// Google AdMob
	public static String ADMOB_BANNER_ID = "";
	public static String ADMOB_INTERSTITIAL_ID = "";
	private com.google.android.gms.ads.AdView mAdView;
	LinearLayout adContainer;
	private InterstitialAd mInterstitialAd;
	/**
	 * intCount counts banner loads. intCountLoadAds is the load number on which the interstitial
	 * is shown: 2 unless the bundle supplies its own.
	 */
	private Integer intCount = 0;
	private Integer intCountLoadAds = 2;

	// Facebook AudianceNetwork
	public static String FAN_BANNER_ID = "";
	private AdView fAdView;


	// Setting: Background Color & Text Size
	Integer intBackgroundColor, intTextSize;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chapter);

		// initialise Admob SDK
		MobileAds.initialize(this, getString(R.string.admob_app));

		// setup Toolbar
		toolbar = findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		// Not show Title when Toolbar expanded
		CollapsingToolbarLayout collapsingToolbarLayout = findViewById(R.id.toolbar_layout);
		collapsingToolbarLayout.setExpandedTitleColor(ContextCompat.getColor(getApplicationContext(), android.R.color.transparent));

		// id for Banner Ads
		ADMOB_BANNER_ID = getString(R.string.admob_banner_chapter);
		ADMOB_INTERSTITIAL_ID = getString(R.string.admob_interstitial_chapter);
		FAN_BANNER_ID = getString(R.string.fan_banner_chapter);
		adContainer = findViewById(R.id.bannerAdsChapter);

		// Load truoc InterstitialAd
		mInterstitialAd = new InterstitialAd(this);
		mInterstitialAd.setAdUnitId(ADMOB_INTERSTITIAL_ID);
		// Reloads after every close so a fresh interstitial is ready. The first banner load
		// replaces this listener with one that does not reload.
		mInterstitialAd.setAdListener(new AdListener()
		{
			@Override
			public void onAdClosed()
			{
				loadInterstitial2();
			}
		});
		loadInterstitial2();

		// Get Intent
		Intent receiverIntent = getIntent();

		// Set nội dung cho TextView ở dạng cuộn
		final TextView txtScrolling = findViewById(R.id.txtScrolling);
		txtScrolling.setMovementMethod(new ScrollingMovementMethod());

		// Khôi Phục Sharepreferences Variable
		restoringPreferencesChapterConfig();

		// Config TextSize & BackgroundColor
		txtScrolling.setTextSize(intTextSize);

		// Values other than 1 to 4 keep the colours from the layout.
		switch (intBackgroundColor)
		{
			case 1:
				txtScrolling.setBackgroundColor(Color.parseColor("#EEEEEE"));
				txtScrolling.setTextColor(Color.parseColor("#000000"));
				break;
			case 2:
				txtScrolling.setBackgroundColor(Color.parseColor("#EAE4D3"));
				txtScrolling.setTextColor(Color.parseColor("#000000"));
				break;
			case 3:
				txtScrolling.setBackgroundColor(Color.parseColor("#B1CEE3"));
				txtScrolling.setTextColor(Color.parseColor("#000000"));
				break;
			case 4:
				txtScrolling.setBackgroundColor(Color.parseColor("#003838"));
				txtScrolling.setTextColor(Color.parseColor("#C0C4C9"));
				break;
		}

		// Kiểm tra Intent có trống hay không ?
		Bundle receiverBundle = receiverIntent.getBundleExtra("chapterPackage");
		if (receiverBundle != null)
		{
			String strTieuDe = receiverBundle.getString("bundle_main_to_chapter_title");
			String strChiTiet = receiverBundle.getString("bundle_main_to_chapter_content");
			// If the key is absent this is 0. The intCount == 0 branch runs first, so the show
			// branch never runs in that case.
			intCountLoadAds = receiverBundle.getInt("bundle_main_to_chapter_intLoadAds");

			setTitle(strTieuDe);
			txtScrolling.setText(strTieuDe + "\n\n" + strChiTiet);
		}




		// Load Admob Banner
		initAdmobBanner();
		// The banner must be created and placed in the container before the request is made.
		requestAdmobBanner();
	}


	private void initAdmobBanner()
	{
		mAdView = new com.google.android.gms.ads.AdView(this);
		mAdView.setAdSize(AdSize.SMART_BANNER);
		mAdView.setAdUnitId(ADMOB_BANNER_ID);
		// Starts hidden so an empty slot takes no space until onAdLoaded shows it. Clearing the
		// container first keeps exactly one banner in it.
		mAdView.setVisibility(View.GONE);
		adContainer.removeAllViews();
		adContainer.addView(mAdView);
	}


	private void requestAdmobBanner()
	{
		// Load Ads
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);

		// Banner Listener
		mAdView.setAdListener(new AdListener()
		{

			@Override
			public void onAdFailedToLoad(int errorCode)
			{
				// On failure the slot is handed to the Audience Network banner, which replaces
				// this view in the container.
				mAdView.setVisibility(View.GONE);

				// ERROR-004: Loi do load Admob Banner
				Log.v("", "ERROR-004: Lỗi Banner " + String.valueOf(errorCode));

				// Load FAN Banner
				initFANBanner();
			}

			@Override
			public void onAdLoaded()
			{
				mAdView.setVisibility(View.VISIBLE);

				// Load InterstitialAd
				if (intCount == 0)	// Lan dau tien, Luu Interstitial Ads
				{
					// Close default InterstitialAdsListener.onAdClosed(), no load Ads
					mInterstitialAd.setAdListener(new AdListener()
					{
						@Override
						public void onAdClosed()
						{
							// empty
						}
					});
					loadInterstitial2();
				}
				else if (intCount == intCountLoadAds)	// Tra ve ADS
				{
					showInterstitial2();
				}

				intCount++;
			}

		});

	}


	private void initFANBanner()
	{
		// A Facebook Network BANNER HEIGHT 50
		fAdView = new AdView(this, FAN_BANNER_ID, com.facebook.ads.AdSize.BANNER_HEIGHT_50);

		// Listener Ads
		fAdView.setAdListener(new com.facebook.ads.AdListener()
		{
			// If the fallback banner fails too, the interstitial is shown as soon as it loads.
			// This replaces any earlier listener.
			@Override
			public void onError(Ad ad, AdError adError)
			{
				// Log ERROR-007 de tien debug
				Log.v("", "ERROR-007: FAN Banner " + String.valueOf(adError.getErrorCode()) + " - " + adError.getErrorMessage());

				// Hide FAN Banner Ads
				fAdView.setVisibility(View.GONE);

				// Load InterstitialAd
				mInterstitialAd.setAdListener(new AdListener()
				{
					@Override
					public void onAdLoaded()
					{
						showInterstitial2();
					}
				});
				loadInterstitial2();
			}


			@Override
			public void onAdLoaded(Ad ad)
			{
				fAdView.setVisibility(View.VISIBLE);

				// Load InterstitialAd
				if (intCount == 0)	//	Lan dau tien, Luu Interstitial Ads
				{
					// Close default InterstitialAdsListener.onAdClosed(), no load Ads
					mInterstitialAd.setAdListener(new AdListener()
					{
						@Override
						public void onAdClosed()
						{
							// empty
						}
					});
					loadInterstitial2();
				}
				else if (intCount == intCountLoadAds)	// Tra ve ADS
				{
					showInterstitial2();
				}

				intCount++;
			}


			@Override
			public void onAdClicked(Ad ad)
			{
				// empty
			}


			@Override
			public void onLoggingImpression(Ad ad)
			{
				// empty
			}

		});

		// Add the ad view to your activity layout
		adContainer.removeAllViews();
		adContainer.addView(fAdView);

		// Request an ad
		fAdView.loadAd();

	}


	//Called only once when the Options Menu is created. The method is called the first time
	// when the user selects the menu button.
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_chapter, menu);
		// The quangcao2 item from the menu resource is always hidden here.
		MenuItem menuItem = menu.findItem(R.id.quangcao2);
		menuItem.setVisible(false);
		return true;
	}



	//Called whenever an item in your options menu is selected.
	@Override
	public boolean onOptionsItemSelected(MenuItem menuItem)
	{
		boolean returnValue;
		switch (menuItem.getItemId())
		{
			// The up arrow closes this activity and does not start a parent.
			case android.R.id.home:
				finish();
				returnValue = true;
				break;
			case R.id.quaylai2:
				// Hide current activity or Back back to parent activity
				finish();
			default:
				returnValue = super.onOptionsItemSelected(menuItem);
				break;
		}
		return returnValue;
	}

	@Override
	public void onBackPressed()
	{
		// Back always just finishes this activity.
		finish();
	}


	// Tai InterstitialAds
	private void loadInterstitial2()
	{
		// Load the ad.
		AdRequest adRequest = new AdRequest.Builder()
				.build();
		mInterstitialAd.loadAd(adRequest);
	}


	// Hiển thị Ads
	private void showInterstitial2()
	{
		// Show the ad if it's ready.
		if (mInterstitialAd != null && mInterstitialAd.isLoaded())
		{
			mInterstitialAd.show();
		}
	}


	// Khôi phục variables cho các Setting: Background, Font Size Text
	public void restoringPreferencesChapterConfig()
	{
		// KHởi tạo đối tượng sharePreferences, bổ sung tham số MODE_PRIVATE
		// Ngoài ra có thể khởi tạo sharePreferences ở mode khác để tuỳ biến cách thức ứng dụng khác sử dụng tập tin này
		SharedPreferences sharePreferences = getSharedPreferences("appconfig", MODE_PRIVATE);


		// Đọc giá trị từ sharePreferences, nếu không có thì dùng giá trị mặc định
		intTextSize = sharePreferences.getInt("CHAPTER_TEXTSIZE", 16);
		// The file name, the keys and the defaults 16 and 1 must match SettingActivity, which
		// writes these values.
		intBackgroundColor = sharePreferences.getInt("CHAPTER_BACKGROUND_COLOR", 1);

	}


	// Giải phóng bộ nhớ khi ngừng activity
	@Override
	protected void onDestroy()
	{
		if (mAdView != null)
		{
			mAdView.destroy();
		}

		if (fAdView != null)
		{
			fAdView.destroy();
		}

		// Drops the listener, which holds a reference to this activity.
		if (mInterstitialAd != null)
		{
			// Set Admob Interstitial Listener = null
			mInterstitialAd.setAdListener(null);
		}
		super.onDestroy();
	}

}
