/*
 * Runs the main browsing screen. It wires the category list, channel table, history plan, EPG and
 * RCU-button fragments, all found through this fragment's FragmentManager, and routes their
 * selections through the shared UserContext and TreeCache singletons. Categories are read from
 * TreeCache; when it is empty, a loading task fetches them and then resets the selection and
 * redraws. Choosing a category stores it in UserContext and shows its channels, loading them when
 * the cache has none. Channel highlights show the EPG, while channel clicks go to an optional
 * external listener. Config flags decide at view creation whether program data loads, history mode
 * starts and a sort policy is applied.
 */
package biz.altefen.iptvCore.activities;

import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import biz.altefen.iptvCore.Config;
import biz.altefen.iptvCore.R;
import biz.altefen.iptvCore.controllers.TreeCache;
import biz.altefen.iptvCore.iptvStreamerApplication;
import biz.altefen.iptvCore.model.Category;
import biz.altefen.iptvCore.model.Channel;
import biz.altefen.iptvCore.model.UserContext;
import biz.altefen.iptvCore.tasks.LoadIpmCategoriesTaskWithProgress;
import biz.altefen.iptvCore.tasks.LoadIpmChannelsTaskWithProgress;
import biz.altefen.iptvCore.tasks.LoadIpmProgramTask;
import biz.altefen.iptvCore.utils.ChannelsSortPolicy.ChannelsAsIsSortPolicy;
import biz.altefen.iptvCore.utils.ChannelsSortPolicy.ChannelsNameSortPolicy;
import biz.altefen.iptvCore.utils.ChannelsSortPolicy.NamedChannelsSortPolicy;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

public class MainFragment extends Fragment {
  static final String TAG = "MainFragment";
  /**
   * One-shot category for the next selectCategory() call. It is set from saved state or by
   * goChildCategory, then consumed and reset to Invalid.
   */
  Integer DefaultCategory_ = Category.Invalid;
  /**
   * Restored from saved state; selectCategory(id, password) only logs it and clears it once a
   * category has been applied.
   */
  Integer DefaultChannel_ = -1;

  /**
   * Static array, but rebuilt in every onCreateView because the policy names come from string
   * resources. It is indexed by SortMode_.
   */
  static NamedChannelsSortPolicy SortPolicies_[];
  /**
   * Index into SortPolicies_, advanced in a cycle by onRcuSort.
   */
  Integer SortMode_ = 0;

  /**
   * When true, showChannels hands the category to the history fragment instead of filling the
   * channel table.
   */
  Boolean IsHistoryChannelsMode_ = false;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    Log.v(TAG, "onCreateView()");
    // getString needs an attached fragment, so the policies are built here. The array order is the
    // cycling order: as-is first, then by name.
    SortPolicies_ = new NamedChannelsSortPolicy[]{
            new ChannelsAsIsSortPolicy(getString(R.string.sort_AsIs)),
            new ChannelsNameSortPolicy(getString(R.string.sort_ByName))};

    // Saved-state keys that are missing fall back to the current UserContext selection, so a
    // restore never loses it.
    if (null != savedInstanceState) {
      UserContext lContext = UserContext.get();

      DefaultCategory_ = savedInstanceState.getInt("SelectedCategory", lContext.getSelectedCategoryId());
      DefaultChannel_ = savedInstanceState.getInt("SelectedChannel", lContext.getSelectedChannelId());

      Log.v(TAG,  "onCreateView(Category = " + DefaultCategory_ + ", Channel = " + DefaultChannel_ + ")");
    }

    View lView = inflater.inflate(R.layout.fragment_main, container, false);

    // Each control is optional in the layout, hence the null checks before wiring.
    Button lSearch = (Button) lView.findViewById(R.id.rcu_search_button);
    if (null != lSearch) {
      lSearch.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          MainActivity.get().showSearchPage();
        }
      });
    }

    TextView lMenu = (TextView) lView.findViewById(R.id.rcu_menu_button);
    if (null != lMenu) {
      lMenu.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          MainActivity.get().showUserInfoPage();
        }
      });
    }

    TextView lSno = (TextView) lView.findViewById(R.id.customer_sn);
    if (lSno != null) {
      lSno.setText("SN: " + UserContext.get().userSn());
    }

    // Sibling fragments are looked up in this fragment's own manager; any that are absent are
    // skipped.
    CategoriesListFragment lCategories = (CategoriesListFragment)getFragmentManager().findFragmentById(R.id.fragment_categories);
    if (null != lCategories) {
      // Picking the category that is already selected drills into its children, as handled by
      // onCategorySelected.
      lCategories.setOnCategorySelected(new CategoriesListFragment.OnCategorySelected() {
        @Override
        public void onCategorySelected(Long id) {
          MainFragment.this.onCategorySelected(id);
        }
      });
    }

    ChannelsTableFragment lChannels = (ChannelsTableFragment)getFragmentManager().findFragmentById(R.id.fragment_channels);
    if (lChannels != null) {
      // A highlight updates UserContext and the EPG, a click is passed to the external listener,
      // and select-none is ignored.
      lChannels.setOnChannelSelected(new ChannelsTableFragment.OnChannelSelected() {
        @Override
        public void onChannelSelected(Long id) {
          MainFragment.this.onChannelSelected(id);
        }

        @Override
        public void onChannelSelectNone() {
        }

        @Override
        public void onChannelClick(Long id) {
          notifyChannelSelected(id);
        }

      });
    }

    HistoryPlanFragment lHistory = (HistoryPlanFragment)getFragmentManager().findFragmentById(R.id.fragment_history);
    if (lHistory != null) {
      // History items are treated as channel ids and use the same highlight and click paths as the
      // channel table.
      lHistory.setOnHistoryItemSelected(new HistoryPlanListFragment.OnHistoryItemSelected() {
        @Override
        public void onHistoryPlanListItemSelected(Long id) {
          MainFragment.this.onChannelSelected(id);
        }

        @Override
        public void onHistoryPlanListItemClick(Long id) {
          notifyChannelSelected(id);
        }
      });
    }

    if (Config.CONTENT_LIVE) {
      updateProgram();
    }

    if (Config.CONTENT_VOD_DRAMA)
      setHistoryMode();

    // Applies the policy at SortMode_, which is index 0 (as-is) on a new instance, and labels the
    // blue button with its name.
    if (Config.CONTENT_VOD_MOVIE)
      setChannelsSortMode(SortPolicies_[SortMode_]);

    return lView;
  }

  @Override
  public void onStart() {
    super.onStart();
    // Runs on every start: shows the cached categories, or starts an asynchronous load when the
    // cache is empty.
    showCategories();
  }

  /**
   * Passes the policy to the channel table and shows its name on the blue RCU button; each target
   * is skipped if absent.
   */
  public void setChannelsSortMode(NamedChannelsSortPolicy mode) {
    ChannelsTableFragment lChannelsGrid = (ChannelsTableFragment)getFragmentManager().findFragmentById(R.id.fragment_channels);
    if (lChannelsGrid != null) {
      lChannelsGrid.setSortPolicy(mode);
    }

    RcuButtonsFragment lButtons = (RcuButtonsFragment)getFragmentManager().findFragmentById(R.id.fragment_rcu_buttons);
    if (null != lButtons) {
      lButtons.setBlueText(mode.getName());
    }
  }

  /**
   * The flag is set before the transaction so that later showChannels calls target the history
   * fragment. Nothing changes if the history fragment is absent.
   */
  public void setHistoryMode() {
    FragmentManager lFragments = getFragmentManager();
    Fragment lChannelsGrid = lFragments.findFragmentById(R.id.fragment_channels);
    HistoryPlanFragment lHistory = (HistoryPlanFragment)lFragments.findFragmentById(R.id.fragment_history);
    if (lHistory != null) {
      IsHistoryChannelsMode_ = true;
      lFragments.beginTransaction().hide(lChannelsGrid).show(lHistory).commit();
    }
  }

  protected void updateCategories() {
    Log.v(TAG, "updateCategories()");
    // The anonymous subclass reacts after super.onPostExecute: true refreshes the tree, false
    // shows the fatal dialog.
    new LoadIpmCategoriesTaskWithProgress(getActivity()) {
      @Override
      protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);
        if (result) {
          onCategoriesUpdated();
        } else  {
          onCategoriesUpdateFailed();
        }
      }
    }.execute();
  }

  /**
   * The new tree may not contain the old ids, so the selection, the channel-code map and the
   * TreeCache are all reset before showCategories rebuilds from fresh data.
   */
  protected void onCategoriesUpdated() {
    Log.v(TAG, "onCategoriesUpdated()");

    UserContext lContext = UserContext.get();

    lContext.setSelectedCategoryId(Category.Invalid);
    lContext.setSelectedChannelId(-1);
    lContext.invalidateChannelCodeToIdMap();

    TreeCache.get().invalidate();

    showCategories();
  }

  /**
   * A failed load is reported as an invalid subscription, and the only button finishes the
   * activity.
   */
  protected void onCategoriesUpdateFailed() {
    new AlertDialog.Builder(getActivity())
            .setTitle(R.string.error_title)
            .setMessage(R.string.invalid_subscription)
            .setNeutralButton(R.string.exit_button, new DialogInterface.OnClickListener() {
              @Override
              public void onClick(DialogInterface dialogInterface, int i) {
                getActivity().finish();
              }
            }).show();
  }

  public void showCategories(Collection<Category> categories) {
    Log.v(TAG, "showCategories(): size = " + categories.size());
    FragmentManager lManager = getFragmentManager();

    CategoriesListFragment lCategories = (CategoriesListFragment)lManager.findFragmentById(R.id.fragment_categories);
    if (null != lCategories) {
      lCategories.populateListFrom(categories);
      lManager.beginTransaction().show(lCategories).commit();
    }
  }

  /**
   * An empty cache triggers updateCategories, which comes back here through onCategoriesUpdated.
   * Otherwise the list is filled and a selection is made.
   */
  public void showCategories() {
    Log.v(TAG,  "showCategories()");
    TreeCache lCache = TreeCache.get();
    Collection<Category> lCategories = lCache.categories();
    if (lCategories.isEmpty()) {
      updateCategories();
    } else {
      showCategories(lCategories);
      selectCategory();
    }
  }

  /**
   * Asks for the category password. Go re-enters selectCategory with the typed text; Cancel only
   * dismisses, leaving the selection unchanged.
   */
  public void runPasswordedCategory(Integer categoryId) {
    View lView = LayoutInflater.from(getActivity()).inflate(R.layout.password_dialog, null);
    final EditText lPassword = (EditText) lView.findViewById(R.id.password);

    AlertDialog.Builder lDlg = new AlertDialog.Builder(getActivity());
    // Final copy so that the positive-button listener can capture the id.
    final Integer lCurrentCategory = categoryId;
    lDlg.setView(lView);
    lDlg
            .setCancelable(true)
            .setTitle("Category password")
            .setNegativeButton(R.string.cancel_button, new DialogInterface.OnClickListener() {
              @Override
              public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
              }
            })
            .setPositiveButton(R.string.go_button, new DialogInterface.OnClickListener() {
              @Override
              public void onClick(DialogInterface dialogInterface, int i) {
                MainFragment.this.selectCategory(lCurrentCategory, lPassword.getText().toString());
              }
            })
            .show();
  }

  /**
   * A null password means the user has not been asked yet; a non-null one is checked against the
   * shared stored password.
   */
  public void selectCategory(Integer id, String password) {
    Log.v(TAG, "selectCategory(): id = " + id);

    TreeCache lCache = TreeCache.get();
    // The id must be known to both TreeCache and UserContext. If it is missing from either, the
    // call returns with nothing changed.
    if (! lCache.hasCategory(id)) {
      Log.v(TAG, "selectCategory(): [not found in cache]");
      return;
    }

    UserContext lContext = UserContext.get();
    Category lSelected = lContext.categories().get(id);

    if (null == lSelected) {
      Log.v(TAG, "selectCategory(): ERROR! Inconsistent state of TreeCache.");
      return;
    }

    Log.v(TAG, "selectCategory(): " + lSelected.name());

    // Reselecting the category that is already current skips the password prompt. Invalid never
    // counts as the same category.
    Boolean lIsTheSameCategory =
            id.equals(lContext.getSelectedCategoryId()) &&
            id != Category.Invalid;

    // Example: category 5 is locked and 3 is selected. A null password opens the dialog; a typed
    // value that differs from the stored one returns silently, with no message and no change.
    if (lSelected.isLocked() && !lIsTheSameCategory) {
      if (null == password) {
        runPasswordedCategory(id);
        return;
      } else if (!password.equals(iptvStreamerApplication.shared(Config.SharedStorageLockedPassword))) {
        return;
      }
    }

    // Stored first because showChannels reads the selected category back from UserContext.
    UserContext.get().setSelectedCategoryId(id);
    showChannels();

    // Detect if there was a default channel and reset it if so.
    if (DefaultChannel_ != -1) {
      Log.v(TAG, "onCategorySelected(): default channel = " + DefaultChannel_);
      DefaultChannel_ = -1;
    }

    // The category title label is optional in the layout.
    TextView lCategoryName = (TextView) getView().findViewById(R.id.category);
    if (null != lCategoryName) {
      lCategoryName.setText(lSelected.name());
    }
  }

  /**
   * Order of choice: the one-shot restored or entered child category, else the current selection;
   * Invalid becomes SPECIAL_ALL; an id missing from the cache falls back to the first cached
   * category; with no categories nothing is selected.
   */
  public void selectCategory() {
    Integer lCurrent = UserContext.get().getSelectedCategoryId();

    if (DefaultCategory_ != Category.Invalid) {
      lCurrent = DefaultCategory_;
      DefaultCategory_ = Category.Invalid;
    }

    if (lCurrent == Category.Invalid) {
      lCurrent = Category.SPECIAL_ALL;
    }

    // Example: a restored id 42 that is no longer cached is replaced by the id of the first
    // category at the current level.
    if (! TreeCache.get().hasCategory(lCurrent)) {
      Collection<Category> lCategories = TreeCache.get().categories();
      Iterator<Category> lCategory = lCategories.iterator();
      if (lCategory.hasNext())
        lCurrent = lCategory.next().id();
      else
        lCurrent = Category.Invalid;
    }

    if (lCurrent != Category.Invalid) {
      selectCategory(lCurrent, null);
    }
  }

  /**
   * The Long from the list is narrowed to int. Selecting the current category again tries to
   * descend; if it has no children, nothing happens.
   */
  protected void onCategorySelected(Long id) {
    Integer lId = id.intValue();

    if (UserContext.get().getSelectedCategoryId().equals(lId)) {
      goChildCategory(lId);
    } else {
      selectCategory(lId, null);
    }
  }

  /**
   * Moves the TreeCache level to parentId, takes its first child as the one-shot default and
   * redraws. Returns false, changing nothing, when there are no children.
   */
  public boolean goChildCategory(Integer parentId) {
    TreeCache lCache = TreeCache.get();
    if (!lCache.categories(parentId).isEmpty()) {
      lCache.currentCategory(parentId);
      // Passed as the one-shot category, not stored as selected, so a locked child still asks.
      DefaultCategory_ = lCache.categories().iterator().next().id();
      showCategories();
      return true;
    }

    return false;
  }

  /**
   * Climbs one level unless the current level is ROOT or unknown to UserContext. The boolean tells
   * the caller whether a step was taken.
   */
  public boolean goParentCategory() {
    TreeCache lCache = TreeCache.get();
    Integer lCurrentCategory = lCache.currentCategory();
    Log.v(TAG, "goParentCategory(): Current = " + lCurrentCategory);
    if (lCurrentCategory != Category.ROOT) {
      Map<Integer, Category> lCategories = UserContext.get().categories();
      if (lCategories.containsKey(lCurrentCategory)) {
        Integer lParent = lCategories.get(lCurrentCategory).parent();
        Log.v(TAG, "goParentCategory(): Switch to " + lParent);
        lCache.currentCategory(lParent);
        showCategories();
        return true;
      }
    }
    return false;
  }

  /**
   * Starts the program load without handling its result here.
   */
  public void updateProgram() {
    new LoadIpmProgramTask().execute();
  }

  /**
   * Skipped when no EPG fragment is in the layout.
   */
  protected void showChannelEpg(Channel channel) {
    ChannelEpgFragment lEpgView = (ChannelEpgFragment)getFragmentManager().findFragmentById(R.id.fragment_epg);
    if (null != lEpgView)
      lEpgView.setChannel(channel);
  }

  protected void resetChannelEpg() {
    ChannelEpgFragment lEpgView = (ChannelEpgFragment)getFragmentManager().findFragmentById(R.id.fragment_epg);
    if (null != lEpgView)
      lEpgView.clear();
  }

  public void updateChannels() {
    // Loads the channels of the selected category. On success showChannels() re-reads the cache;
    // on failure an empty list clears the table.
    new LoadIpmChannelsTaskWithProgress(getActivity()) {
      @Override
      protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);
        if (result) {
          showChannels();
        } else {
          showChannels(new ArrayList<Channel>());
        }
      }
    }.execute(UserContext.get().getSelectedCategory());
  }

  /**
   * The EPG is cleared first because the selected channel may belong to the previous category. In
   * history mode the passed collection is used only for the size log.
   */
  public void showChannels(Collection<Channel> channels) {
    Log.v(TAG, "showChannels(): Size = " + channels.size());

    resetChannelEpg();

    FragmentManager lManager = getFragmentManager();
    HistoryPlanFragment lHistory = (HistoryPlanFragment) lManager.findFragmentById(R.id.fragment_history);
    if (IsHistoryChannelsMode_) {
      lHistory.setCategory(UserContext.get().getSelectedCategory());
    } else {

      ChannelsTableFragment lChannels = (ChannelsTableFragment) lManager.findFragmentById(R.id.fragment_channels);
      if (lChannels != null) {
        lChannels.populateListFrom(channels);
      }
    }
  }

  protected void showChannels() {
    Log.v(TAG, "showChannels()");

    Integer lCategoryId = UserContext.get().getSelectedCategoryId();
    Collection<Channel> lChannels = TreeCache.get().channels(lCategoryId);
    // Reads as (non-null and non-empty) or special. Special categories are always shown from the
    // cache and never trigger a load.
    if (null != lChannels && !lChannels.isEmpty() || UserContext.get().isSpecialCategory(lCategoryId)) {
      showChannels(lChannels);
    } else {
      updateChannels();
    }
  }

  /**
   * Stores the id, then resolves the Channel through UserContext; the EPG updates only if it
   * resolves.
   */
  protected void onChannelSelected(Long id) {
    UserContext lContext = UserContext.get();
    lContext.setSelectedChannelId(id.intValue());

    Channel lSelected = lContext.getSelectedChannel();
    Log.v(TAG, "onChannelSelected(): " + ((null == lSelected) ? "[NULL]" : lSelected.name()));

    if (null != lSelected) {
      showChannelEpg(lSelected);
    }
  }

  /**
   * Toggles between the history plan and the channel table based on whether history is visible
   * now, then refreshes whichever view is now shown. Does nothing without a history fragment.
   */
  public void onRcuHistory() {
    Log.v(TAG, "onRcuHistory()");

    FragmentManager lFragments = getFragmentManager();
    Fragment lChannelsGrid = lFragments.findFragmentById(R.id.fragment_channels);
    HistoryPlanFragment lHistory = (HistoryPlanFragment)lFragments.findFragmentById(R.id.fragment_history);
    if (lHistory != null) {
      IsHistoryChannelsMode_ = !lHistory.isVisible();
      FragmentTransaction lTransaction = lFragments.beginTransaction();
      if (IsHistoryChannelsMode_)
        lTransaction.hide(lChannelsGrid).show(lHistory);
      else
        lTransaction.show(lChannelsGrid).hide(lHistory);
      lTransaction.commit();

      showChannels();
    }
  }

  /**
   * Cycles through the policies: with two of them, 0 → 1 → 0.
   */
  public void onRcuSort() {
    SortMode_ = (SortMode_ + 1) % SortPolicies_.length;
    setChannelsSortMode(SortPolicies_[SortMode_]);
  }

  /**
   * External listener for channel clicks only; while it is null, clicks are dropped.
   */
  OnChannelSelected OnChannelSelected_ =  null;
  public void setOnChannelSelected(OnChannelSelected listener) {
    OnChannelSelected_ = listener;
  }

  public boolean hasOnChannelSelected() {
    return OnChannelSelected_ != null;
  }

  protected void notifyChannelSelected(Long id) {
    if (hasOnChannelSelected()) {
      OnChannelSelected_.onChannelSelected(id);
    }
  }

  interface OnChannelSelected {
    void onChannelSelected(Long id);
  }
}
