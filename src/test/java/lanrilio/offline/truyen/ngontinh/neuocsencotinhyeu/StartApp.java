/*
 * Prints the story's title and then each chapter row, indented, with no assertions, so it passes
 * whenever the app reaches the list.
 */
package lanrilio.offline.truyen.ngontinh.neuocsencotinhyeu;

import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start command (mvn test -Dtest=StartApp), which the default test run skips: it
 * launches the app as the launcher does and prints the chapter list it reaches.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp
{
	@Test
	public void start()
	{
		StoryActivity story = new AppStart().story.get();
		ListView list = story.findViewById(R.id.listStoryNode);
		System.out.println("== " + story.getTitle());
		for (int i = 0; i < list.getCount(); i++)
		{
			System.out.println("   " + list.getItemAtPosition(i));
		}
	}
}
