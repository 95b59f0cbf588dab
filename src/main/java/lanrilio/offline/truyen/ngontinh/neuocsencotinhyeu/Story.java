/*
 * Plain holder for one chapter: numeric id, title, content text and chapter-number label, filled
 * through the full constructor or the setters.
 */
package lanrilio.offline.truyen.ngontinh.neuocsencotinhyeu;

public class Story
{
	private Integer intID;
	private String strTitle, strContent, strChapterNum;


	public Integer getIntID()
	{
		return intID;
	}


	public void setIntID(Integer intID)
	{
		this.intID = intID;
	}


	public String getStrTitle()
	{
		return strTitle;
	}


	public void setStrTitle(String strTitle)
	{
		this.strTitle = strTitle;
	}


	public String getStrContent()
	{
		return strContent;
	}


	public void setStrContent(String strContent)
	{
		this.strContent = strContent;
	}


	public String getStrChapterNum()
	{
		return strChapterNum;
	}


	public void setStrChapterNum(String strChapterNum)
	{
		this.strChapterNum = strChapterNum;
	}


	/**
	 * Stores all four values as given; no null or range checks are made.
	 */
	public Story(Integer intID, String strTitle, String strContent, String strChapterNum)
	{
		this.intID = intID;
		this.strTitle = strTitle;
		this.strContent = strContent;
		this.strChapterNum = strChapterNum;
	}


	/**
	 * Leaves every field null until the setters fill it.
	 */
	public Story()
	{
	}

}
