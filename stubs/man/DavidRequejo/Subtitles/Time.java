// Stand-in for the subtitle library's time stamp: a position in milliseconds.
package man.DavidRequejo.Subtitles;

public class Time {
	private final int Milliseconds_;

	public Time(int theMilliseconds) {
		Milliseconds_ = theMilliseconds;
	}

	public int getMilliseconds() {
		return Milliseconds_;
	}
}
