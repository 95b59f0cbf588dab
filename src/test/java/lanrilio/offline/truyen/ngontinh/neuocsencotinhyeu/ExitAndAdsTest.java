package lanrilio.offline.truyen.ngontinh.neuocsencotinhyeu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.bumptech.glide.Glide;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Method;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ExitAndAdsTest
{
	@After
	public void tearDownGlide() throws Exception
	{
		// Glide's singleton outlives a test; a load left in flight would hang the next one.
		Method tearDown = Glide.class.getDeclaredMethod("tearDown");
		tearDown.setAccessible(true);
		// tearDown is a static method that is not public, so it is reached by reflection and
		// invoked with a null receiver.
		tearDown.invoke(null);
	}

	/** Leaves the story list with Back, as the reader does, and follows MainActivity to the exit screen. */
	private static ExitActivity leaveStoryList()
	{
		AppStart start = new AppStart();
		StoryActivity story = start.story.get();
		story.onBackPressed();
		assertTrue(story.isFinishing());
		// Robolectric does not pass a finished activity's result back by itself; this delivers the
		// story's result code with the intent MainActivity started, which runs its
		// onActivityResult.
		shadowOf(start.main.get()).receiveResult(start.storyIntent, shadowOf(story).getResultCode(), null);
		assertTrue(start.main.get().isFinishing());
		return AppStart.follow(start.main.get(), ExitActivity.class).get();
	}

	@Test
	public void leavingTheStoryListOpensTheExitScreenWithItsImage() throws Exception
	{
		ImageView image = leaveStoryList().findViewById(R.id.imageViewExit);
		// Glide loads off the main thread, so the loop sleeps and drains the main looper up to 100
		// times, about five seconds, until the drawable is set.
		for (int i = 0; i < 100 && image.getDrawable() == null; i++)
		{
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertNotNull(image.getDrawable());
	}

	private static Uri openedUri(Activity from)
	{
		return shadowOf(from).getNextStartedActivity().getData();
	}

	/** Lets an app take the links of {@code scheme}, or none when it is null; https always has one. */
	private static void installViewerFor(String scheme)
	{
		// With checkActivities on, starting an intent that no registered activity takes throws
		// ActivityNotFoundException, as on a device, which is what lets the rate test see the
		// market link refused.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		ComponentName viewer = new ComponentName("viewer", "viewer.View");
		IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		// https is always accepted, so the web fallback can open even when the market scheme is
		// not.
		filter.addDataScheme("https");
		if (scheme != null) filter.addDataScheme(scheme);
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(viewer);
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(viewer, filter);
	}

	@Test
	public void moreAppsOpensTheMarketLinkAndThenCloses()
	{
		installViewerFor("market");
		ExitActivity exit = leaveStoryList();
		exit.findViewById(R.id.imgButtonMoreApp).performClick();
		assertEquals(Uri.parse(exit.getString(R.string.link_more_app)), openedUri(exit));
		assertTrue(exit.isFinishing());
	}

	@Test
	public void rateOpensTheHttpsPageWhenNoAppTakesTheMarketLinkAndThenCloses()
	{
		installViewerFor(null);
		ExitActivity exit = leaveStoryList();
		exit.findViewById(R.id.imgButtonRateApp).performClick();
		// No app takes the market scheme here, so the store's https page for this package is
		// opened instead.
		assertEquals(Uri.parse("https://play.google.com/store/apps/details?id=" + exit.getPackageName()), openedUri(exit));
		assertTrue(exit.isFinishing());
	}

	@Test
	@SuppressWarnings("removal")
	public void exitMovesTheTaskBackFinishesAndEndsTheProcess()
	{
		ExitActivity exit = leaveStoryList();
		// The previous manager is restored in finally, so later tests run without the refusing
		// one.
		SecurityManager before = System.getSecurityManager();
		// Keeps the test JVM alive: System.exit is refused and its status reported.
		System.setSecurityManager(new SecurityManager()
		{
			// An empty checkPermission allows every other check, including the setSecurityManager
			// call in finally.
			@Override
			public void checkPermission(java.security.Permission perm)
			{
			}

			@Override
			public void checkExit(int status)
			{
				throw new SecurityException("exit " + status);
			}
		});
		try
		{
			exit.findViewById(R.id.imgButtonExit).performClick();
			fail("the process was not ended");
		}
		catch (SecurityException e)
		{
			// The exit button ends the process with status 1.
			assertEquals("exit 1", e.getMessage());
		}
		finally
		{
			System.setSecurityManager(before);
		}
		// These hold even though System.exit was refused partway through the handler, so finishing
		// and moving the task back must happen before the exit call.
		assertTrue(exit.isFinishing());
		assertTrue(shadowOf(exit).isTaskMovedToBack());
	}
	private static long adLoads(String what)
	{
		return ShadowLog.getLogsForTag("AdsStandIn").stream().filter(log -> log.msg.contains(what)).count();
	}

	private static void oneSecondPasses()
	{
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	/** The AdMob banner takes the slot; when it fills none, Audience Network's does, hidden when it fails too. */
	private static void assertBannerFallsBack(LinearLayout slot)
	{
		assertTrue(slot.getChildAt(0) instanceof com.google.android.gms.ads.AdView);
		oneSecondPasses();
		View fallback = slot.getChildAt(0);
		// The child count stays 1, so the Audience Network banner replaces the AdMob one rather
		// than being added beside it.
		assertEquals(1, slot.getChildCount());
		assertTrue(fallback instanceof com.facebook.ads.AdView);
		assertEquals(View.VISIBLE, fallback.getVisibility());
		oneSecondPasses();
		// After the second no-fill answer the fallback banner is hidden, so the slot takes no
		// room.
		assertEquals(View.GONE, fallback.getVisibility());
	}

	@Test
	public void bannersFallBackAndInterstitialsAreAskedForWithoutBlockingAnyScreen()
	{
		StoryActivity story = new AppStart().story.get();
		assertBannerFallsBack(story.findViewById(R.id.bannerAdsStory));

		shadowOf((ListView) story.findViewById(R.id.listStoryNode)).performItemClick(0);
		ChapterActivity chapter = AppStart.follow(story, ChapterActivity.class).get();
		String interstitial = "interstitial " + chapter.getString(R.string.admob_interstitial_chapter);
		// The chapter's interstitial is asked for once as the screen opens.
		assertEquals(1, adLoads(interstitial));
		assertBannerFallsBack(chapter.findViewById(R.id.bannerAdsChapter));
		// A second load of the same unit is logged within the two seconds the banner check lets
		// pass.
		assertEquals(2, adLoads(interstitial));

		// leaveStoryList starts a fresh app, and its exit screen asks for its own interstitial
		// unit once.
		ExitActivity exit = leaveStoryList();
		assertEquals(1, adLoads("interstitial " + exit.getString(R.string.admob_interstitial_exit)));
	}
}
