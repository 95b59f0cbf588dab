/*
 * Checks that ChapterActivity draws its text in the look saved under CHAPTER_BACKGROUND_COLOR and
 * CHAPTER_TEXTSIZE in appconfig, and that SettingActivity shows, changes and writes those two
 * values. The saved background is an index: the tests show 1 for Trắng, 2 for Vàng, 3 for Xanh and
 * 4 for the dark #003838 look. Robolectric gives each test a fresh application, so the preferences
 * start empty unless a test commits values first.
 */
package lanrilio.offline.truyen.ngontinh.neuocsencotinhyeu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ChapterLookAndSettingsTest
{
	private final Context app = RuntimeEnvironment.getApplication();
	/**
	 * These are the same preference file and keys the app reads, so values committed here reach
	 * the activity built afterwards.
	 */
	private final SharedPreferences config = app.getSharedPreferences("appconfig", Context.MODE_PRIVATE);

	private TextView openChapter()
	{
		Bundle bundle = new Bundle();
		bundle.putString("bundle_main_to_chapter_title", "Chương 9");
		bundle.putString("bundle_main_to_chapter_content", "Trời mưa.");
		bundle.putInt("bundle_main_to_chapter_intLoadAds", 1);
		Intent intent = new Intent(app, ChapterActivity.class).putExtra("chapterPackage", bundle);
		ChapterActivity chapter = Robolectric.buildActivity(ChapterActivity.class, intent).setup().get();
		assertEquals("Chương 9", chapter.getTitle().toString());
		TextView text = chapter.findViewById(R.id.txtScrolling);
		// The title is repeated above the content, with a blank line between them.
		assertEquals("Chương 9\n\nTrời mưa.", text.getText().toString());
		return text;
	}

	private static void assertLook(TextView text, float size, String background, String colour)
	{
		float scaledDensity = text.getResources().getDisplayMetrics().scaledDensity;
		// getTextSize returns pixels, and dividing by scaledDensity gives back the sp value; for
		// example, 44 px at a scaledDensity of 2 is 22 sp.
		assertEquals(size, text.getTextSize() / scaledDensity, 0.01);
		// The cast assumes a plain colour background; any other drawable would make this throw
		// ClassCastException.
		assertEquals(Color.parseColor(background), ((ColorDrawable) text.getBackground()).getColor());
		assertEquals(Color.parseColor(colour), text.getCurrentTextColor());
	}

	@Test
	public void chapterShowsTitleAndTextInTheSavedLook()
	{
		// commit writes synchronously, so the values are in place before openChapter builds the
		// activity.
		config.edit().putInt("CHAPTER_BACKGROUND_COLOR", 4).putInt("CHAPTER_TEXTSIZE", 22).commit();
		assertLook(openChapter(), 22, "#003838", "#C0C4C9");
	}

	@Test
	public void chapterWithNothingSavedIsSize16OnWhite()
	{
		// With nothing saved the chapter falls back to size 16, background #EEEEEE and black text.
		assertLook(openChapter(), 16, "#EEEEEE", "#000000");
	}

	private SettingActivity openSettings()
	{
		return Robolectric.buildActivity(SettingActivity.class).setup().get();
	}

	/** Drags the bar to {@code size} as a finger would: touch, move, release. */
	private static void drag(SettingActivity settings, int size)
	{
		SeekBar bar = settings.findViewById(R.id.seekBar1);
		SeekBar.OnSeekBarChangeListener listener = shadowOf(bar).getOnSeekBarChangeListener();
		listener.onStartTrackingTouch(bar);
		bar.setProgress(size);
		// setProgress moves the bar; the three listener calls then repeat the order, and the
		// fromUser=true flag, that a finger gives, so code acting only on user changes or on
		// release still runs.
		listener.onProgressChanged(bar, size, true);
		listener.onStopTrackingTouch(bar);
	}

	private static String text(SettingActivity settings, int id)
	{
		return ((TextView) settings.findViewById(id)).getText().toString();
	}

	private void assertSaved(int background, int size)
	{
		assertEquals(background, config.getInt("CHAPTER_BACKGROUND_COLOR", -1));
		assertEquals(size, config.getInt("CHAPTER_TEXTSIZE", -1));
	}

	@Test
	public void settingsShowTheSavedLook()
	{
		config.edit().putInt("CHAPTER_BACKGROUND_COLOR", 3).putInt("CHAPTER_TEXTSIZE", 20).commit();
		SettingActivity settings = openSettings();
		// Saved index 3 checks the Xanh button and names that colour in the label.
		assertEquals(R.id.radioXanh, ((RadioGroup) settings.findViewById(R.id.radioGroup1)).getCheckedRadioButtonId());
		assertEquals("Màu nền: Xanh", text(settings, R.id.textViewBlank1));
		assertEquals(20, ((SeekBar) settings.findViewById(R.id.seekBar1)).getProgress());
		assertEquals("20", text(settings, R.id.textViewDisplaySizeID));
	}

	@Test
	public void setSavesThePickedColourAndDraggedSizeAndCloses()
	{
		SettingActivity settings = openSettings();
		settings.findViewById(R.id.radioVang).performClick();
		drag(settings, 24);
		assertEquals("Màu nền: Vàng", text(settings, R.id.textViewBlank1));
		// The size label shows the dragged value out of a maximum of 40.
		assertEquals("Cỡ chữ: 24/40", text(settings, R.id.textViewBlank2));
		settings.findViewById(R.id.btnSet).performClick();
		// Vàng is saved as index 2.
		assertSaved(2, 24);
		assertTrue(settings.isFinishing());
	}

	@Test
	public void sizeUnder6IsSavedAs14()
	{
		SettingActivity settings = openSettings();
		drag(settings, 5);
		settings.findViewById(R.id.btnSet).performClick();
		// A size of 5 is under 6, so 14 is saved instead; the colour was never touched, so the
		// default index 1 is written as well.
		assertSaved(1, 14);
	}

	@Test
	public void resetReturnsToWhiteAnd16()
	{
		// Non-default values are saved first, so the reset visibly changes both controls.
		config.edit().putInt("CHAPTER_BACKGROUND_COLOR", 4).putInt("CHAPTER_TEXTSIZE", 30).commit();
		SettingActivity settings = openSettings();
		settings.findViewById(R.id.btnReset).performClick();
		assertEquals(R.id.radioTrang, ((RadioGroup) settings.findViewById(R.id.radioGroup1)).getCheckedRadioButtonId());
		assertEquals("16", text(settings, R.id.textViewDisplaySizeID));
		settings.findViewById(R.id.btnSet).performClick();
		assertSaved(1, 16);
	}

	@Test
	public void leavingWithoutSetSavesNothing()
	{
		SettingActivity settings = openSettings();
		settings.findViewById(R.id.radioDen).performClick();
		drag(settings, 30);
		settings.onBackPressed();
		assertTrue(settings.isFinishing());
		// Changes made on screen reach the preferences only through Set, so Back leaves the file
		// with no keys at all.
		assertTrue(config.getAll().isEmpty());
	}
}
