/*
 * Runs a startup chain behind a splash screen, then shows a menu of content buttons that fill a
 * dashboard with channel and series grids. The chain goes onCreate, checkInternetConnection,
 * initializeP2pCore, checkUserAuthentication and checkExpiration, and ends with
 * MESSAGE_DO_STARTUP, which leads through onStartup and stopSplash to mainCategoriesLayout. Each
 * menu button loads its rows or categories with async tasks and opens full-screen detail dialogs
 * whose Play button goes either to playChannel and the ChannelLoader pipeline or to an external
 * app through an intent. The Progress_ spinner, detailDialog, description, the banner and trailer
 * caches, the dashboard flag that Back reads, and the static instance returned by get() are shared
 * across these paths. Key presses pass through onKeyDown to live or VOD handlers, where typed
 * digits collect in RcuChannel_ and are resolved on MessageHandler_.
 */
package biz.altefen.iptvCore.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Surface;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import biz.altefen.iptvCore.Config;
import biz.altefen.iptvCore.R;
import biz.altefen.iptvCore.adapters.ContentListAdapter;
import biz.altefen.iptvCore.adapters.CustomGridViewAdapter;
import biz.altefen.iptvCore.adapters.PakSeriesChannelGridViewAdapter;
import biz.altefen.iptvCore.adapters.PakistaniSerialsAdapter;
import biz.altefen.iptvCore.adapters.SeriesChannelGridViewAdapter;
import biz.altefen.iptvCore.adapters.SeriesChannelYoutubeGridViewAdapter;
import biz.altefen.iptvCore.adapters.WebseriesMainGridViewAdapter;
import biz.altefen.iptvCore.adapters.YoutubeSerialsAdapter;
import biz.altefen.iptvCore.controllers.ChannelLoader;
import biz.altefen.iptvCore.controllers.TreeCache;
import biz.altefen.iptvCore.iptvStreamerApplication;
import biz.altefen.iptvCore.model.Category;
import biz.altefen.iptvCore.model.Channel;
import biz.altefen.iptvCore.model.CustomerData;
import biz.altefen.iptvCore.model.EpgEntry;
import biz.altefen.iptvCore.model.PakSeriesChannel;
import biz.altefen.iptvCore.model.Plan;
import biz.altefen.iptvCore.model.SeriesChannel;
import biz.altefen.iptvCore.model.UserContext;
import biz.altefen.iptvCore.tasks.IndianCategoryTask;
import biz.altefen.iptvCore.tasks.IndianSeriesChannelTask;
import biz.altefen.iptvCore.tasks.LoadChannelDetailsTask;
import biz.altefen.iptvCore.tasks.LoadDashboardTask;
import biz.altefen.iptvCore.tasks.LoadCategoryChannelsTask;
import biz.altefen.iptvCore.tasks.LoadSearchResultTask;
import biz.altefen.iptvCore.tasks.P2PCoreInitializeTask;
import biz.altefen.iptvCore.tasks.PakistaniCategoriesTask;
import biz.altefen.iptvCore.tasks.PakistaniSeriesChannelTask;
import biz.altefen.iptvCore.tasks.PingTask;
import biz.altefen.iptvCore.tasks.PostCustomerData;
import biz.altefen.iptvCore.tasks.UserAuthenticationTask;
import biz.altefen.iptvCore.tasks.WebSeriesDistinctCategoriesTask;
import biz.altefen.iptvCore.tasks.WebSeriesGetEpisodesTask;
import biz.altefen.iptvCore.tasks.YoutubeCategoryTask;
import biz.altefen.iptvCore.tasks.YoutubeSeriesChannelTask;
import biz.altefen.iptvCore.utils.CollectionsUtils;
import biz.altefen.iptvCore.utils.iptvService;
import biz.altefen.iptvRecorder.API.Model.ChannelRecord;
import biz.altefen.iptvRecorder.API.Model.UrlTypeHttp;
import biz.altefen.iptvRecorder.API.Model.UrlTypeCyviRia;
import biz.altefen.iptvRecorder.API.PublicAPI;

import com.cyviria.ppcore.PPCore;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MainActivity extends Activity
{
	/**
	 * Each construction stores the new instance in the static Self_, so get() returns the latest
	 * activity; the listeners and tasks below use get() as their Context.
	 */
	public MainActivity(){
		Self_ = this;
	}

	static final String TAG = "MainActivity";

    /**
     * One-shot hook that onActivityResult runs when the user-info page returns. The recharge
     * buttons install it, and each installed handler sets the field back to null before it acts,
     * so it runs once per install.
     */
    interface RechargeCallback {
        void handler();
    }

	/**
	 * Static reference returned by get(); it is null until the first instance is constructed.
	 */
	private static MainActivity Self_ = null;
    /**
     * The three codes below are the what values that MessageHandler_ switches on: a delayed digit
     * resolve, a periodic ping and the end of the startup chain.
     */
    private static final int MESSAGE_RCU_SIGNALLED = 1;
    private static final int MESSAGE_LIVE_PING     = 2;
    private static final int MESSAGE_DO_STARTUP    = 3;

    /**
     * Null means nothing has to happen when the user-info page returns.
     */
    RechargeCallback RechargeCallback_;
    /**
     * The spinner shared by every loader. listeners() creates it, while showWebSeries and
     * configureFragments replace it with a new instance, so each show or dismiss acts on whichever
     * instance was assigned last.
     */
    ProgressDialog Progress_;

    /**
     * Digits typed on the remote so far, for example "1" and then "12". onRcuSignalled empties it
     * after each resolve, and onRcuKeyLive empties it on any key that is not a digit.
     */
    String RcuChannel_ = "";
    /**
     * onKeyDown clears this on any key other than Back or Escape.
     */
    Boolean BackPressed_ = false;
    /**
     * True while a content dashboard is shown; Back reads it. Each instance starts without one.
     */
    private Boolean dashboard = false;

    ContentListAdapter contentListAdapter;
    /**
     * The description view of the detail dialog built most recently; every detail builder except
     * viewAllWebSeriesCategories reassigns it.
     */
    TextView description;

    // Dispatches remote-control, live ping and startup events on the main thread
    final Handler MessageHandler_ = new Handler(Looper.getMainLooper()) {
    	// Runs on the main looper, so the handlers below may touch views; messages sent with a
    	// delay can be withdrawn through removeMessages.
    	@Override
		final public void handleMessage(Message message) {
    		switch (message.what) {
    		case MESSAGE_RCU_SIGNALLED:
    			Log.v(TAG, "MESSAGE_RCU_SIGNALLED");
        		onRcuSignalled();
        		break;
    		case MESSAGE_LIVE_PING:
    			Log.v(TAG, "MESSAGE_LIVE_PING");
    			// ChannelLoader.channel() is the channel being played. When nothing is loaded no
    			// ping is sent and none is scheduled, so the ping loop stops by itself.
    			Channel lChannel = ChannelLoader.channel();
    			// doPing sends one ping and schedules the next one through startPing, which keeps
    			// the loop going.
    			if (lChannel != null) doPing(lChannel.id());
    			break;
    		case MESSAGE_DO_STARTUP:
    			Log.v(TAG, "MESSAGE_DO_STARTUP");
    			onStartup();
    			break;
    		}
    	};
	};

	@Override
    public void onCreate(Bundle savedInstanceState)
    {
		Log.v(TAG, "onCreate()");

		super.onCreate(savedInstanceState);

		// Restores the selected category and channel into the UserContext singleton, using the
		// keys onSaveInstanceState writes; when a key is absent the defaults are Category.Invalid
		// and -1.
		if (savedInstanceState != null) {
			UserContext lContext = UserContext.get();
			lContext.setSelectedCategoryId(savedInstanceState.getInt("SelectedCategory", Category.Invalid));
			lContext.setSelectedChannelId(savedInstanceState.getInt("SelectedChannel", -1));
		}

		// Private preferences file; getCustomerDetail reads and writes the "Accepted" flag here
		// through the editor kept alongside.
		sharedPreferences = getSharedPreferences("IPTVCORE", MODE_PRIVATE);
		editor = sharedPreferences.edit();

		// If the display is wider than tall at creation, the orientation is locked to landscape; a
		// square or portrait display keeps the default.
		if (isLandscape()) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
		// This has to run before any setContentView, because Android accepts requestWindowFeature
		// only before content is added, and startSplash sets the first layout right after it.
		goFullScreen();

		startSplash();

		// Starts the startup chain; when it succeeds, MESSAGE_DO_STARTUP eventually replaces the
		// splash with the menu.
		checkInternetConnection();
	}
	/**
	 * Called from mainCategoriesLayout after the six button fields have been looked up, since
	 * every listener here dereferences them. Each menu click first replaces the content view with
	 * activity_main_duplicate, because the loaders look up R.id.all_data_dashboard in the current
	 * content view.
	 */
	protected void listeners(){
		// Non-cancelable spinner, so Back cannot close it while a task is loading; each loader
		// dismisses it when its result arrives.
		Progress_  = new ProgressDialog(get());
		Progress_.setCancelable(false);
		Progress_.setIndeterminate(true);
		Progress_.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		Progress_.setMessage("Loading please wait...");

		// The six focus listeners swap the background between active_btn_bg and cat_btn_bg, so the
		// button that holds focus is marked as the user moves through the buttons with the keys.
		moviesList.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {

				if(hasFocus){
					moviesList.setBackgroundResource(R.drawable.active_btn_bg);
				}
				else{
					moviesList.setBackgroundResource(R.drawable.cat_btn_bg);
				}

			}
		});
		indianSeriesList.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {

				if(hasFocus){
					indianSeriesList.setBackgroundResource(R.drawable.active_btn_bg);
				}
				else{
					indianSeriesList.setBackgroundResource(R.drawable.cat_btn_bg);
				}

			}
		});
		webSeriesList.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {

				if(hasFocus){
					webSeriesList.setBackgroundResource(R.drawable.active_btn_bg);
				}
				else{
					webSeriesList.setBackgroundResource(R.drawable.cat_btn_bg);
				}

			}
		});
		pakistaniSeriesList.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {

				if(hasFocus){
					pakistaniSeriesList.setBackgroundResource(R.drawable.active_btn_bg);
				}
				else{
					pakistaniSeriesList.setBackgroundResource(R.drawable.cat_btn_bg);
				}

			}
		});
		youtubeList.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {

				if(hasFocus){
					youtubeList.setBackgroundResource(R.drawable.active_btn_bg);
				}
				else{
					youtubeList.setBackgroundResource(R.drawable.cat_btn_bg);
				}

			}
		});

		sreachChannels.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {

				if(hasFocus){
					sreachChannels.setBackgroundResource(R.drawable.active_btn_bg);
				}
				else{
					sreachChannels.setBackgroundResource(R.drawable.cat_btn_bg);
				}

			}
		});


		moviesList.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				setContentView(R.layout.activity_main_duplicate);
				// "1" is handed to LoadDashboardTask as its request argument.
				configureFragments("1");
			}
		});

		indianSeriesList.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				setContentView(R.layout.activity_main_duplicate);
				getIndianSeries();
			}
		});

		webSeriesList.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				setContentView(R.layout.activity_main_duplicate);
				showWebSeries();
			}
		});

		pakistaniSeriesList.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				setContentView(R.layout.activity_main_duplicate);
				pakistaniSeries();
			}
		});

		youtubeList.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				setContentView(R.layout.activity_main_duplicate);
				getYoutubeSeries();
			}
		});

		// Search keeps the menu layout and opens a dialog over it.
		sreachChannels.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				getSearch();
			}
		});


	}
	private Button indianSeriesList;
	private Button moviesList;
	private Button pakistaniSeriesList;
	private Button webSeriesList;
	private Button youtubeList;
	private Button sreachChannels;
	private Dialog searchDialog;
	/**
	 * The Search click passes the trimmed query, which may be empty, to getResult. It then closes
	 * this dialog and shows the spinner, which getResult's task closes once the results arrive.
	 */
	private void getSearch(){
		searchDialog =  new Dialog(get());
		searchDialog.setContentView(R.layout.search_dialog);
		final Button search = (Button) searchDialog.findViewById(R.id.search_submit);
		final EditText inputSearchQuery = (EditText) searchDialog.findViewById(R.id.search_query);
		search.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {

				if(hasFocus){
					search.setBackgroundResource(R.drawable.active_btn_bg);
				}
				else{
					search.setBackgroundResource(R.drawable.cat_btn_bg);
				}

			}
		});

		search.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				getResult(inputSearchQuery.getText().toString().trim());
				searchDialog.dismiss();
				Progress_.show();
			}
		});

		searchDialog.show();
	}
	/**
	 * Shows a blank full-screen dialog while LoadSearchResultTask runs. When the task completes,
	 * the results grid opens first and then the spinner and the blank dialog are dismissed, so the
	 * screen stays covered the whole time.
	 */
	private void getResult(String query){
		final Dialog dialog =  new Dialog(get(),R.style.MyFullScreenDialogTheme);
		final LinearLayout linearLayout = new LinearLayout(get());
		final TextView txt = new TextView(get());
		dialog.setContentView(linearLayout);

		new LoadSearchResultTask(){
			@Override
			protected void onPostExecute(final List<Channel> s) {
				super.onPostExecute(s);
				viewAllSearchedChannel(s);
				Progress_.dismiss();
				dialog.dismiss();
			}
		}.execute(query);
		dialog.show();
	}
	/**
	 * Results appear in an 8-column grid. A click starts LoadChannelDetailsTask and opens the
	 * detail dialog at once, so the dialog shows the details the channel had already; copyFrom
	 * later fills the same Channel object, which detailDialog also stores in UserContext and which
	 * Play passes to playChannel.
	 */
	private void viewAllSearchedChannel(final List<Channel> searchedChannels) {
		final Dialog dialog =  new Dialog(get(),R.style.MyFullScreenDialogTheme);
		dialog.setContentView(R.layout.view_all_channels);

		GridView list = (GridView) dialog.findViewById(R.id.channels_list);
		list.setNumColumns(8);
		list.setHorizontalSpacing(6);
		list.setVerticalSpacing(6);

		CustomGridViewAdapter adapter = new CustomGridViewAdapter(get(), searchedChannels,"movies");
		list.setAdapter(adapter);
		list.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, final long id) {
				final Channel newChannel = searchedChannels.get(position);
				new LoadChannelDetailsTask() {
					@Override
					protected void onPostExecute(Channel s) {
						super.onPostExecute(s);
						newChannel.copyFrom(s);
					}
				}.execute(newChannel);
				detailDialog(newChannel,id);
			}
		});

		dialog.show();

	}

	/**
	 * Height of the default display in pixels. It is used as an explicit height for the category
	 * list and the grid in the three series screens.
	 */
	public int getScreenHeight() {
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int height = metrics.heightPixels;
		return height;
	}
	/**
	 * Builds the screen in code: a LinearLayout, horizontal by default, holding a 260-pixel-wide
	 * category ListView on the left and a 6-column grid on the right. The task returns category
	 * name to list of item maps. A category click rebuilds the grid, and an item click fetches
	 * that item's episodes with YoutubeSeriesChannelTask.
	 */
	private void getYoutubeSeries(){

		final ScrollView allData = (ScrollView) findViewById(R.id.all_data_dashboard);
		final LinearLayout linearLayout = new LinearLayout(get());
		final LinearLayout.LayoutParams parm	= new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
		linearLayout.setLayoutParams(parm);
		linearLayout.setBackgroundResource(R.drawable.youtube_vod_background);
		final GridView channelView = new GridView(get());
		final LinearLayout.LayoutParams parmChannelsList	= new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,getScreenHeight());
		channelView.setLayoutParams(parmChannelsList);
		final ListView categoriesView = new ListView(get());
		final LinearLayout.LayoutParams listViewParams = new LinearLayout.LayoutParams(260,getScreenHeight());
		categoriesView.setLayoutParams(listViewParams);
		categoriesView.setBackgroundResource(R.color.light_black);
		categoriesView.setDivider(getResources().getDrawable(R.drawable.categories_divider));

		Progress_.show();
		new YoutubeCategoryTask() {
			@Override
			protected void onPostExecute(final Map<String, List<Map<String, Object>>> s) {
				super.onPostExecute(s);
				// Category names come from the map's key set, so the list order is whatever order
				// that map iterates in.
				final Set<String> keys = s.keySet();
				final String[] categoryNames = keys.toArray(new String[keys.size()]);
				ArrayAdapter<String> catArrayAdapter = new ArrayAdapter<String>(MainActivity.get(), R.layout.single_list_view_item, android.R.id.text1, categoryNames);
				categoriesView.setAdapter(catArrayAdapter);
				linearLayout.addView(categoriesView);
				channelView.setNumColumns(6);
				channelView.setHorizontalSpacing(6);
				channelView.setVerticalSpacing(6);
				// categoryNames[0] needs at least one category. The category order is the key set
				// order of the map the task returns.
				List<Map<String, Object>> selectedList = s.get(categoryNames[0]);
				YoutubeSerialsAdapter adapter = new YoutubeSerialsAdapter(MainActivity.get(),selectedList,"movies");
				channelView.setAdapter(adapter);
				linearLayout.addView(channelView);

				categoriesView.setSelector(R.drawable.categories_selection_bg);
				categoriesView.setOnItemClickListener(new OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
						// This selectedList shadows the outer one; the grid listener below reads
						// positions from the list captured here, so every category click installs
						// a new listener bound to that category's items.
						List<Map<String, Object>> selectedList = s.get(categoryNames[position]);
						YoutubeSerialsAdapter adapter = new YoutubeSerialsAdapter(MainActivity.get(),selectedList,"movies");
						channelView.setAdapter(adapter);
						channelView.setOnItemClickListener(new OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
								final Map<String, Object> selectedMap = selectedList.get(position);
								// The "id" value is read as any Number type and intValue truncates
								// it; for example, 42.0 becomes 42, which is then sent as the
								// string "42".
								final int selectedId = ((Number) selectedMap.get("id")).intValue();
								Progress_.show();
								new YoutubeSeriesChannelTask(){
									@Override
									protected void onPostExecute(final List<SeriesChannel> s) {
										super.onPostExecute(s);
										// An empty episode list only shows a toast and never opens
										// the grid dialog.
										if(s.size() > 0){
											viewAllYoutubeSeriesChannel(s);
											if (Progress_.isShowing()) Progress_.dismiss();
										}else {
											Progress_.dismiss();
											Toast.makeText(MainActivity.get(),"We will Shortly back",Toast.LENGTH_SHORT).show();
										}

									}
								}.execute(selectedId+"");
							}
						});
					}
				});
				// Clicking position 0 in code runs the category listener at once. That installs
				// the grid's item click listener, which the first adapter set above lacks, and
				// replaces that adapter with an equivalent one.
				categoriesView.performItemClick(categoriesView.getChildAt(0),
						0,
						categoriesView.getAdapter().getItemId(0));
				// A ScrollView accepts only one direct child; the fresh layout that the menu click
				// set keeps allData empty at this point.
				allData.addView(linearLayout);
				Progress_.dismiss();
				// Tells onBackPressed to return to the menu instead of offering to exit.
				dashboard = true;
			}
		}.execute();
	}
	/**
	 * Same flow as getYoutubeSeries, built on the Pakistani tasks and adapter. A category click
	 * passes the category name, not "movies", as the adapter's third argument, and fetched
	 * episodes open in viewAllPakSeriesChannel.
	 */
	private void pakistaniSeries(){

		final ScrollView allData = (ScrollView) findViewById(R.id.all_data_dashboard);
		final LinearLayout linearLayout = new LinearLayout(get());
		final LinearLayout.LayoutParams parm	= new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
		linearLayout.setLayoutParams(parm);
		linearLayout.setBackgroundResource(R.drawable.pakistan_vod_background);
		final GridView channelView = new GridView(get());
		final LinearLayout.LayoutParams parmChannelsList	= new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,getScreenHeight());
		channelView.setLayoutParams(parmChannelsList);
		final ListView categoriesView = new ListView(get());
		final LinearLayout.LayoutParams listViewParams = new LinearLayout.LayoutParams(260,getScreenHeight());
		categoriesView.setLayoutParams(listViewParams);
		categoriesView.setBackgroundResource(R.color.light_black);
		categoriesView.setDivider(getResources().getDrawable(R.drawable.categories_divider));

		Progress_.show();
		new PakistaniCategoriesTask() {
			@Override
			protected void onPostExecute(final Map<String, List<Map<String, Object>>> s) {
				super.onPostExecute(s);
				final Set<String> keys = s.keySet();
				final String[] categoryNames = keys.toArray(new String[keys.size()]);
				ArrayAdapter<String> catArrayAdapter = new ArrayAdapter<String>(MainActivity.get(), R.layout.single_list_view_item, android.R.id.text1, categoryNames);
				categoriesView.setAdapter(catArrayAdapter);
				linearLayout.addView(categoriesView);
				channelView.setNumColumns(6);
				channelView.setHorizontalSpacing(6);
				channelView.setVerticalSpacing(6);
				List<Map<String, Object>> selectedList = s.get(categoryNames[0]);
				PakistaniSerialsAdapter adapter = new PakistaniSerialsAdapter(MainActivity.get(),selectedList,"movies");
				channelView.setAdapter(adapter);
				linearLayout.addView(channelView);

				categoriesView.setSelector(R.drawable.categories_selection_bg);
				categoriesView.setOnItemClickListener(new OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
						List<Map<String, Object>> selectedList = s.get(categoryNames[position]);
						PakistaniSerialsAdapter adapter = new PakistaniSerialsAdapter(MainActivity.get(),selectedList,categoryNames[position]);
						channelView.setAdapter(adapter);
						channelView.setOnItemClickListener(new OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
								final Map<String, Object> selectedMap = selectedList.get(position);
								final int selectedId = ((Number) selectedMap.get("id")).intValue();
								Progress_.show();
								new PakistaniSeriesChannelTask(){
									@Override
									protected void onPostExecute(final List<PakSeriesChannel> s) {
										super.onPostExecute(s);
										if(s.size() > 0){
											viewAllPakSeriesChannel(s);
											if (Progress_.isShowing()) Progress_.dismiss();
										}else {
											Progress_.dismiss();
											Toast.makeText(MainActivity.get(),"We will Shortly back",Toast.LENGTH_SHORT).show();
										}

									}
								}.execute(selectedId+"");
							}
						});
					}
				});
				categoriesView.performItemClick(categoriesView.getChildAt(0),
						0,
						categoriesView.getAdapter().getItemId(0));
				allData.addView(linearLayout);
				Progress_.dismiss();
				dashboard = true;
			}
		}.execute();
	}
	/**
	 * Same flow as pakistaniSeries with the Indian category and episode tasks; the grid still uses
	 * PakistaniSerialsAdapter, and fetched episodes open in viewAllSeriesChannel.
	 */
	private void getIndianSeries(){

		final ScrollView allData = (ScrollView) findViewById(R.id.all_data_dashboard);
		final LinearLayout linearLayout = new LinearLayout(get());
		final LinearLayout.LayoutParams parm	= new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
		linearLayout.setLayoutParams(parm);
		linearLayout.setBackgroundResource(R.drawable.indian_vod_background);
		final GridView channelView = new GridView(get());
		final LinearLayout.LayoutParams parmChannelsList	= new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,getScreenHeight());
		channelView.setLayoutParams(parmChannelsList);
		final ListView categoriesView = new ListView(get());
		final LinearLayout.LayoutParams listViewParams = new LinearLayout.LayoutParams(260,getScreenHeight());
		categoriesView.setLayoutParams(listViewParams);
		categoriesView.setBackgroundResource(R.color.light_black);
		categoriesView.setDivider(getResources().getDrawable(R.drawable.categories_divider));

		Progress_.show();
		new IndianCategoryTask() {
			@Override
			protected void onPostExecute(final Map<String, List<Map<String, Object>>> s) {
				super.onPostExecute(s);
				final Set<String> keys = s.keySet();
				final String[] categoryNames = keys.toArray(new String[keys.size()]);
				ArrayAdapter<String> catArrayAdapter = new ArrayAdapter<String>(MainActivity.get(), R.layout.single_list_view_item, android.R.id.text1, categoryNames);
				categoriesView.setAdapter(catArrayAdapter);
				linearLayout.addView(categoriesView);
				channelView.setNumColumns(6);
				channelView.setHorizontalSpacing(6);
				channelView.setVerticalSpacing(6);
				List<Map<String, Object>> selectedList = s.get(categoryNames[0]);
				PakistaniSerialsAdapter adapter = new PakistaniSerialsAdapter(MainActivity.get(),selectedList,"movies");
				channelView.setAdapter(adapter);
				linearLayout.addView(channelView);

				categoriesView.setSelector(R.drawable.categories_selection_bg);
				categoriesView.setOnItemClickListener(new OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
						List<Map<String, Object>> selectedList = s.get(categoryNames[position]);
						PakistaniSerialsAdapter adapter = new PakistaniSerialsAdapter(MainActivity.get(),selectedList,categoryNames[position]);
						channelView.setAdapter(adapter);
						channelView.setOnItemClickListener(new OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
								final Map<String, Object> selectedMap = selectedList.get(position);
								final int selectedId = ((Number) selectedMap.get("id")).intValue();
								Progress_.show();
								new IndianSeriesChannelTask(){
									@Override
									protected void onPostExecute(final List<SeriesChannel> s) {
										super.onPostExecute(s);
										if(s.size() > 0){
											viewAllSeriesChannel(s);
											if (Progress_.isShowing()) Progress_.dismiss();
										}else {
											Progress_.dismiss();
											Toast.makeText(MainActivity.get(),"We will Shortly back",Toast.LENGTH_SHORT).show();
										}

									}
								}.execute(selectedId+"");
							}
						});
					}
				});
				categoriesView.performItemClick(categoriesView.getChildAt(0),
						0,
						categoriesView.getAdapter().getItemId(0));
				allData.addView(linearLayout);
				Progress_.dismiss();
				dashboard = true;
			}
		}.execute();
	}
	private void playSerialChannel(final SeriesChannel newChannel){
		Uri uri = Uri.parse(newChannel.getEpisode());
		Intent intent = new Intent(Intent.ACTION_VIEW);
		try {
			intent.setPackage("com.mxtech.videoplayer.ad");
			intent.setDataAndTypeAndNormalize(uri, "video/*");
			intent.putExtra("title", newChannel.getChannelId());
			intent.putExtra("from_start", false);
			startActivityForResult(intent, 70);
		} catch (final ActivityNotFoundException e) {
			intent.setPackage("com.mxtech.videoplayer.pro");
			intent.setDataAndTypeAndNormalize(uri, "video/*");
			intent.putExtra("title", newChannel.getChannelId());
			intent.putExtra("from_start", false);
			startActivityForResult(intent, 70);
		}
	}
	/**
	 * Opens the episode URL with ACTION_VIEW, trying the TV package first and then the phone
	 * package on ActivityNotFoundException; the two extras ask for full screen and for the player
	 * to close when the video ends.
	 */
	private void playYoutubeChannel(final SeriesChannel newChannel){
		Uri uri = Uri.parse(newChannel.getEpisode());
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		try {
			intent.setPackage("com.google.android.youtube.tv");
			intent.putExtra("force_fullscreen",true);
			intent.putExtra("finish_on_ended",true);
			startActivityForResult(intent, 100);
		} catch (final ActivityNotFoundException e) {
			intent.setPackage("com.google.android.youtube");
			intent.putExtra("force_fullscreen",true);
			intent.putExtra("finish_on_ended",true);
			startActivityForResult(intent, 100);
		}
	}
	/**
	 * Same launch as playYoutubeChannel, for a trailer link taken directly from trailerCache.
	 */
	private void playTrailer(final String link){
		Uri uri = Uri.parse(link);
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		try {
			intent.setPackage("com.google.android.youtube.tv");
			intent.putExtra("force_fullscreen",true);
			intent.putExtra("finish_on_ended",true);
			startActivityForResult(intent, 100);
		} catch (final ActivityNotFoundException e) {
			intent.setPackage("com.google.android.youtube");
			intent.putExtra("force_fullscreen",true);
			intent.putExtra("finish_on_ended",true);
			startActivityForResult(intent, 100);
		}
	}

	/**
	 * Same external-player launch as playSerialChannel for the PakSeriesChannel model, with
	 * request code 78.
	 */
	private void playPakSerialChannel(final PakSeriesChannel newChannel){
		Uri uri = Uri.parse(newChannel.getEpisode());
		Intent intent = new Intent(Intent.ACTION_VIEW);
		try {
			intent.setPackage("com.mxtech.videoplayer.ad");
			intent.setDataAndTypeAndNormalize(uri, "video/*");
			intent.putExtra("title", newChannel.getChannelId());
			intent.putExtra("from_start", false);
			startActivityForResult(intent, 78);
		} catch (final ActivityNotFoundException e) {
			intent.setPackage("com.mxtech.videoplayer.pro");
			intent.setDataAndTypeAndNormalize(uri, "video/*");
			intent.putExtra("title", newChannel.getChannelId());
			intent.putExtra("from_start", false);
			startActivityForResult(intent, 78);
		}
	}

	/**
	 * A new spinner with its own message replaces Progress_. WebSeriesDistinctCategoriesTask
	 * returns category key to series list, and each entry becomes a header row (title plus a View
	 * All button) followed by an 8-column grid. HashMap iteration decides the order of the rows.
	 */
	private void showWebSeries() {
		Progress_ = new ProgressDialog(get());
		Progress_.setCancelable(false);
		Progress_.setIndeterminate(true);
		Progress_.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		Progress_.setMessage("Loading Series. Please wait...");
		Progress_.show();
		final ScrollView allData = (ScrollView) findViewById(R.id.all_data_dashboard);
		new WebSeriesDistinctCategoriesTask(){
			@Override
			protected void onPostExecute(final HashMap<String, List<Channel>> s) {
				super.onPostExecute(s);

				LinearLayout linearLayout = new LinearLayout(MainActivity.get());
				linearLayout.setOrientation(LinearLayout.VERTICAL);
				for(final Map.Entry<String,List<Channel>> entry: s.entrySet()){

					LinearLayout topHead = new LinearLayout(MainActivity.get());
					LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
					topHead.setLayoutParams(lParams);
					topHead.setOrientation(LinearLayout.HORIZONTAL);
					Button viewAll = new Button(MainActivity.get());
					viewAll.setText("View All");
					// The tag holds the raw category key; the View All listener uses the entry
					// captured in the closure, not this tag.
					viewAll.setTag(entry.getKey());
					TextView heading = new TextView(MainActivity.get());
					heading.setTextColor(getResources().getColor(R.color.white));
					LinearLayout.LayoutParams layoutParamsHeading = new LinearLayout.LayoutParams(0,ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
					heading.setLayoutParams(layoutParamsHeading);
					heading.setTextSize(25);
					// Every hyphen is removed from the heading, for example "Web-Series" becomes
					// "WebSeries"; the map key itself stays unchanged.
					heading.setText(entry.getKey().replace("-", ""));

					topHead.addView(heading);
					topHead.addView(viewAll);
					linearLayout.addView(topHead);

					GridView channelView = new GridView(MainActivity.get());
					viewAll.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							viewAllWebSeriesCategories(entry.getValue());
						}
					});

					channelView.setOnItemClickListener(new OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
							Progress_.show();
							final Channel newChannel = entry.getValue().get(position);
							// Episodes are fetched by the series' "category" detail, default "",
							// and the result map is read back with that same string, so the key
							// the task returns has to match that detail exactly.
							new WebSeriesGetEpisodesTask(){
								@Override
								protected void onPostExecute(final HashMap<String, List<Channel>> s) {
									super.onPostExecute(s);
									// detailDialog now points at the episodes dialog; the episodes
									// grid goes into the R.id.series_episodes container of that
									// layout.
									detailDialog =  new Dialog(MainActivity.get(),R.style.MyFullScreenDialogTheme);
									detailDialog.setContentView(R.layout.episodes_dialog);
									LinearLayout title = (LinearLayout) detailDialog.findViewById(R.id.series_episodes);

									GridView episodes = new GridView(MainActivity.get());

									episodes.setNumColumns(8);
									episodes.setHorizontalSpacing(6);
									CustomGridViewAdapter adapter = new CustomGridViewAdapter(MainActivity.get(), s.get(newChannel.getDetailsOpt("category","")),"movies");
									episodes.setAdapter(adapter);
									title.addView(episodes);
									Progress_.dismiss();

									detailDialog.show();
									episodes.setOnItemClickListener(new OnItemClickListener() {
										@Override
										public void onItemClick(AdapterView<?> parent, View view, final int position, final long id) {
											// The episode is looked up again by position in the
											// same list the adapter shows, so the position and the
											// item stay in step.
											Channel episode = s.get(newChannel.getDetailsOpt("category","")).get(position);
											detailDialog =  new Dialog(MainActivity.get(),R.style.MyFullScreenDialogTheme);
											detailDialog.setContentView(R.layout.channel_detail);
											TextView title = (TextView) detailDialog.findViewById(R.id.channel_title);
											description = (TextView) detailDialog.findViewById(R.id.channel_description);
											TextView actor = (TextView) detailDialog.findViewById(R.id.program_actors);
											TextView director = (TextView) detailDialog.findViewById(R.id.program_dirc);
											ImageView image = (ImageView) detailDialog.findViewById(R.id.current_banner);
											Button play = (Button) detailDialog.findViewById(R.id.paly_channel);
											final Button trailer = (Button) detailDialog.findViewById(R.id.paly_trailer);
											trailer.setOnFocusChangeListener(new OnFocusChangeListener() {
												@Override
												public void onFocusChange(View v, boolean hasFocus) {

													if(hasFocus){
														trailer.setBackground(getResources().getDrawable(R.drawable.cat_btn_bg));
													}
													else{
														trailer.setBackgroundColor(Color.BLACK);
													}

												}
											});
											play.setOnFocusChangeListener(new OnFocusChangeListener() {
												@Override
												public void onFocusChange(View v, boolean hasFocus) {

													if(hasFocus){
														play.setBackground(getResources().getDrawable(R.drawable.cat_btn_bg));
													}
													else{
														play.setBackgroundColor(Color.BLACK);
													}

												}
											});
											// The caches are keyed by the grid item id cast to
											// int, and the first value stored for an id wins. The
											// same id coming from another grid (dashboard, search,
											// view all, episodes) therefore reuses the trailer and
											// banner cached first. The trailer link is read from
											// the "length" detail.
											if(!trailerCache.containsKey((int)id)){
												trailerCache.put((int)id,episode.getDetailsOpt("length",""));
											}
											trailer.setOnClickListener(new OnClickListener() {
												@Override
												public void onClick(View v) {
													// An empty or absent cached link shows a toast
													// instead of starting the player.
													if(!TextUtils.isEmpty(trailerCache.get((int)id))){
														playTrailer(trailerCache.get((int)id));
													} else {
														Toast.makeText(MainActivity.get(), "We will be shortly back", Toast.LENGTH_SHORT).show();
													}
												}
											});
											// The banner URL comes from the "region" detail and
											// follows the same first-value-wins rule as the
											// trailer cache.
											if(!bannerCache.containsKey((int)id)){
												bannerCache.put((int)id,episode.getDetailsOpt("region",""));
											}
											iptvStreamerApplication.imageLoader().displayImage(bannerCache.get((int)id), image);
											title.setText(episode.name().toString());
											description.setText(episode.getDetailsOpt("Description",""));
											actor.setText(episode.getDetailsOpt("Actors",""));
											director.setText(episode.getDetailsOpt("Director",""));
											// Fuller details are merged into the same episode
											// object after the dialog is filled, so Play may see
											// more fields than the dialog displayed.
											new LoadChannelDetailsTask() {
												@Override
												protected void onPostExecute(Channel s) {
													super.onPostExecute(s);
													episode.copyFrom(s);
												}
											}.execute(episode);
											// Stores the episode under the grid id, replacing any
											// earlier channel with that id, so later lookups of
											// this id in UserContext find it.
											UserContext.get().channels().put((int) id, episode);
											play.setOnClickListener(new OnClickListener() {
												@Override
												public void onClick(View v) {
													playChannel(episode);
												}
											});
											detailDialog.show();
										}
									});
								}
							}.execute(newChannel.getDetailsOpt("category",""));
						}
					});

					// An 8-column grid drawn with WebseriesMainGridViewAdapter in "webseries"
					// mode.
					channelView.setNumColumns(8);
					channelView.setHorizontalSpacing(6);
					channelView.setAdapter(new WebseriesMainGridViewAdapter(MainActivity.get(),entry.getValue(),"webseries"));

					linearLayout.addView(channelView);
				}
				Progress_.dismiss();
				// The rows are attached, and Back switched to menu mode, only when the current
				// layout has the dashboard ScrollView.
				if(allData != null){
					allData.addView(linearLayout);
					dashboard = true;
				}

			}
		}.execute();
	}
	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		Log.v(TAG, "onSaveInstanceState()");

		super.onSaveInstanceState(outState);

		// The two ids are saved under the keys onCreate reads back.
		outState.putInt("SelectedCategory", UserContext.get().getSelectedCategoryId());

		outState.putInt("SelectedChannel", UserContext.get().getSelectedChannelId());
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		Log.v(TAG, "onActivityResult(Request = " + requestCode + ", Result = " + resultCode + ")");

		// The player screen returned: the ping loop and the loader are stopped, and the two known
		// failure codes each get a toast.
		if (requestCode == MediaPlayerView.PLAYER_REQUEST_VIEW) {
    		stopPlayback();
    		if (resultCode == MediaPlayerView.PLAYER_REQUEST_VIEW_NO_SIGNAL) {
    			Toast.makeText(this, "No signal", Toast.LENGTH_SHORT).show();
    		} else if (resultCode == MediaPlayerView.PLAYER_REQUEST_VIEW_NO_PLAYER) {
    			Toast.makeText(this, "No compatible player.", Toast.LENGTH_SHORT).show();
    		}
		} else if (requestCode == UserInfoActivity.SHOW_USERINFO_PAGE) {
			// Runs the pending recharge hook, which either rechecks the plans or continues
			// startup, depending on which button installed it.
			if (RechargeCallback_ != null) {
	    		RechargeCallback_.handler();
    		}
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onPause()
	{
		Log.v(TAG, "onPause()");

		super.onPause();
	}

	@Override
	protected void onResume()
	{
		Log.v(TAG, "onResume()");

		super.onResume();
	}

	@Override
	protected void onStop()
	{
		Log.v(TAG, "onStop()");

		super.onStop();
	}

	@Override
	protected void onDestroy()
	{
		Log.v(TAG, "onDestroy()");

		super.onDestroy();



		// Every destroy ends the whole process, so nothing held in static fields such as Self_
		// carries over to a new instance. The manifest hands rotation and the like to the
		// running screen instead of destroying it.
		System.runFinalization();
		System.exit(0);

	}


    /**
     * Set in onCreate; the editor writes the "Accepted" flag after the customer form is submitted.
     */
    private SharedPreferences sharedPreferences;
	private SharedPreferences.Editor editor;

	/**
	 * The form cannot be cancelled and is shown only while "Accepted" is false. Submit sends the
	 * serial number, name, phone and email (in that argument order, empty fields as empty strings)
	 * and stores the task's Boolean result as "Accepted". A false result therefore brings the form
	 * back the next time the menu is built.
	 */
	protected void getCustomerDetail(){
		final Dialog dialog =  new Dialog(get(),R.style.MyFullScreenDialogTheme);

		dialog.setCancelable(false);
		dialog.setContentView(R.layout.customer_detail_form);
		final Button submit = (Button) dialog.findViewById(R.id.submit_customer_detail);
		final EditText name = (EditText) dialog.findViewById(R.id.customer_full_name);
		final EditText email = (EditText) dialog.findViewById(R.id.customer_email);
		final EditText phone = (EditText) dialog.findViewById(R.id.customer_phone);

		submit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String customerName = name.getText().toString();
				String customerEmail = email.getText().toString();
				String customerPhone = phone.getText().toString();
				final CustomerData data = new CustomerData(UserContext.get().userSn(),customerName,customerPhone,customerEmail,true);
				new PostCustomerData(){
					@Override
					protected void onPostExecute(Boolean s) {
						super.onPostExecute(s);
						editor.putBoolean("Accepted",s).apply();
						dialog.dismiss();
					}
				}.execute(data);
			}
		});
		if(!sharedPreferences.getBoolean("Accepted",false)){
			dialog.show();
		}
	}
	/**
	 * Resets dashboard so Back from the menu asks to exit. The buttons are looked up before
	 * listeners() runs, because the listeners dereference them. Runs after the splash and again
	 * whenever Back leaves a dashboard.
	 */
	protected void mainCategoriesLayout(){
		dashboard = false;
		setContentView(R.layout.main_categories_layout);
		getCustomerDetail();
		moviesList = ((Button) findViewById(R.id.moviesList));
		webSeriesList =((Button) findViewById(R.id.webSeriesList));
		indianSeriesList = ((Button) findViewById(R.id.indianSeriesList));
		pakistaniSeriesList = ((Button) findViewById(R.id.pakistaniSeriesList));
		youtubeList = ((Button) findViewById(R.id.youtubeList));
		sreachChannels = ((Button) findViewById(R.id.search_channels));
		listeners();
	}
	/**
	 * Every view lookup is null-checked, so a splash layout without a logo or a message still
	 * works.
	 */
	protected void startSplash() {
		Log.v(TAG, "startSplash()");

		setContentView(R.layout.splash_screen);
		setSplashVersion();
		ImageView lSplashLogo = (ImageView) findViewById(R.id.splash_logo);
		if (lSplashLogo != null) {
			Animation lAnimation = AnimationUtils.loadAnimation(this, R.anim.rotate_self_center);
			if (lAnimation != null) {
				lSplashLogo.startAnimation(lAnimation);
			}
		}
		setSplashMessage(R.string.loading);
	}

	protected void stopSplash() {
		Log.v(TAG, "stopSplash()");

		ImageView lSplashLogo = (ImageView) findViewById(R.id.splash_logo);
		if (lSplashLogo != null) {
			lSplashLogo.clearAnimation();
		}

		// When drama or movie VOD content is configured, external-player mode is forced on before
		// the menu appears.
		if (Config.CONTENT_VOD_DRAMA || Config.CONTENT_VOD_MOVIE) {
			UserContext.get().forceExternal(true);
		}

		mainCategoriesLayout();
	}

	/**
	 * Does nothing when the current layout has no splash_message view, for example once the menu
	 * has replaced the splash.
	 */
	protected void setSplashMessage(String message) {
		TextView lMessage = (TextView) findViewById(R.id.splash_message);
		if (lMessage != null) {
			lMessage.setText(message);
		}
	}

	protected void setSplashMessage(int resourceId) {
		setSplashMessage(getString(resourceId));
	}

	protected void setSplashSerialNo(String serialNo) {
		TextView lText = (TextView) findViewById(R.id.splash_sno);
		if (lText != null) {
			lText.setText(serialNo);
		}
	}

	protected void setSplashExpiry(Date expiry) {
		TextView lText = (TextView) findViewById(R.id.splash_expiry);
		if (lText != null) {
			// Formats the expiry as a four-digit year, month and day joined by hyphens, in the
			// default time zone.
			lText.setText(new SimpleDateFormat("yyyy-MM-dd").format(expiry));
		}
	}
 
	/**
	 * The version integer is split as major = v / 10 and minor = v % 10, for example 23 gives "
	 * 2.3" and 105 gives " 10.5"; -1 means unknown and leaves only the application name. The text
	 * goes to splash_version, or to splash_text when that view is absent.
	 */
	protected void setSplashVersion() {
		StringBuilder lSplashText = new StringBuilder();
		lSplashText.append(getResources().getString(R.string.application_name));
		int lVersion = iptvService.getVersion(this);
		if (lVersion != -1) {
			lSplashText.append(' ').append(getResources().getString(R.string.version) + String.format(" %d.%d", lVersion / 10, lVersion % 10));
		}
		TextView lText = (TextView) findViewById(R.id.splash_version);
		if (lText == null) {
			lText = (TextView) findViewById(R.id.splash_text);
		}
		if (lText != null) {
			lText.setText(lSplashText.toString());
		}
	}

	/**
	 * The title carries the device serial number from PPCore. The dialog cannot be cancelled, so
	 * Exit, which finishes the activity, is the only way out.
	 */
	private void errorExitDialog(String message) {
		String lTitle = String.format("%s (SN = %d)", getString(R.string.error_title), PPCore.getSN());
		new AlertDialog.Builder(this)
			.setTitle(lTitle)
			.setMessage(message)
			.setCancelable(false)
			.setNegativeButton(R.string.exit_button, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialogInterface, int i) {
					finish();
				}
			}).show();
	}

	private void errorExitDialog(int messageId) {
		String lTitle = String.format("%s (SN = %d)", getString(R.string.error_title), PPCore.getSN());
		new AlertDialog.Builder(this)
			.setTitle(lTitle)
			.setMessage(messageId)
			.setCancelable(false)
			.setNegativeButton(R.string.exit_button, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialogInterface, int i) {
					finish();
				}
			}).show();
	}

	/**
	 * Shows the error inline on the splash and returns true only when both splash_text and
	 * exit_button exist in the current layout; on false the caller falls back to a dialog.
	 */
	private boolean errorExitPlain(String text) {
		TextView lText = (TextView) findViewById(R.id.splash_text);
		Button lExit = (Button) findViewById(R.id.exit_button);
		if (lText != null && lExit != null) {
			lText.setText(text);
			lExit.setVisibility(View.VISIBLE);
			lExit.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					finish();
				}
			});
			return true;
		}
		return false;
	}

	/**
	 * The splash header switches to the error title whether the message ends up inline or in a
	 * dialog.
	 */
	protected void errorExit(int messageId) {
		setSplashMessage(R.string.error_title);
		if (!errorExitPlain(getString(messageId))) {
			errorExitDialog(messageId);
		}
	}

	protected void errorExit(String message) {
		setSplashMessage(R.string.error_title);
		if (!errorExitPlain(message)) {
			errorExitDialog(message);
		}
	}

	/**
	 * Because of short-circuit evaluation, errorExitPlain runs only when a recharge button exists.
	 * Recharge installs a hook that clears itself and calls checkExpiration, then opens the
	 * user-info page, so the plans are checked again once that page returns.
	 */
	private boolean errorExpiredPlain(String message) {
		Button lRecharge = (Button) findViewById(R.id.recharge_button);
		if (lRecharge != null && errorExitPlain(message)) {
			lRecharge.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					RechargeCallback_ = new RechargeCallback() {
						public void handler() {
							RechargeCallback_ = null;
							checkExpiration();
						}
					};
					showUserInfoPage();
				}
			});
			lRecharge.setVisibility(View.VISIBLE);
			return true;
		}
		return false;
	}

	/**
	 * Dialog form of the expired error: Recharge rechecks the plans after the user-info page
	 * returns, and Exit finishes the activity.
	 */
	private void errorExpiredDialog(String message) {
		new AlertDialog.Builder(this)
			.setMessage(message)
			.setTitle(R.string.error_title)
			.setCancelable(false)
			.setPositiveButton(R.string.recharge_button, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialogInterface, int i) {
					RechargeCallback_ = new RechargeCallback() {
						public void handler() {
							RechargeCallback_ = null;
							checkExpiration();
						}
					};
					showUserInfoPage();
				}
			})
			.setNegativeButton(R.string.exit_button, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialogInterface, int i) {
					finish();
				}
			}).show();
	}

	/**
	 * Reached when no plan is still valid.
	 */
	protected void errorExpired() {
		String lMessage = getString(R.string.no_valid_active_plan);
		if (!errorExpiredPlain(lMessage)) {
			errorExpiredDialog(lMessage);
		}
	}

	/**
	 * Reuses the exit button as Continue. Continue posts the startup message at once, while
	 * Recharge posts it only after the user-info page returns, so startup continues either way
	 * without rechecking the plans.
	 */
	private boolean warningExpiredPlain(String message) {
		TextView lText = (TextView) findViewById(R.id.splash_text);
		Button lExit = (Button) findViewById(R.id.exit_button);
		Button lRecharge = (Button) findViewById(R.id.recharge_button);
		if (lText != null && lExit != null && lRecharge != null) {
			lText.setText(message);
			lExit.setText(R.string.continue_button);
			lExit.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					MessageHandler_.sendEmptyMessage(MESSAGE_DO_STARTUP);
				}
			});
			lRecharge.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					RechargeCallback_ = new RechargeCallback() {
						public void handler() {
							RechargeCallback_ = null;
							MessageHandler_.sendEmptyMessage(MESSAGE_DO_STARTUP);
						}
					};
					showUserInfoPage();
				}
			});
			lRecharge.setVisibility(View.VISIBLE);
			lExit.setVisibility(View.VISIBLE);
			return true;
		}
		return false;
	}

	/**
	 * The startup message is posted right after the dialog is shown, so the menu loads without
	 * waiting for either button; Recharge here only opens the user-info page and installs no hook.
	 */
	private void warningExpiredDialog(String message) {
		new AlertDialog.Builder(this)
			.setTitle(R.string.warning_title)
			.setMessage(message)
			.setPositiveButton(R.string.recharge_button, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialogInterface, int i) {
					showUserInfoPage();
				}
			})
			.setNegativeButton(R.string.continue_button, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialogInterface, int i) {
				}
			}).show();
		MessageHandler_.sendEmptyMessage(MESSAGE_DO_STARTUP);
	}

	protected void warningExpired(String message) {
		if (!warningExpiredPlain(message)) {
			warningExpiredDialog(message);
		}
	}

	/**
	 * LoadDashboardTask(request) returns row title to channel list, and each entry becomes a
	 * header with View All plus an 8-column grid. A grid click builds the same kind of detail
	 * dialog as detailDialog(). The fragment wiring after execute runs at once, before the rows
	 * arrive.
	 */
	protected void configureFragments(String request) {

		final ScrollView allData = (ScrollView) findViewById(R.id.all_data_dashboard);
		Progress_ = new ProgressDialog(get());
		Progress_.setCancelable(false);
		Progress_.setIndeterminate(true);
		Progress_.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		Progress_.setMessage("Loading please wait...");
		Progress_.show();
		new LoadDashboardTask(){
			@Override
			protected void onPostExecute(final HashMap<String, List<Channel>> s) {
				super.onPostExecute(s);

				LinearLayout linearLayout = new LinearLayout(MainActivity.get());
				linearLayout.setOrientation(LinearLayout.VERTICAL);
				for(final Map.Entry<String,List<Channel>> entry: s.entrySet()){

					LinearLayout topHead = new LinearLayout(MainActivity.get());
					LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
					topHead.setLayoutParams(lParams);
					topHead.setOrientation(LinearLayout.HORIZONTAL);
					Button viewAll = new Button(MainActivity.get());
					viewAll.setText("View All");
					// get(0) needs every row to hold at least one channel.
					viewAll.setTag(entry.getValue().get(0));
					TextView heading = new TextView(MainActivity.get());
					heading.setTextColor(getResources().getColor(R.color.white));
					LinearLayout.LayoutParams layoutParamsHeading = new LinearLayout.LayoutParams(0,ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
					heading.setLayoutParams(layoutParamsHeading);
					heading.setTextSize(25);
					heading.setText(entry.getKey());

					topHead.addView(heading);
					topHead.addView(viewAll);
					linearLayout.addView(topHead);

					GridView channelView = new GridView(MainActivity.get());
					viewAll.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							Progress_.show();
							// The button's tag is this row's first channel. Only its "type" detail
							// is read, for the category to load. That detail defaults to "1" and
							// must parse as an integer.
							Channel c = (Channel) v.getTag();
							Category category = new Category();
							category.type(Integer.parseInt(c.getDetailsOpt("type", "1")));
							category.name(entry.getKey());
							new LoadCategoryChannelsTask() {
								@Override
								protected void onPostExecute(Map<Integer, Channel> objects) {
									super.onPostExecute(objects);
									Progress_.dismiss();
									viewAllChannels(objects);

								}
							}.execute(category);
						}
					});
					channelView.setOnItemClickListener(new OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view, final int position, final long id) {
							final Channel newChannel = entry.getValue().get(position);
							clickPosition = position;
							new LoadChannelDetailsTask() {
								@Override
								protected void onPostExecute(Channel s) {
									super.onPostExecute(s);
									newChannel.copyFrom(s);
								}
							}.execute(newChannel);

							detailDialog =  new Dialog(MainActivity.get(),R.style.MyFullScreenDialogTheme);
							detailDialog.setContentView(R.layout.channel_detail);
							description = (TextView) detailDialog.findViewById(R.id.channel_description);
							TextView title = (TextView) detailDialog.findViewById(R.id.channel_title);
							TextView actors = (TextView) detailDialog.findViewById(R.id.program_actors);
							TextView directors = (TextView) detailDialog.findViewById(R.id.program_dirc);
							description = (TextView) detailDialog.findViewById(R.id.channel_description);
							ImageView image = (ImageView) detailDialog.findViewById(R.id.current_banner);
							Button play = (Button) detailDialog.findViewById(R.id.paly_channel);
							final Button trailer = (Button) detailDialog.findViewById(R.id.paly_trailer);

							trailer.setOnFocusChangeListener(new OnFocusChangeListener() {
								@Override
								public void onFocusChange(View v, boolean hasFocus) {

									if(hasFocus){
										trailer.setBackground(getResources().getDrawable(R.drawable.cat_btn_bg));
									}
									else{
										trailer.setBackgroundColor(Color.BLACK);
									}

								}
							});
							play.setOnFocusChangeListener(new OnFocusChangeListener() {
								@Override
								public void onFocusChange(View v, boolean hasFocus) {

									if(hasFocus){
										play.setBackground(getResources().getDrawable(R.drawable.cat_btn_bg));
									}
									else{
										play.setBackgroundColor(Color.BLACK);
									}

								}
							});

							// Same first-value-wins caching by grid id as in the other detail
							// dialogs; the trailer link comes from the "length" detail and the
							// banner from "region".
							if(!trailerCache.containsKey((int)id)){
								trailerCache.put((int)id,newChannel.getDetailsOpt("length",""));
							}
							trailer.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									if(!TextUtils.isEmpty(trailerCache.get((int)id))){
										playTrailer(trailerCache.get((int)id));
									} else {
										Toast.makeText(MainActivity.get(), "We will be shortly back", Toast.LENGTH_SHORT).show();
									}
								}
							});

							actors.setText(newChannel.getDetailsOpt("Actors",""));
							directors.setText(newChannel.getDetailsOpt("Director",""));

							if (!bannerCache.containsKey((int) id)) {
								bannerCache.put((int) id, newChannel.getDetailsOpt("region", ""));
							}

							String url = bannerCache.get((int)id);
							if (!url.startsWith("https")) {
								url = url.replace("http", "https");
							}

							iptvStreamerApplication.imageLoader().displayImage(url, image);
							title.setText(entry.getValue().get(position).name().toString());
								// With no "Description" detail the channel name is shown instead.
								description.setText(entry.getValue().get(position).getDetailsOpt("Description", entry.getValue().get(position).name()));
							UserContext.get().channels().put((int) id, newChannel);
							play.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									playChannel(newChannel);
								}
							});
							detailDialog.show();
						}
					});
					channelView.setNumColumns(8);
					channelView.setHorizontalSpacing(6);
					channelView.setAdapter(new CustomGridViewAdapter(MainActivity.get(),entry.getValue(),"movies"));

					linearLayout.addView(channelView);
				}
				if(allData != null){
					allData.addView(linearLayout);
					dashboard = true;
				}
				// The spinner closes 3000 ms after the rows are added. The Progress_ field is read
				// when the timer fires, so if another loader replaced the spinner in between, the
				// newer one is dismissed.
				final Handler handler = new Handler(Looper.getMainLooper());
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						Progress_.dismiss();
					}
				}, 3000);



			}
		}.execute(request);

		// These fragments are looked up in the current layout and any of them may be missing,
		// hence the null checks. One transaction shows the main fragment and hides search and
		// recorder; channels picked in the first two play through playChannel, and the recorder
		// plans recordings.
		FragmentManager lFragments = getFragmentManager();
		MainFragment lMain = (MainFragment)lFragments.findFragmentById(R.id.fragment_main);
		SearchFragment lSearch = (SearchFragment)lFragments.findFragmentById(R.id.fragment_search);
		RecorderEpgFragment lRecorder = (RecorderEpgFragment)lFragments.findFragmentById(R.id.fragment_recorder);
		FragmentTransaction lFragmentTransaction = lFragments.beginTransaction();

		if (lMain != null) {
			lMain.setOnChannelSelected(new MainFragment.OnChannelSelected() {
				public void onChannelSelected(Long id) {
					// The Long id is narrowed to int for the UserContext lookup; an unknown id
					// plays nothing.
					Channel lSelected = UserContext.get().channel(id.intValue());
					if (lSelected != null) {

						playChannel(lSelected);
					}
				}
			});
			lFragmentTransaction.show(lMain);
		}

		if (lSearch != null) {
			lSearch.setOnSelectedItemListener(new ChannelsListFragment.OnChannelSelectedListener() {
				public void onChannelSelected(Long id) {
					Channel lSelected = UserContext.get().channel(id.intValue());
					if (lSelected != null) {

						playChannel(lSelected);
					}
				}
			});
			lFragmentTransaction.hide(lSearch);
		}

		if (lRecorder != null) {
			lRecorder.setRecordingPlannerEvents(new RecorderEpgFragment.RecordingPlannerEvents() {
				public void onPlanChannel(Channel channel, EpgEntry epg) {
					doPlanRecording(channel, epg);
				}
			});
			lFragmentTransaction.hide(lRecorder);
		}

		lFragmentTransaction.commit();
	}

	String trailerUrl = "";
	private int i = 0;
	/**
	 * Banner URLs keyed by grid item id; entries are never removed, so the first URL stored for an
	 * id lasts as long as the activity.
	 */
	private Map<Integer,String> bannerCache = new HashMap<>();
	/**
	 * Trailer links keyed the same way as bannerCache.
	 */
	private Map<Integer,String> trailerCache = new HashMap<>();
	/**
	 * Copies the map's values into a list in the map's iteration order, so grid positions index
	 * that list. A click merges fuller details into the channel and opens detailDialog.
	 */
	protected void viewAllChannels(final Map<Integer,Channel> s) {
		final Dialog dialog =  new Dialog(get(),R.style.MyFullScreenDialogTheme);
		dialog.setContentView(R.layout.view_all_channels);

		GridView list = (GridView) dialog.findViewById(R.id.channels_list);
		list.setNumColumns(8);
		list.setHorizontalSpacing(6);
		list.setVerticalSpacing(6);

		List<Channel> lChannel = new ArrayList<>();
		for (Map.Entry<Integer, Channel> e : s.entrySet()) {
			lChannel.add(e.getValue());
		}
		CustomGridViewAdapter adapter = new CustomGridViewAdapter(get(),lChannel,"movies");
		list.setAdapter(adapter);
		list.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, final long id) {
				final Channel newChannel = lChannel.get(position);
				new LoadChannelDetailsTask() {
					@Override
					protected void onPostExecute(Channel s) {
						super.onPostExecute(s);
						newChannel.copyFrom(s);
					}
				}.execute(newChannel);
				detailDialog(newChannel,id);
			}
		});


		dialog.show();

	}

	/**
	 * 8-column episode grid. A click opens a detail dialog with the trailer button hidden and Play
	 * going to playSerialChannel.
	 */
	protected void viewAllSeriesChannel(final List<SeriesChannel> s) {
		final Dialog dialog =  new Dialog(get(),R.style.MyFullScreenDialogTheme);
		dialog.setContentView(R.layout.view_all_channels);

		GridView list = (GridView) dialog.findViewById(R.id.channels_list);
		list.setNumColumns(8);
		list.setHorizontalSpacing(6);
		list.setVerticalSpacing(6);

		SeriesChannelGridViewAdapter adapter = new SeriesChannelGridViewAdapter(get(),s);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				final SeriesChannel newChannel = s.get(position);

				detailDialog =  new Dialog(get(),R.style.MyFullScreenDialogTheme);
				detailDialog.setContentView(R.layout.channel_detail);
				TextView title = (TextView) detailDialog.findViewById(R.id.channel_title);
				description = (TextView) detailDialog.findViewById(R.id.channel_description);
				ImageView image = (ImageView) detailDialog.findViewById(R.id.current_banner);
				Button play = (Button) detailDialog.findViewById(R.id.paly_channel);

				Button trailer = (Button) detailDialog.findViewById(R.id.paly_trailer);
				trailer.setVisibility(View.GONE);

				play.setOnFocusChangeListener(new OnFocusChangeListener() {
					@Override
					public void onFocusChange(View v, boolean hasFocus) {

						if(hasFocus){
							play.setBackground(getResources().getDrawable(R.drawable.cat_btn_bg));
						}
						else{
							play.setBackgroundColor(Color.BLACK);
						}

					}
				});


				// For these items the banner image URL is read from getDescription(), and the
				// description view is left empty.
				iptvStreamerApplication.imageLoader().displayImage(newChannel.getDescription(), image);
				title.setText(newChannel.getName());

						play.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								playSerialChannel(newChannel);
							}
						});
				detailDialog.show();
			}
		});


		dialog.show();

	}

	public String getYoutubeThumbUrl(String episode){
		// For "watch?v=abc&t=10" the id is "abc"; a URL without "v=", such as the short link
		// "https://youtu.be/abc", gives its last path segment.
		String[] vUrl = episode.split("v=", 2);
		String vId = vUrl.length > 1 ? vUrl[1] : episode.substring(episode.lastIndexOf('/') + 1);
		// The "&" split applies to either branch; an id without "&" is used as it is.
		if(vId.contains("&")){
			String[] vUrls = vId.split("&");
			vId=vUrls[0];
		}
		// The id goes into a fixed maximum-resolution thumbnail path; nothing checks that the id
		// exists.
		String newYoutubeThumbUrl = "https://i3.ytimg.com/vi/"+vId+"/maxresdefault.jpg";

		return newYoutubeThumbUrl;
	}
	/**
	 * Like viewAllSeriesChannel, except that the thumbnail is derived from the episode URL, the
	 * description text is shown, and Play goes to playYoutubeChannel.
	 */
	protected void viewAllYoutubeSeriesChannel(final List<SeriesChannel> s) {
		final Dialog dialog =  new Dialog(get(),R.style.MyFullScreenDialogTheme);
		dialog.setContentView(R.layout.view_all_channels);

		GridView list = (GridView) dialog.findViewById(R.id.channels_list);
		list.setNumColumns(8);
		list.setHorizontalSpacing(6);
		list.setVerticalSpacing(6);

		SeriesChannelYoutubeGridViewAdapter adapter = new SeriesChannelYoutubeGridViewAdapter(get(),s);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				final SeriesChannel newChannel = s.get(position);

				detailDialog =  new Dialog(get(),R.style.MyFullScreenDialogTheme);
				detailDialog.setContentView(R.layout.channel_detail);
				TextView title = (TextView) detailDialog.findViewById(R.id.channel_title);
				description = (TextView) detailDialog.findViewById(R.id.channel_description);
				ImageView image = (ImageView) detailDialog.findViewById(R.id.current_banner);
				Button play = (Button) detailDialog.findViewById(R.id.paly_channel);

				Button trailer = (Button) detailDialog.findViewById(R.id.paly_trailer);
				trailer.setVisibility(View.GONE);

				play.setOnFocusChangeListener(new OnFocusChangeListener() {
					@Override
					public void onFocusChange(View v, boolean hasFocus) {

						if(hasFocus){
							play.setBackground(getResources().getDrawable(R.drawable.cat_btn_bg));
						}
						else{
							play.setBackgroundColor(Color.BLACK);
						}

					}
				});


				iptvStreamerApplication.imageLoader().displayImage(getYoutubeThumbUrl(newChannel.getEpisode()), image);
				title.setText(newChannel.getName());
				description.setText(newChannel.getDescription());

						play.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								playYoutubeChannel(newChannel);
							}
						});
				detailDialog.show();
			}
		});


		dialog.show();

	}

	/**
	 * Series grid in "webseries" mode. A click fetches episodes by the series' "category" detail
	 * with no spinner, then opens the episodes dialog and, from it, a detail dialog like the one
	 * in showWebSeries.
	 */
	protected void viewAllWebSeriesCategories(final List<Channel> s) {
		final Dialog dialog =  new Dialog(get(),R.style.MyFullScreenDialogTheme);
		dialog.setContentView(R.layout.view_all_channels);

		GridView list = (GridView) dialog.findViewById(R.id.channels_list);
		list.setNumColumns(8);
		list.setHorizontalSpacing(6);
		list.setVerticalSpacing(6);

		CustomGridViewAdapter adapter = new CustomGridViewAdapter(get(),s,"webseries");
		list.setAdapter(adapter);
		list.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				final Channel newChannel = s.get(position);
				new WebSeriesGetEpisodesTask() {
					@Override
					protected void onPostExecute(final HashMap<String, List<Channel>> s) {
						super.onPostExecute(s);
						detailDialog =  new Dialog(MainActivity.get(),R.style.MyFullScreenDialogTheme);
						detailDialog.setContentView(R.layout.episodes_dialog);
						LinearLayout title = (LinearLayout) detailDialog.findViewById(R.id.series_episodes);

						GridView episodes = new GridView(MainActivity.get());

						episodes.setNumColumns(8);
						episodes.setHorizontalSpacing(6);
						CustomGridViewAdapter adapter = new CustomGridViewAdapter(MainActivity.get(), s.get(newChannel.getDetailsOpt("category","")),"movies");
						episodes.setAdapter(adapter);
						title.addView(episodes);
						detailDialog.show();
						episodes.setOnItemClickListener(new OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent, View view, int position, final long id) {
								Channel episode = s.get(newChannel.getDetailsOpt("category","")).get(position);
								detailDialog =  new Dialog(MainActivity.get(),R.style.MyFullScreenDialogTheme);
								detailDialog.setContentView(R.layout.channel_detail);
								TextView title = (TextView) detailDialog.findViewById(R.id.channel_title);
								// A local description view is used here, so the shared description
								// field keeps pointing at the previous dialog.
								TextView description = (TextView) detailDialog.findViewById(R.id.channel_description);
								TextView actor = (TextView) detailDialog.findViewById(R.id.program_actors);
								TextView director = (TextView) detailDialog.findViewById(R.id.program_dirc);
								ImageView image = (ImageView) detailDialog.findViewById(R.id.current_banner);
								Button play = (Button) detailDialog.findViewById(R.id.paly_channel);
								final Button trailer = (Button) detailDialog.findViewById(R.id.paly_trailer);

								trailer.setOnFocusChangeListener(new OnFocusChangeListener() {
									@Override
									public void onFocusChange(View v, boolean hasFocus) {

										if(hasFocus){
											trailer.setBackground(getResources().getDrawable(R.drawable.cat_btn_bg));
										}
										else{
											trailer.setBackgroundColor(Color.BLACK);
										}

									}
								});
								play.setOnFocusChangeListener(new OnFocusChangeListener() {
									@Override
									public void onFocusChange(View v, boolean hasFocus) {

										if(hasFocus){
											play.setBackground(getResources().getDrawable(R.drawable.cat_btn_bg));
										}
										else{
											play.setBackgroundColor(Color.BLACK);
										}

									}
								});

								if(!trailerCache.containsKey((int)id)){
									trailerCache.put((int)id,episode.getDetailsOpt("length",""));
								}
								trailer.setOnClickListener(new OnClickListener() {
									@Override
									public void onClick(View v) {
										if(!TextUtils.isEmpty(trailerCache.get((int)id))){
											playTrailer(trailerCache.get((int)id));
										} else {
											Toast.makeText(MainActivity.get(), "We will be shortly back", Toast.LENGTH_SHORT).show();
										}
									}
								});
								if(!bannerCache.containsKey((int)id)){
									bannerCache.put((int)id,episode.getDetailsOpt("region",""));
								}
								iptvStreamerApplication.imageLoader().displayImage(bannerCache.get((int)id), image);
								title.setText(episode.name().toString());
								description.setText(episode.getDetailsOpt("Description",""));
								actor.setText(episode.getDetailsOpt("Actors",""));
								director.setText(episode.getDetailsOpt("Director",""));
								new LoadChannelDetailsTask() {
									@Override
									protected void onPostExecute(Channel s) {
										super.onPostExecute(s);
										episode.copyFrom(s);
									}
								}.execute(episode);
								UserContext.get().channels().put((int) id, episode);
								play.setOnClickListener(new OnClickListener() {
									@Override
									public void onClick(View v) {
										playChannel(episode);
									}
								});
								detailDialog.show();
							}
						});
					}
				}.execute(newChannel.getDetailsOpt("category",""));
			}
		});

		dialog.show();

	}

	/**
	 * Same as viewAllSeriesChannel for the PakSeriesChannel model: the banner comes from
	 * getDescription(), the trailer is hidden, and Play goes to playPakSerialChannel.
	 */
	protected void viewAllPakSeriesChannel(final List<PakSeriesChannel> s) {
		final Dialog dialog =  new Dialog(get(),R.style.MyFullScreenDialogTheme);
		dialog.setContentView(R.layout.view_all_channels);

		GridView list = (GridView) dialog.findViewById(R.id.channels_list);
		list.setNumColumns(8);
		list.setHorizontalSpacing(6);
		list.setVerticalSpacing(6);

		PakSeriesChannelGridViewAdapter adapter = new PakSeriesChannelGridViewAdapter(get(),s);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				final PakSeriesChannel newChannel = s.get(position);

				detailDialog =  new Dialog(get(),R.style.MyFullScreenDialogTheme);
				detailDialog.setContentView(R.layout.channel_detail);
				TextView title = (TextView) detailDialog.findViewById(R.id.channel_title);
				description = (TextView) detailDialog.findViewById(R.id.channel_description);
				ImageView image = (ImageView) detailDialog.findViewById(R.id.current_banner);
				Button play = (Button) detailDialog.findViewById(R.id.paly_channel);

				Button trailer = (Button) detailDialog.findViewById(R.id.paly_trailer);
				trailer.setVisibility(View.GONE);

				play.setOnFocusChangeListener(new OnFocusChangeListener() {
					@Override
					public void onFocusChange(View v, boolean hasFocus) {

						if(hasFocus){
							play.setBackground(getResources().getDrawable(R.drawable.cat_btn_bg));
						}
						else{
							play.setBackgroundColor(Color.BLACK);
						}

					}
				});


				iptvStreamerApplication.imageLoader().displayImage(newChannel.getDescription(), image);
				title.setText(newChannel.getName());

				play.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						playPakSerialChannel(newChannel);
					}
				});
				detailDialog.show();
			}
		});


		dialog.show();

	}

	/**
	 * Overwritten by every dialog builder; it refers only to the latest episodes or detail dialog.
	 */
	private Dialog detailDialog;

	private int clickPosition = 0;

	/**
	 * Shared detail builder for search results and view-all grids. It fills title, actors,
	 * director and description (falling back to the name) and loads the cached banner into both
	 * image views. It also registers the channel in UserContext under the grid id and wires Play
	 * to playChannel.
	 */
	protected void detailDialog(final Channel newChannel,final long id){
				detailDialog =  new Dialog(get(),R.style.MyFullScreenDialogTheme);
				detailDialog.setContentView(R.layout.channel_detail);
				TextView title = (TextView) detailDialog.findViewById(R.id.channel_title);
				TextView actors = (TextView) detailDialog.findViewById(R.id.program_actors);
				TextView directors = (TextView) detailDialog.findViewById(R.id.program_dirc);
				description = (TextView) detailDialog.findViewById(R.id.channel_description);
				ImageView image = (ImageView) detailDialog.findViewById(R.id.current_banner);
				ImageView checkThumb = (ImageView) detailDialog.findViewById(R.id.check_thumbnail);
				Button play = (Button) detailDialog.findViewById(R.id.paly_channel);
				final Button trailer = (Button) detailDialog.findViewById(R.id.paly_trailer);

				trailer.setOnFocusChangeListener(new OnFocusChangeListener() {
					@Override
					public void onFocusChange(View v, boolean hasFocus) {

						if(hasFocus){
							trailer.setBackground(getResources().getDrawable(R.drawable.cat_btn_bg));
						}
						else{
							trailer.setBackgroundColor(Color.BLACK);
						}

					}
				});
				play.setOnFocusChangeListener(new OnFocusChangeListener() {
					@Override
					public void onFocusChange(View v, boolean hasFocus) {

						if(hasFocus){
							play.setBackground(getResources().getDrawable(R.drawable.cat_btn_bg));
						}
						else{
							play.setBackgroundColor(Color.BLACK);
						}

					}
				});

				if(!trailerCache.containsKey((int)id)){
					trailerCache.put((int)id,newChannel.getDetailsOpt("length",""));
				}
				trailer.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if(!TextUtils.isEmpty(trailerCache.get((int)id))){
							playTrailer(trailerCache.get((int)id));
						} else {
							Toast.makeText(get(), "We will be shortly back", Toast.LENGTH_SHORT).show();
						}
					}
				});

				actors.setText(newChannel.getDetailsOpt("Actors",""));
				directors.setText(newChannel.getDetailsOpt("Director",""));

				if (!bannerCache.containsKey((int) id)) {
					bannerCache.put((int) id, newChannel.getDetailsOpt("region", ""));
				}

				String url = bannerCache.get((int) id);
				if (!url.startsWith("https")) {
					url = url.replace("http", "https");
				}

				iptvStreamerApplication.imageLoader().displayImage(url, image);
				iptvStreamerApplication.imageLoader().displayImage(url,checkThumb);
				title.setText(newChannel.name().toString());
				description.setText(newChannel.getDetailsOpt("Description", newChannel.name()));
				UserContext.get().channels().put((int) id, newChannel);
				play.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						playChannel(newChannel);
					}
				});
				detailDialog.show();

	}
	protected void checkInternetConnection() {
		 // Without a connection the chain stops here with an error; otherwise it moves on.
		 if (!iptvService.IsConnected(this)) {
             errorExit(R.string.error_no_connection);
		} else {
			checkUpdate();
		}
	}

	/**
	 * Goes straight on to P2P core initialization.
	 */
	protected void checkUpdate() {
		initializeP2pCore();
	}


	protected void initializeP2pCore() {
		setSplashMessage(R.string.initializing);
		// Authentication parameters are fetched before the core task starts.
		iptvService.getAuthParams(MainActivity.this);
		new P2PCoreInitializeTask(this).setResultListener(new P2PCoreInitializeTask.OnResultListener() {
			@Override
			public void onP2pCoreInitializeResult(Integer result) {
				int lErrorMessageCode = 0;
				// Only result 1 continues, to authentication. -2, -1 and 0 map to their own
				// messages and any other value to unknown_error; for example, 0 shows
				// device_not_registered.
				switch (result) {
					case -2: {
						lErrorMessageCode = R.string.communication_error;
						break;
					}
					case -1: {
						lErrorMessageCode = R.string.system_error;
						break;
					}
					case 0: {
						lErrorMessageCode = R.string.device_not_registered;
						break;
					}
					case 1: {
						checkUserAuthentication();
						break;
					}
					default: {
						lErrorMessageCode = R.string.unknown_error;
						break;
					}
				}
				// The serial number is shown on the splash for every result, success included.
				setSplashSerialNo(UserContext.get().userSn());
				if (lErrorMessageCode != 0) {
					errorExit(lErrorMessageCode);
				}
			}
		}).execute();
	}

	protected void checkUserAuthentication() {
		new UserAuthenticationTask() {
			@Override
			protected void onPostExecute(Boolean result) {
				super.onPostExecute(result);
				// When the user is rejected, the server-side hint is shown, or
				// device_not_activated when that hint is empty.
				if (!result) {
					String lMessage = UserContext.get().user().inactiveHint();
					if (lMessage.isEmpty()) lMessage = getString(R.string.device_not_activated);
					errorExit(lMessage);
				} else {
					checkExpiration();
				}
			}
		}.execute();
	}

	/**
	 * Among plans whose expiration is not before now (a plan expiring exactly now counts),
	 * lWorking is the one that expires last and lClosest the one that expires first inside the
	 * notify window. For example, with a 7-day offset and plans expiring in 3 and 30 days, the
	 * 30-day plan keeps access and the 3-day plan triggers the warning. No valid plan gives the
	 * expired error.
	 */
	protected void checkExpiration() {
		Date lNow = iptvService.now();
		Date lNotifyDate = new Date(lNow.getTime() + Config.EXPIRATION_OFFSET_TO_NOTIFY);
		Plan lClosest = null, lWorking = null;
		for (Plan lPlan: UserContext.get().user().plan()) {
			if (!lPlan.expiration().before(lNow)) {
				if (lWorking == null || lPlan.expiration().after(lWorking.expiration())) {
					lWorking = lPlan;
				}
				if (lPlan.expiration().before(lNotifyDate)) {
					if (lClosest == null || lPlan.expiration().before(lClosest.expiration())) {
						lClosest = lPlan;
					}
				}
			}
		}
		if (lWorking == null) {
			errorExpired();
		} else if (lClosest == null) {
			MessageHandler_.sendEmptyMessage(MESSAGE_DO_STARTUP);
		} else {
			setSplashExpiry(lClosest.expiration());
			warningExpired(String.format(getString(R.string.plan_expire_soon), lClosest.name()));
		}
	}

	/**
	 * Final step of the startup chain, reached only through MESSAGE_DO_STARTUP.
	 */
	protected void onStartup() {
		stopSplash();
	}

	/**
	 * On return, onActivityResult runs any pending RechargeCallback_.
	 */
	public void showUserInfoPage() {
		Intent lRechargePage = new Intent(this, UserInfoActivity.class);
		startActivityForResult(lRechargePage, UserInfoActivity.SHOW_USERINFO_PAGE);
	}

	public void showSearchPage() {
		onRcuSearch();
	}

    /**
     * With live content configured, a non-P2P channel needs a non-empty play URL; any other
     * channel needs to be VOD or to have a non-empty file id. For example, a non-VOD P2P channel
     * with an empty file id fails.
     */
    private boolean isValidChannel(Channel channel) {
		if (Config.CONTENT_LIVE && !channel.isP2p()) {
			return !channel.playUrl().isEmpty();
		}
		return channel.isVod() || !channel.fileId().isEmpty();
	}

	/**
	 * An invalid channel gets the user's no-signal hint, or a default text, as a toast. Otherwise
	 * the config flags choose, in this order, the loader path, a notice, or the player screen
	 * launched with the channel id.
	 */
	public void playChannel(Channel channel) {
		if (!isValidChannel(channel)) {
			String lHint = UserContext.get().user().noSignalHint();
			if (lHint.isEmpty()) lHint = getString(R.string.hint_channel_will_back_soon);
			Toast.makeText(this, lHint, Toast.LENGTH_LONG).show();
		} else if (Config.USE_PROGRESSBAR) {
			playChannel(channel, null);
		} else if (Config.USE_IJK_PLAYER) {
			Toast.makeText(this, "Support for IJK removed.", Toast.LENGTH_LONG).show();
		} else {
			Intent lCmd = new Intent(this, MediaPlayerView.class);
			lCmd.putExtra("ChannelId", channel.id());
			startActivityForResult(lCmd, MediaPlayerView.PLAYER_REQUEST_VIEW);
		}
	}

	/**
	 * progress may be null; on failure it receives OnProgress(null) so the caller can clear its
	 * indicator.
	 */
	public void playChannel(Channel channel, ChannelLoader.IProgressNotify progress) {
		if (!isValidChannel(channel)) {
			String lHint = UserContext.get().user().noSignalHint();
			if (lHint.isEmpty()) lHint = getString(R.string.hint_channel_will_back_soon);
			Toast.makeText(this, lHint, Toast.LENGTH_LONG).show();
		} else {
            // The previous playback and ping are stopped before the loader starts the new channel.
            // A failure is shown and clears the loading progress.
            stopPlayback();
			// A new loader is created for each call; on success the channel is handed to
			// startPlayback.
			new ChannelLoader(this).setCallbacks(new ChannelLoader.IChannelLoaderCallbacks() {
				@Override
				public void OnChannelSuccess(Channel channel) {
					startPlayback(channel);
				}

				@Override
				public void OnChannelFailed(String message) {
					Log.v(TAG, "OnChannelFailed(): " + message);
					Toast.makeText(MainActivity.this, message, Toast.LENGTH_SHORT).show();
					if (progress != null) progress.OnProgress(null);
				}
			}).setProgress(progress).play(channel);
		}
    }

	/**
	 * Starts the ping loop first. When MediaPlayerView.playChannel returns false, the player
	 * screen is launched with the channel id instead.
	 */
	protected void startPlayback(Channel channel) {
		Log.v(TAG, "startPlayback(channel = " + channel.name() + ")");
		startPing();
		if (Config.USE_IJK_PLAYER) {
			Toast.makeText(this, "Support for IJK removed.", Toast.LENGTH_LONG).show();
		} else {
			if (!MediaPlayerView.playChannel(channel)) {
				Intent lCmd = new Intent(MainActivity.this, MediaPlayerView.class);
				lCmd.putExtra("ChannelId", channel.id());
				startActivityForResult(lCmd, MediaPlayerView.PLAYER_REQUEST_VIEW);
			}
		}
	}

	/**
	 * Stopping the ping before the loader keeps a pending ping from firing for a channel that is
	 * being torn down.
	 */
	public void stopPlayback() {
		Log.v(TAG, "stopPlayback()");
		stopPing();
		new ChannelLoader(this).stop();
	}

	/**
	 * Refreshes the categories when the main fragment is in the layout; otherwise does nothing.
	 */
	protected void onRcuUpdate() {
		MainFragment lMain = (MainFragment)getFragmentManager().findFragmentById(R.id.fragment_main);
		if (lMain != null) lMain.updateCategories();
	}

	/**
	 * Toggles the selected channel in favorites. Removing is allowed only while the favorites
	 * category is open, adding only while it is not. The favorite ids are then saved as one string
	 * (ids 5 and 9 give "5,9,"), the selection is cleared and the tree cache is invalidated before
	 * the fragment refreshes.
	 */
	protected void onRcuFavorites() {
		UserContext lContext = UserContext.get();
		Integer lSelectedChannelId = lContext.getSelectedChannelId();
		Log.v(TAG, "onRcuFavorites(): Channel = " + lSelectedChannelId);
		if (lContext.isValidChannel()) {
			Map<Integer, Channel> lFavs = lContext.channels(Category.SPECIAL_FAVS);
			if (lContext.isFavoriteChannel()) {
				Log.v(TAG, "onRcuFavorites(): tryRemove " + lSelectedChannelId);
				if (!lContext.isFavoriteCategory()) return;
				lFavs.remove(lSelectedChannelId);
			} else {
				Log.v(TAG, "onRcuFavorites(): tryAdd " + lSelectedChannelId);
				if (lContext.isFavoriteCategory()) return;
				lFavs.put(lContext.getSelectedChannelId(), lContext.getSelectedChannel());
			}
			iptvStreamerApplication.shared(Config.SharedStorageFavorites, joinChannels(lFavs.values(), ","));
			lContext.setSelectedChannelId(-1);
			TreeCache.get().invalidate();
			onRcuUpdate();
		}
	}

	/**
	 * Same toggle rules as favorites, applied to the locked set through UserContext's move
	 * methods.
	 */
	protected void onRcuLocked() {
		UserContext lContext = UserContext.get();
		Log.v(TAG, "onRcuLocked(): Channel = " + lContext.getSelectedChannelId());
		if (lContext.isValidChannel()) {
			Channel lSelected = lContext.getSelectedChannel();
			if (lContext.isLockedChannel()) {
				Log.v(TAG, "onRcuLocked(): tryRemove " + lSelected.name());
				if (!lContext.isLockedCategory()) return;
				lContext.channelFromLocked(lSelected);
			} else {
				Log.v(TAG, "onRcuLocked(): tryAdd " + lSelected.name());
				if (lContext.isLockedCategory()) return;
				lContext.channelToLocked(lSelected);
			}
			iptvStreamerApplication.shared(Config.SharedStorageLocked, joinChannels(lContext.channels(Category.SPECIAL_LOCKED).values(), ","));
			lContext.setSelectedChannelId(-1);
			TreeCache.get().invalidate();
			onRcuUpdate();
		}
	}

	/**
	 * Needs a selected channel. The recorder fragment gets that channel and is shown while main
	 * and search are hidden, in one transaction put on the back stack, so Back pops it and
	 * restores the previous view.
	 */
	protected void onRcuRecording() {
		UserContext lContext = UserContext.get();
		Log.v(TAG, "onRcuRecording(): Channel = " + lContext.getSelectedChannelId());
		if (!lContext.isValidChannel()) {
			Toast.makeText(MainActivity.this, getString(R.string.hint_select_channel_first), Toast.LENGTH_LONG).show();
		} else {
			FragmentManager lManager = getFragmentManager();
			RecorderEpgFragment lRecorder = (RecorderEpgFragment)lManager.findFragmentById(R.id.fragment_recorder);
			if (lRecorder != null) {
				Channel lSelected = lContext.getSelectedChannel();
				lRecorder.setChannel(lSelected);
				// The nested calls apply innermost first, all on the same transaction, which is
				// committed once.
				controlFragment(
					controlFragment(
							controlFragment(getFragmentManager().beginTransaction(), R.id.fragment_recorder, true),
							R.id.fragment_main, false),
					R.id.fragment_search, false)
							.addToBackStack("Recorder")
							.commit();
			}
		}
	}

	/**
	 * Flips external-player mode and relabels the yellow button; it expects the rcu buttons
	 * fragment in the current layout.
	 */
	protected void onRcuSwitchPlayer() {
		Boolean lMode = !UserContext.get().forceExternal();
		Log.v(TAG, "onRcuSwitchPlayer(Old: " + lMode + ")");
		UserContext.get().forceExternal(lMode);
		FragmentManager lManager = getFragmentManager();
		RcuButtonsFragment lFragment = (RcuButtonsFragment)lManager.findFragmentById(R.id.fragment_rcu_buttons);
		lFragment.setYellowText(getResources().getString(lMode ? R.string.mode_external_player : R.string.mode_default_player));
	}

	/**
	 * Shows search and hides recorder and main in one back-stack transaction named "Search", so
	 * Back pops it.
	 */
	protected void onRcuSearch() {
		controlFragment(
			controlFragment(
				controlFragment(getFragmentManager().beginTransaction(), R.id.fragment_recorder, false),
				R.id.fragment_main, false),
			R.id.fragment_search, true)
				.addToBackStack("Search")
				.commit();
	}

    public void onRcuSignalled() {
        Log.v(TAG, "onRcuSignalled()" + RcuChannel_);
        // An empty buffer means nothing to resolve, which also happens when a non-digit key
        // cleared it before a delayed resolve fired.
        if (RcuChannel_ == null || RcuChannel_.isEmpty()) return;
        String lMessage;
        // The loop runs its body once and then breaks.
        do {
            try {
                // The typed digits form a remote code that maps to a channel id; the channel is
                // then looked up in the all-channels category and played. Each outcome, including
                // a parse failure, ends in a single toast.
                Integer lChannelCode = Integer.parseInt(RcuChannel_);
                UserContext lContext = UserContext.get();
     			Map<Integer, Integer> lMap = lContext.getChannelCodeToIdMap();
                if (!lMap.containsKey(lChannelCode)) {
                    lMessage = "No such channel.";
                } else {
                	Integer lChannelId = lMap.get(lChannelCode);
                    Map<Integer,Channel> lChannels = lContext.channels(Category.SPECIAL_ALL);
                    if (!lChannels.containsKey(lChannelId)) {
                        lMessage = "Please refresh channels list.";
                    } else {
                        Channel lSelected = lChannels.get(lChannelId);
                        lMessage = "Channel " + lSelected.name();
	        			playChannel(lSelected);
                    }
                }
            } catch (NumberFormatException e) {
                lMessage = "How did you do that?";
            }
            break;
        } while (true);
        RcuChannel_ = "";
        Toast.makeText(MainActivity.this, lMessage, Toast.LENGTH_SHORT).show();
    }

    protected void onRcuKeyNumber(int number) {
        MessageHandler_.removeMessages(MESSAGE_RCU_SIGNALLED);
        // The key code is turned into a digit by subtracting KEYCODE_0 (KEYCODE_7 gives 7) and
        // appended as text: "1" then 2 gives "12".
        RcuChannel_ += (number - KeyEvent.KEYCODE_0);
        Toast.makeText(MainActivity.this, "Channel " + RcuChannel_, Toast.LENGTH_SHORT).show();
        // Three digits switch at once, fewer wait for more input
        if (RcuChannel_.length() > 2) {
            MessageHandler_.sendEmptyMessage(MESSAGE_RCU_SIGNALLED);
        } else {
            // Each new digit withdrew the pending resolve above, so the wait restarts with every
            // key; for example, "1" and then "2" within the wait are resolved together as "12".
            MessageHandler_.sendEmptyMessageDelayed(MESSAGE_RCU_SIGNALLED, Config.TIME_SECOND);
        }
    }

    protected void onRcuNext() {
        MessageHandler_.removeMessages(MESSAGE_RCU_SIGNALLED);
        // The next channel id after the one playing is chosen among mapped channel ids, restricted
        // to the selected category. Its remote code is written into the buffer and resolved at
        // once, so the toast and playback follow the same path as typed digits.
        Channel lChannel = ChannelLoader.channel();
        if (lChannel != null) {
	        UserContext lContext = UserContext.get();
	        Integer lNext = CollectionsUtils.getFilteredNext(
	            		lChannel.id(),
	            		lContext.getChannelCodeToIdMap().values(),
	            		lContext.getSelectedCategory().channels().keySet());
	        Log.v(TAG, "onRcuKey(Next): " + lNext);
	        if (lNext != null) {
	            RcuChannel_ = lContext.channel(lNext).remoteCode().toString();
	            MessageHandler_.sendEmptyMessage(MESSAGE_RCU_SIGNALLED);
	        }
        }
    }

    protected void onRcuPrev() {
        MessageHandler_.removeMessages(MESSAGE_RCU_SIGNALLED);
        // Mirror of onRcuNext that chooses the previous id.
        Channel lChannel = ChannelLoader.channel();
        if (lChannel != null) {
	        UserContext lContext = UserContext.get();
	        Integer lPrev = CollectionsUtils.getFilteredPrev(
	        		lChannel.id(),
	        		lContext.getChannelCodeToIdMap().values(),
	        		lContext.getSelectedCategory().channels().keySet());
	        Log.v(TAG, "onRcuKey(Prev): " + lPrev);
	        if (lPrev != null) {
	            RcuChannel_ = lContext.channel(lPrev).remoteCode().toString();
	            MessageHandler_.sendEmptyMessage(MESSAGE_RCU_SIGNALLED);
	        }
        }
    }

	/**
	 * Live content takes precedence over any VOD flag. onKeyDown ignores the returned value.
	 */
	public boolean onRcuKey(int keyCode) {
		Log.v(TAG, "onRcuKey(Key = " + keyCode + ")");
		boolean lResult;
		if (Config.CONTENT_LIVE) {
			lResult = onRcuKeyLive(keyCode);
		} else if (Config.CONTENT_VOD_MOVIE || Config.CONTENT_VOD_DRAMA || Config.CONTENT_YOUTUBE) {
			lResult = onRcuKeyVod(keyCode);
		} else {
			lResult = false;
		}
		return lResult;
	}

	/**
	 * Returns true for handled keys, except the update keys, which run the refresh but still
	 * return false.
	 */
	protected boolean onRcuKeyVod(int keyCode) {
		boolean lResult = true;
		switch (keyCode) {
			case KeyEvent.KEYCODE_MENU:
			case KeyEvent.KEYCODE_M:
				showUserInfoPage();
				break;
			case KeyEvent.KEYCODE_F11:
			case KeyEvent.KEYCODE_F1:
			case KeyEvent.KEYCODE_U:
			    onRcuUpdate();
			    lResult = false;
				break;
			case KeyEvent.KEYCODE_F9:
			case KeyEvent.KEYCODE_H:
			    MainFragment lMain = (MainFragment)getFragmentManager().findFragmentById(R.id.fragment_main);
			    if (lMain != null) {
					// Drama opens history and movie sorts; if both flags are set, both run.
					if (Config.CONTENT_VOD_DRAMA){
						lMain.onRcuHistory();
					}
			    	if (Config.CONTENT_VOD_MOVIE) {
						lMain.onRcuSort();
					}
			    }
				break;
			case KeyEvent.KEYCODE_F12:
			case KeyEvent.KEYCODE_S:
				onRcuSwitchPlayer();
				break;
			case KeyEvent.KEYCODE_MEDIA_FAST_FORWARD:
			case KeyEvent.KEYCODE_PLUS:
			    MediaPlayerView.playForward();
			    break;
			case KeyEvent.KEYCODE_MEDIA_REWIND:
			case KeyEvent.KEYCODE_MINUS:
			    MediaPlayerView.playRewind();
				break;
			case KeyEvent.KEYCODE_MEDIA_PAUSE:
			    MediaPlayerView.playPause();
				break;
			case KeyEvent.KEYCODE_MEDIA_PLAY:
			    MediaPlayerView.playResume();
				break;
			case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
			    MediaPlayerView.playSwitch();
				break;
			case KeyEvent.KEYCODE_SEARCH:
			case KeyEvent.KEYCODE_L:
			    if (Config.CONTENT_VOD_MOVIE) {
			    	onRcuSearch();
			    }
			    break;
			default:
			    lResult = false;
				break;
		}
		return lResult;
	}



    protected boolean onRcuKeyLive(int keyCode) {
		boolean lResult = true;
		boolean lIsNumber = (keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9);
		// Clearing the buffer also cancels a pending digit resolve, because onRcuSignalled returns
		// early on an empty buffer.
		if (!lIsNumber) RcuChannel_ = "";
		if (lIsNumber) {
			onRcuKeyNumber(keyCode);
		} else {
			switch (keyCode) {
				case KeyEvent.KEYCODE_MEDIA_NEXT:
			    case KeyEvent.KEYCODE_W:
			        onRcuNext();
			        break;
			    case KeyEvent.KEYCODE_PAGE_DOWN:
			        // Paging keys switch channels only for live content
			        if (Config.CONTENT_LIVE) {
			        	onRcuNext();
			        } else {
			        	lResult = false;
			        }
			        break;
			    case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
			    case KeyEvent.KEYCODE_Q:
			    	onRcuPrev();
			    	break;
			    case KeyEvent.KEYCODE_PAGE_UP:
			        if (Config.CONTENT_LIVE) {
			        	onRcuPrev();
			        } else {
			        	lResult = false;
			        }
			        break;
			    case KeyEvent.KEYCODE_F11:
			    case KeyEvent.KEYCODE_F1:
			    case KeyEvent.KEYCODE_U:
			        onRcuUpdate();
			        break;
			    case KeyEvent.KEYCODE_F10:
			    case KeyEvent.KEYCODE_F2:
			    case KeyEvent.KEYCODE_F:
			        onRcuFavorites();
			        break;
			    case KeyEvent.KEYCODE_F12:
			    case KeyEvent.KEYCODE_F3:
			    case KeyEvent.KEYCODE_L:
			    	onRcuLocked();
			        break;
			    case KeyEvent.KEYCODE_F9:
			    case KeyEvent.KEYCODE_F4:
			        onRcuRecording();
			    	break;
			    case KeyEvent.KEYCODE_MENU:
			    case KeyEvent.KEYCODE_M:
			        showUserInfoPage();
			        break;
				default:
					lResult = false;
                    break;
			}
		}
		return lResult;
	}

	/**
	 * True only when the main fragment exists and moved up one category level.
	 */
	protected boolean goParentCategory() {
		MainFragment lMain = (MainFragment)getFragmentManager().findFragmentById(R.id.fragment_main);
		return (lMain != null) ? lMain.goParentCategory() : false;
	}

	@Override
	public void onBackPressed() {
		Log.v(TAG, "onBackPressed()");
		// Back first pops fragment transactions, then climbs the category tree, then returns from
		// a dashboard to the menu; only on the menu does it ask before stopping playback and
		// finishing.
		if (getFragmentManager().getBackStackEntryCount() > 0) {
			getFragmentManager().popBackStack();
		} else {
			if (!goParentCategory()) {
				if(dashboard){
					mainCategoriesLayout();
				}else {
					new AlertDialog.Builder(MainActivity.this)
							.setCancelable(true)
							.setMessage(R.string.confirm_exit)
							.setTitle(R.string.exit_button)
							.setNegativeButton(R.string.cancel_button, new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialogInterface, int i) {
								}
							})
							.setPositiveButton(R.string.go_button, new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialogInterface, int i) {
									stopPlayback();
									finish();
								}
							}).create().show();
				}

			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Log.v(TAG, "onKeyDown(Key = " + keyCode + ")");
		if (BackPressed_ && keyCode != KeyEvent.KEYCODE_BACK && keyCode != KeyEvent.KEYCODE_ESCAPE) {
			BackPressed_ = false;
		}
		// Every key also goes to the remote handlers. super is always called, so Back still
		// reaches onBackPressed.
		onRcuKey(keyCode);
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Withdrawing any pending ping first means only one ping is ever scheduled. doPing reschedules
	 * after each send, which makes the ping periodic while a channel is loaded.
	 */
	public void startPing() {
		stopPing();
		MessageHandler_.sendEmptyMessageDelayed(MESSAGE_LIVE_PING, Config.MESSAGE_LIVE_PING_DELAY);
	}

	public void doPing(Integer channelId) {
		new PingTask().execute(channelId);
		startPing();
	}

	public void stopPing() {
		MessageHandler_.removeMessages(MESSAGE_LIVE_PING);
	}

	/**
	 * The start is kept in milliseconds and the duration is divided by Config.TIME_SECOND; with a
	 * value of 1000, a 90-minute entry gives 5400. An empty play URL queues a P2P descriptor built
	 * from the channel's fields, any other URL queues an HTTP record.
	 */
	protected void doPlanRecording(Channel channel, EpgEntry epg) {
		Log.v(TAG, "doPlanRecording(Channel: " + channel.name() + ", Time: " + epg.start() + " - " + epg.finish() + ")");
		long lStart = epg.start().getTime();
		long lDuration = (epg.finish().getTime() - lStart) / Config.TIME_SECOND;
		if (TextUtils.isEmpty(channel.playUrl())) {
			UrlTypeCyviRia lChannel = new UrlTypeCyviRia();
			lChannel.id(channel.id());
			lChannel.fileId(channel.fileId());
			lChannel.peerId(Integer.valueOf(channel.peerId()));
			lChannel.isVod(channel.isVod());
			lChannel.ip(channel.ip());
			lChannel.port(channel.port());
			lChannel.type(channel.type());
			lChannel.accelerationIp(channel.accelerationIp());
			lChannel.accelerationPort(channel.accelerationPort());
			lChannel.key(channel.key());
			ChannelRecord lRecord = new ChannelRecord(lStart, lDuration, epg.information(), lChannel);
			PublicAPI.queueChannel(this, lRecord);
		} else {
			UrlTypeHttp lChannel = new UrlTypeHttp(channel.playUrl());
	        ChannelRecord lRecord = new ChannelRecord(lStart, lDuration, epg.information(), lChannel);
			PublicAPI.queueChannel(this, lRecord);
		}
	}


	/**
	 * Must be called before the first setContentView.
	 */
	public void goFullScreen() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(
			WindowManager.LayoutParams.FLAG_FULLSCREEN,
			WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}
	// Maps the display rotation to a portrait/landscape configuration value
	public int getScreenOrientation() {
		int lRotation = getWindowManager().getDefaultDisplay().getRotation();
		if (lRotation == Surface.ROTATION_0 || lRotation == Surface.ROTATION_180) {
			return Configuration.ORIENTATION_PORTRAIT;
		}
		if (lRotation == Surface.ROTATION_90 || lRotation == Surface.ROTATION_270) {
			return Configuration.ORIENTATION_LANDSCAPE;
		}
		// Any rotation value other than the four Surface constants maps to undefined.
		return Configuration.ORIENTATION_UNDEFINED;
	}

	public Boolean isLandscape() {
		Point size = new Point();
		getWindowManager().getDefaultDisplay().getSize(size);
		// A square display counts as not landscape.
		return (size.x > size.y) ? true : false;
	}

	public static MainActivity get() {
		return Self_;
	}

	/**
	 * Every id is followed by the separator, the last one included, so [3, 7] with "," gives
	 * "3,7,"; a null separator just concatenates the ids.
	 */
	public String joinChannels(Collection<Channel> items, String joinSymbol) {
		StringBuilder lResult = new StringBuilder();
		for (Channel item: items) {
			lResult.append(item.id()).append(null == joinSymbol ? "" : joinSymbol);
		}
		return lResult.toString();
	}

	/**
	 * Returns the same transaction so calls can be chained; a fragment id that is not in the
	 * layout is skipped.
	 */
	protected FragmentTransaction controlFragment(FragmentTransaction transaction, int fragmentId, boolean isShow) {
		Fragment lFragment = getFragmentManager().findFragmentById(fragmentId);
		if (lFragment != null) {
			if (isShow) {
				transaction.show(lFragment);
			} else {
				transaction.hide(lFragment);
			}
		}
		return transaction;
	}
}
