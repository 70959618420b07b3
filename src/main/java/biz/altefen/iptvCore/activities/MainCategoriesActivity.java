/*
 * Opens the main category screen: it restores selection state, fixes landscape orientation on wide
 * displays, inflates the layout and attaches click handlers to five category buttons.
 */
package biz.altefen.iptvCore.activities;

import android.content.pm.ActivityInfo;
import android.graphics.Point;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import biz.altefen.iptvCore.R;
import biz.altefen.iptvCore.model.Category;
import biz.altefen.iptvCore.model.UserContext;

public class MainCategoriesActivity extends MainActivity{

    private Button moviesList, indianSeriesList, webSeriesList, pakistaniSeriesList, youtubeList;
    private static MainCategoriesActivity Self_ = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Restores the selected category and channel ids into the UserContext singleton; missing
        // keys fall back to Category.Invalid and -1, the value ChannelsTableFragment treats as no
        // selected channel.
        if (savedInstanceState != null) {
            UserContext lContext = UserContext.get();
            lContext.setSelectedCategoryId(savedInstanceState.getInt("SelectedCategory", Category.Invalid));
            lContext.setSelectedChannelId(savedInstanceState.getInt("SelectedChannel", -1));
        }

        // Locks to landscape only when the display is wider than tall at creation, so a later
        // rotation stays landscape; a taller display is left free to rotate.
        if (isLandscape()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        // The buttons are looked up after setContentView, because findViewById searches the layout
        // set here.
        setContentView(R.layout.main_categories_layout);

        moviesList = (Button) findViewById(R.id.moviesList);
        webSeriesList = (Button) findViewById(R.id.webSeriesList);
        indianSeriesList = (Button) findViewById(R.id.indianSeriesList);
        pakistaniSeriesList = (Button) findViewById(R.id.pakistaniSeriesList);
        youtubeList = (Button) findViewById(R.id.youtubeList);


        // Runs after the lookups because it uses each button field.
        listeners();

    }



    @Override
    public Boolean isLandscape() {
        Point lSize = new Point();
        getWindowManager().getDefaultDisplay().getSize(lSize);
        return lSize.x > lSize.y;
    }

    @Override
    protected void listeners() {

        moviesList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        indianSeriesList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        webSeriesList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        pakistaniSeriesList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        youtubeList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }
}
