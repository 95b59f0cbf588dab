/*
 * Builds MainActivity from the package's launch intent and runs it through setup, so its onCreate
 * copies the database and starts StoryActivity. The started intent is kept in storyIntent so tests
 * can hand MainActivity the story list's result later. follow then builds whatever activity was
 * started, after checking its class.
 */
package lanrilio.offline.truyen.ngontinh.neuocsencotinhyeu;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Starts the app through its launcher intent and follows MainActivity to the story list. */
final class AppStart
{
	final ActivityController<MainActivity> main;
	final Intent storyIntent;
	final ActivityController<StoryActivity> story;

	AppStart()
	{
		Context context = RuntimeEnvironment.getApplication();
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		main = Robolectric.buildActivity(MainActivity.class, launch).setup();
		// Peeking leaves the intent queued, so follow on the next line can still take it.
		storyIntent = shadowOf(main.get()).peekNextStartedActivity();
		story = follow(main.get(), StoryActivity.class);
	}

	/** Starts the activity that {@code from} started last, as Android would. */
	static <T extends Activity> ActivityController<T> follow(Activity from, Class<T> type)
	{
		// This removes the intent from the queue, so each call follows a different start; when
		// nothing was started, next is null and the next line throws NullPointerException.
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(type, next).setup();
	}
}
