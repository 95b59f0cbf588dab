/*
 * Runs once per fresh launch: onCreate copies the chapter database out of the assets when it is
 * missing, then starts StoryActivity for a result. The bundle it passes names story 1, the story
 * title and the last-read chapter title from the appconfig preferences, which is null when none
 * was saved. The copy comes first because the story list reads that file. Whatever result the list
 * returns, onActivityResult opens ExitActivity and finishes this activity.
 */
package lanrilio.offline.truyen.ngontinh.neuocsencotinhyeu;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Launcher: puts the shipped chapter database in place, opens the story list, and opens the exit
 * screen when the reader leaves that list.
 */
public class MainActivity extends AppCompatActivity
{
	private static final int REQUEST_STORY = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// A recreated launcher is still waiting for the story list it started.
		if (savedInstanceState != null) return;

		copyDatabase(getString(R.string.file_db));

		Bundle bundle = new Bundle();
		bundle.putInt("bundle_main_to_story_storyid", 1);
		bundle.putString("bundle_main_to_story_storytitle", getString(R.string.story_title));
		// StoryActivity reopens this chapter once when a title is passed.
		bundle.putString("bundle_main_to_story_chaptertitle",
				getSharedPreferences("appconfig", MODE_PRIVATE).getString("TITLE_LAST_CHAPTER", null));

		Intent intent = new Intent(getApplicationContext(), StoryActivity.class);
		intent.putExtra("storyPackage", bundle);
		startActivityForResult(intent, REQUEST_STORY);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_STORY)
		{
			startActivity(new Intent(getApplicationContext(), ExitActivity.class));
			finish();
		}
	}

	// Copies the database from the assets the first time only, so nothing already there is lost.
	private void copyDatabase(String strDbName)
	{
		File dbFile = getDatabasePath(strDbName);
		if (dbFile.exists()) return;

		dbFile.getParentFile().mkdirs();
		try (InputStream in = getAssets().open(strDbName); OutputStream out = new FileOutputStream(dbFile))
		{
			byte[] buffer = new byte[8192];
			int intRead;
			while ((intRead = in.read(buffer)) > 0)
			{
				out.write(buffer, 0, intRead);
			}
		}
		catch (Exception e)
		{
			// A half-written file would pass the exists() check on the next launch and never be
			// replaced; deleting it lets that launch copy again.
			dbFile.delete();
			Log.v("", "ERROR-001: Lỗi chép cơ sở dữ liệu " + e.toString());
		}
	}
}
