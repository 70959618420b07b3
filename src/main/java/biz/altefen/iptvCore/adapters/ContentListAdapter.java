package biz.altefen.iptvCore.adapters;

/**
 * Held by MainActivity as a field; the dashboard fills its views without it.
 */
public class ContentListAdapter {
}
