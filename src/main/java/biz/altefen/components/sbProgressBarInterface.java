/*
 * Contract for views with integer progress bounded by a maximum.
 */
package biz.altefen.components;

public interface sbProgressBarInterface {

    int getMax();

    void setMax(int maxProgress);

    void incrementProgressBy(int diff);

	void setProgress(int progress);

	int getProgress();

}
