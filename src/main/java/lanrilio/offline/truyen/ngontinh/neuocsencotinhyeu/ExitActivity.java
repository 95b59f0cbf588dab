/*
 * Runs the exit screen. On creation it loads an image with Glide, requests an interstitial ad that
 * shows itself as soon as it loads, and wires three buttons. The more-apps and rate buttons each
 * try a store URI first and fall back to a web URL when nothing can handle it, then close this
 * screen. The exit button sends the task to the back and ends the process.
 */
package lanrilio.offline.truyen.ngontinh.neuocsencotinhyeu;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

public class ExitActivity extends AppCompatActivity
{
	ImageView imageViewExit;
	ImageButton imageButtonMoreApp, imageButtonRateApp, imageButtonExit;
	String URI_MORE_APP, URI_MORE_APP_HTTP, URI_RATE_APP, URI_RATE_APP_HTTP;


	public static String ADMOB_INTERSTITIAL_ID = "";
	private InterstitialAd mInterstitialAd;


	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_exit);

		// initialise Admob SDK
		MobileAds.initialize(this, getString(R.string.admob_app));

		// Lấy và dán URI'S
		ADMOB_INTERSTITIAL_ID = getString(R.string.admob_interstitial_exit);
		URI_MORE_APP = getString(R.string.link_more_app);
		URI_MORE_APP_HTTP = getString(R.string.link_more_app_http);
		// The market scheme opens the store app directly; it is built from this package's name, so
		// it always points at this app's own listing.
		URI_RATE_APP = "market://details?id=" + this.getPackageName();
		// Web address of the same listing, used when no installed app accepts the market URI.
		URI_RATE_APP_HTTP = "https://play.google.com/store/apps/details?id=" + this.getPackageName();


		// Khởi tạo ImageButton
		imageButtonMoreApp = findViewById(R.id.imgButtonMoreApp);
		imageButtonRateApp = findViewById(R.id.imgButtonRateApp);
		imageButtonExit = findViewById(R.id.imgButtonExit);
		imageViewExit = findViewById(R.id.imageViewExit);

		// GLIDE: Load anh Exit
		Glide.with(this)
				.load(R.drawable.image_exit)
				.diskCacheStrategy(DiskCacheStrategy.ALL)
				.into(imageViewExit);

		// Load INTERSTITIAL ADS
		mInterstitialAd = new InterstitialAd(this);
		mInterstitialAd.setAdUnitId(ADMOB_INTERSTITIAL_ID);
		// Of these overrides, only onAdLoaded adds behaviour; the others just pass through to the
		// base listener.
		mInterstitialAd.setAdListener(new AdListener()
		{
			@Override
			public void onAdClosed()
			{
				super.onAdClosed();
			}

			@Override
			public void onAdFailedToLoad(int errorCode)
			{
				super.onAdFailedToLoad(errorCode);
			}

			@Override
			public void onAdLeftApplication()
			{
				super.onAdLeftApplication();
			}

			@Override
			public void onAdOpened()
			{
				super.onAdOpened();
			}

			@Override
			public void onAdLoaded()
			{
				super.onAdLoaded();

				// Show Ads
				mInterstitialAd.show();
			}
		});
		// Must follow setAdListener so the load callback reaches the show call above.
		loadInterstitial();


		imageButtonExit.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Moves the whole task to the background before finishing, so the user lands
				// outside the app rather than on an earlier screen.
				moveTaskToBack(true);
				finish();
				System.exit(1);
			}
		});

		imageButtonMoreApp.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Uri uri = Uri.parse(URI_MORE_APP);
				Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
				try
				{
					startActivity(goToMarket);
				}
				catch (ActivityNotFoundException e)
				{
					startActivity(
							new Intent(Intent.ACTION_VIEW, Uri.parse(URI_MORE_APP_HTTP)));
				}
				// Closes this screen whether the store intent or the web fallback was started.
				finish();
			}
		});

		imageButtonRateApp.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Uri uri = Uri.parse(URI_RATE_APP);
				Intent goToMarket = new Intent(Intent.ACTION_VIEW,uri);
				try
				{
					startActivity(goToMarket);
				}
				catch (ActivityNotFoundException e)
				{
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(URI_RATE_APP_HTTP)));
				}
				finish();
			}
		});

	}


	// Tai InterstitialAds
	private void loadInterstitial()
	{
		// Load the ad.
		AdRequest adRequest = new AdRequest.Builder()
				.build();
		mInterstitialAd.loadAd(adRequest);
	}


	// Hiển thị Ads
	private void showInterstitial()
	{
		// Show the ad if it's ready.
		if (mInterstitialAd != null && mInterstitialAd.isLoaded())
		{
			mInterstitialAd.show();
		}
	}


	@Override
	protected void onDestroy()
	{
		// Drops the listener, so an ad that loads after this screen is gone is not shown.
		if (mInterstitialAd != null)
		{
			mInterstitialAd.setAdListener(null);
		}
		super.onDestroy();
	}

}
