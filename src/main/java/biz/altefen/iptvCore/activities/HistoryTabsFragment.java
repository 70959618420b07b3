/*
 * Shows a row of buttons, one per text label, and reports the label of a clicked button to one
 * listener. setTabs copies the labels and updateView rebuilds all buttons in the container, then
 * reports the first label as if clicked, so the owner shows content for it at once. onCreateView
 * must have run first, since the container is found there.
 */
package biz.altefen.iptvCore.activities;

import android.app.Fragment;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import biz.altefen.iptvCore.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class HistoryTabsFragment extends Fragment {
    final static String TAG = "HistoryTabsFragment";

    /**
     * Copy of the last labels given, in display order.
     */
    private List<String> Tabs_;
    private ViewGroup TabsContainer_;

    private OnHistoryTabClickListener OnHistoryTabClickListener_;

    public interface OnHistoryTabClickListener {
        void onClick(CharSequence label);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.v(TAG, "onCreateView()");
        View lView = inflater.inflate(R.layout.fragment_history_tabs, container, false);

        TabsContainer_ = (ViewGroup)lView.findViewById(R.id.tabs_container);

        return lView;
    }

    public void setOnHistoryTabClickListener(OnHistoryTabClickListener listener) {
        OnHistoryTabClickListener_ = listener;
    }

    public void setTabs(Collection<String> labels) {
        // Copying keeps later changes to the caller's collection from affecting the tabs.
        Tabs_ = new ArrayList<String>(labels);
        updateView();
    }

    protected void updateView() {
        Log.v(TAG, "udpateView()");

        // Removing the old buttons first keeps the row from doubling on repeated calls.
        TabsContainer_.removeAllViews();

        for(String item : Tabs_) {
            addTab(TabsContainer_, item);
        }

        // With no labels no click is reported, so the owner's content is left as it was.
        if(!Tabs_.isEmpty()) {
           onTabClick(Tabs_.get(0));
        }
    }

    protected void onTabClick(CharSequence label) {
        Log.v(TAG, "onTabClick(" + label + ")");
        if(OnHistoryTabClickListener_ != null)
            OnHistoryTabClickListener_.onClick(label);
    }

    /**
     * Builds a transparent button showing the label and adds it at the end of the container. Focus
     * turns it gray, so the focused tab is visible when moving focus between tabs. Padding is 15
     * pixels on the left and right, and the text is 32sp.
     */
    protected void addTab(ViewGroup container, String label) {
        Log.v(TAG, "addTab(" + label + ")");

        ViewGroup.LayoutParams lParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        Button lItem = new Button(getActivity());

        lItem.setLayoutParams(lParams);
        lItem.setText(label);
        lItem.setTextColor(Color.WHITE);
        lItem.setBackgroundColor(Color.TRANSPARENT);
        lItem.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                view.setBackgroundColor(hasFocus ? Color.GRAY : Color.TRANSPARENT);
            }
        });
        lItem.setPadding(15, 0, 15, 0);
        lItem.setTextSize(TypedValue.COMPLEX_UNIT_SP, 32);
        lItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The label is read back from the button's text, so the listener receives what was
                // shown.
                TextView lSelf = (TextView)view;
                onTabClick(lSelf.getText());
            }
        });
        container.addView(lItem);
    }
}
