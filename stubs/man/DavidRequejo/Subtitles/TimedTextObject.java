// Stand-in for the subtitle library's parsed file: captions keyed and ordered by start time, and
// the parser's warnings.
package man.DavidRequejo.Subtitles;

import java.util.TreeMap;

public class TimedTextObject {
	public TreeMap<Integer, Caption> captions = new TreeMap<Integer, Caption>();
	public String warnings = "";
}
