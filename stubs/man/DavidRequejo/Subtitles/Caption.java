// Stand-in for the subtitle library's caption: one SRT entry, its start and end and its text.
package man.DavidRequejo.Subtitles;

public class Caption {
	public Time start;
	public Time end;
	public String content = "";
}
