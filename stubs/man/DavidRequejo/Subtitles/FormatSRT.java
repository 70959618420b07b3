// Stand-in for the subtitle library's SRT reader: parses numbered SRT blocks
// ("hh:mm:ss,mmm --> hh:mm:ss,mmm" then text lines); lines of one caption are joined with <br />.
package man.DavidRequejo.Subtitles;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FormatSRT {
	private static final Pattern TIMES = Pattern.compile(
			"(\\d+):(\\d\\d):(\\d\\d)[,.](\\d{1,3})\\s*-->\\s*(\\d+):(\\d\\d):(\\d\\d)[,.](\\d{1,3}).*");

	public TimedTextObject parseFile(String theFileName, InputStream theStream) throws IOException {
		TimedTextObject lResult = new TimedTextObject();
		BufferedReader lReader = new BufferedReader(new InputStreamReader(theStream, "UTF-8"));
		StringBuilder lWarnings = new StringBuilder();
		Caption lCaption = null;
		String lLine;
		int lLineNo = 0;
		while ((lLine = lReader.readLine()) != null) {
			lLineNo++;
			lLine = lLine.trim();
			Matcher lTimes = TIMES.matcher(lLine);
			if (lTimes.matches()) {
				lCaption = new Caption();
				lCaption.start = new Time(toMilliseconds(lTimes, 1));
				lCaption.end = new Time(toMilliseconds(lTimes, 5));
				int lKey = lCaption.start.getMilliseconds();
				while (lResult.captions.containsKey(lKey)) lKey++;
				lResult.captions.put(lKey, lCaption);
			} else if (lLine.isEmpty()) {
				lCaption = null;
			} else if (lCaption != null) {
				lCaption.content += (lCaption.content.isEmpty() ? "" : "<br />") + lLine;
			} else if (!lLine.matches("\\d+")) {
				lWarnings.append(theFileName).append(": line ").append(lLineNo).append(" skipped\n");
			}
		}
		lResult.warnings = lWarnings.toString();
		return lResult;
	}

	private static int toMilliseconds(Matcher theTimes, int theGroup) {
		String lMillis = (theTimes.group(theGroup + 3) + "00").substring(0, 3);
		return ((Integer.parseInt(theTimes.group(theGroup)) * 60 + Integer.parseInt(theTimes.group(theGroup + 1))) * 60
				+ Integer.parseInt(theTimes.group(theGroup + 2))) * 1000 + Integer.parseInt(lMillis);
	}
}
