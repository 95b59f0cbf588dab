/*
 * Reads the story that ships in story.db through the real screens: the launch, the chapter list,
 * taps that open chapters and save them as last read, the toolbar items dangdocS, doctiepS and
 * caidatS, and the ways of closing. State passes between screens through the appconfig keys
 * TITLE_LAST_STORY and TITLE_LAST_CHAPTER, and through the bundle MainActivity builds. Several
 * tests cycle the list through stop and resume to check that a passed-in chapter is reopened once
 * only.
 */
package lanrilio.offline.truyen.ngontinh.neuocsencotinhyeu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ReadingTest
{
	/**
	 * The chapter titles of story 1 in the shipped database, in id order; the tests index list
	 * rows into this array.
	 */
	private static final String[] CHAPTERS = {"Chương 1: Cơn mưa đầu mùa", "Chương 2: Chiếc ô xanh",
			"Chương 3: Lá thư", "Chương 4: Nắng lên"};
	/**
	 * A chapter title that this story does not contain, used to make the last-read lookup miss.
	 */
	private static final String OTHER_STORY_CHAPTER = "Mở đầu: Con đường khác";

	private final Context app = RuntimeEnvironment.getApplication();
	private final SharedPreferences config = app.getSharedPreferences("appconfig", Context.MODE_PRIVATE);

	private static ListView list(StoryActivity story)
	{
		return story.findViewById(R.id.listStoryNode);
	}

	/** Taps a row of the chapter list and returns the chapter screen it starts. */
	private static ChapterActivity tap(StoryActivity story, int row)
	{
		shadowOf(list(story)).performItemClick(row);
		return AppStart.follow(story, ChapterActivity.class).get();
	}

	private static Bundle chapterBundle(Activity chapter)
	{
		return chapter.getIntent().getBundleExtra("chapterPackage");
	}

	@Test
	public void launchPutsTheDatabaseInPlaceAndOpensTheStoryList()
	{
		AppStart start = new AppStart();
		// The copy lands under the name that R.string.file_db holds, story.db.
		assertTrue(app.getDatabasePath("story.db").isFile());
		Bundle story = start.storyIntent.getBundleExtra("storyPackage");
		assertEquals(1, story.getInt("bundle_main_to_story_storyid"));
		assertEquals("Truyện mẫu", story.getString("bundle_main_to_story_storytitle"));
		// Fresh preferences hold no last chapter, so none is passed and none is reopened.
		assertNull(story.getString("bundle_main_to_story_chaptertitle"));
		assertEquals("Truyện mẫu", start.story.get().getTitle().toString());
	}

	@Test
	public void chapterListHoldsThisStorysTitlesInIdOrder()
	{
		ListView list = list(new AppStart().story.get());
		List<Object> rows = new ArrayList<>();
		for (int i = 0; i < list.getCount(); i++) rows.add(list.getItemAtPosition(i));
		assertEquals(Arrays.asList((Object[]) CHAPTERS), rows);
	}

	@Test
	public void tappingARowSavesItShowsTheMenuItemsAndOpensThePlainChapter()
	{
		StoryActivity story = new AppStart().story.get();
		ChapterActivity chapter = tap(story, 1);

		assertEquals("Truyện mẫu", config.getString("TITLE_LAST_STORY", null));
		// Tapping a row saves both the story title and that row's chapter title.
		assertEquals(CHAPTERS[1], config.getString("TITLE_LAST_CHAPTER", null));
		Toolbar toolbar = story.findViewById(R.id.toolbarStory);
		// Both menu items are visible once a chapter has been saved as last read.
		assertTrue(toolbar.getMenu().findItem(R.id.dangdocS).isVisible());
		assertTrue(toolbar.getMenu().findItem(R.id.doctiepS).isVisible());

		assertEquals(CHAPTERS[1], chapter.getTitle().toString());
		String text = ((TextView) chapter.findViewById(R.id.txtScrolling)).getText().toString();
		assertTrue(text, text.startsWith(CHAPTERS[1] + "\n\nNgười cầm ô là Minh, cậu bạn học cùng lớp"));
		// The text shows no tag characters.
		assertFalse(text, text.contains("<"));
		assertEquals(2, chapterBundle(chapter).getInt("bundle_main_to_chapter_intLoadAds"));
		assertEquals(1, chapterBundle(tap(story, 2)).getInt("bundle_main_to_chapter_intLoadAds"));
	}

	@Test
	public void dangDocScrollsToTheLastReadChapterOrToTheTop()
	{
		StoryActivity story = new AppStart().story.get();
		tap(story, 3);
		// Moving the selection away first makes the scroll that dangdocS performs visible.
		list(story).setSelection(1);
		shadowOf(story).clickMenuItem(R.id.dangdocS);
		assertEquals("Đang đọc: " + CHAPTERS[3], ShadowToast.getTextOfLatestToast());
		// The list scrolls to row 3, the row of the last-read chapter.
		assertEquals(3, list(story).getSelectedItemPosition());

		config.edit().putString("TITLE_LAST_CHAPTER", OTHER_STORY_CHAPTER).commit();
		shadowOf(story).clickMenuItem(R.id.dangdocS);
		// When the saved chapter is not in this list, dangdocS scrolls to the top row.
		assertEquals(0, list(story).getSelectedItemPosition());
	}

	@Test
	public void theListStaysAfterDangDocOrDocTiepWhenNoChapterWasPassedIn()
	{
		AppStart start = new AppStart();
		StoryActivity story = start.story.get();
		tap(story, 1);
		shadowOf(story).clickMenuItem(R.id.dangdocS);
		shadowOf(story).clickMenuItem(R.id.caidatS);
		AppStart.follow(story, SettingActivity.class);
		// Stopping and resuming the list stands for returning to it from another screen; no
		// chapter was passed in at launch, so nothing new starts.
		start.story.pause().stop().restart().start().resume();
		assertNull(shadowOf(story).getNextStartedActivity());

		shadowOf(story).clickMenuItem(R.id.doctiepS);
		AppStart.follow(story, ChapterActivity.class);
		start.story.pause().stop().restart().start().resume();
		assertNull(shadowOf(story).getNextStartedActivity());
	}

	@Test
	public void docTiepOpensTheLastReadChapter()
	{
		StoryActivity story = new AppStart().story.get();
		tap(story, 2);
		shadowOf(story).clickMenuItem(R.id.doctiepS);
		assertEquals(CHAPTERS[2], AppStart.follow(story, ChapterActivity.class).get().getTitle().toString());
	}

	@Test
	public void launchWithALastChapterOpensItOnceOnly()
	{
		// The value is saved before launch, so MainActivity passes it in the bundle.
		config.edit().putString("TITLE_LAST_CHAPTER", CHAPTERS[2]).commit();
		AppStart start = new AppStart();
		assertEquals(CHAPTERS[2], start.storyIntent.getBundleExtra("storyPackage").getString("bundle_main_to_story_chaptertitle"));
		StoryActivity story = start.story.get();
		assertEquals(CHAPTERS[2], AppStart.follow(story, ChapterActivity.class).get().getTitle().toString());

		start.story.pause().stop().restart().start().resume();
		// Coming back to the list does not open the chapter a second time.
		assertNull(shadowOf(story).getNextStartedActivity());
	}

	@Test
	public void whatIsSetFromTheStoryMenuShowsInTheNextChapter()
	{
		StoryActivity story = new AppStart().story.get();
		shadowOf(story).clickMenuItem(R.id.caidatS);
		SettingActivity settings = AppStart.follow(story, SettingActivity.class).get();
		settings.findViewById(R.id.radioDen).performClick();
		settings.findViewById(R.id.btnSet).performClick();

		TextView text = tap(story, 0).findViewById(R.id.txtScrolling);
		// The Đen button gives the same #003838 background as saved index 4.
		assertEquals(Color.parseColor("#003838"), ((ColorDrawable) text.getBackground()).getColor());
	}

	@Test
	public void quayLaiUpAndBackCloseTheStoryAndChapterScreens()
	{
		// way 0 presses the screen's quaylai menu item, 1 presses Up (android.R.id.home) and 2
		// presses Back, each on a freshly launched app.
		for (int way = 0; way < 3; way++)
		{
			StoryActivity story = new AppStart().story.get();
			ChapterActivity chapter = tap(story, 0);
			// The chapter is closed first, as the reader would leave it before the list.
			close(chapter, way, R.id.quaylai2);
			close(story, way, R.id.quaylaiS);
			assertTrue(chapter.isFinishing());
			assertTrue(story.isFinishing());
		}
	}

	private static void close(Activity screen, int way, int quayLai)
	{
		if (way == 0) shadowOf(screen).clickMenuItem(quayLai);
		else if (way == 1) shadowOf(screen).clickMenuItem(android.R.id.home);
		else screen.onBackPressed();
	}
}
