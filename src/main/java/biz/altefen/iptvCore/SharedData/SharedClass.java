/*
 * Nests the Categories enum, five named content groups, inside a holder class.
 */
package biz.altefen.iptvCore.SharedData;

public class SharedClass {

    public enum Categories {
        MOVIES,
        WEB_SERIES,
        INDIAN_SERIES,
        PAKISTANI_SERIES,
        YOUTUBE_LIST
    }
}
