/*
 * decodeFile ignores its key and data and throws UnsupportedOperationException on every call; that
 * exception is unchecked, and the declared throws Exception covers it as well.
 */
package lanrilio.offline.truyen.ngontinh.neuocsencotinhyeu;

/**
 * Would decode the chapters that the database hides from a reader (s_encode = 1). This project
 * writes no working decoder for them, so decoding always refuses; StoryActivity.decryptChapter
 * logs ERROR-002 and that chapter's text stays empty. The chapters that ship are plain.
 */
public class MyCipher
{
	public static byte[] decodeFile(byte[] key, byte[] data) throws Exception
	{
		throw new UnsupportedOperationException("Encoded chapters are not decoded in this build");
	}
}
