/*
 * Shows a merged, newest-first list of items from every feed in rssFeeds, with an optional title
 * filter and hooks for ads and rewards. refreshList starts one GetRSSDataTask per feed and raises
 * a blocking progress dialog. Each task hands its items to addRssItems, which counts finished
 * tasks down; after the last one it sorts the items, drops near-duplicates, keeps the full set in
 * allRssItems and rebuilds the ListView. The search row built by initSearchView is inserted or
 * removed by the action-bar toggle, and filtering reads allRssItems while rssItems holds what is
 * on screen. Touches on the list, back presses and refreshes drive banner and interstitial
 * refreshes through adHelper.
 */
package com.minevex.librssbasicapp;

import android.app.ActionBar;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.amazon.device.associates.AssociatesAPI;
import com.amazon.device.associates.LinkService;
import com.amazon.device.associates.NotInitializedException;
import com.amazon.device.associates.OpenSearchPageRequest;
import com.minevex.libads.AdSlot;
import com.minevex.libads.TwoMultiBannersAndInterstitialGeneric;
import com.minevex.utils.GoogleAnalyticsTracker;
import com.minevex.utils.Utils;
import com.google.analytics.tracking.android.EasyTracker;
import com.sessionm.api.PortalButton;
import com.sessionm.api.SessionM;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

/**
 * Subclasses supply the feed URLs through rssFeeds, which is empty here, and may override
 * createListListener to change what a tap on an item does.
 */
public class LibMainAppActivity extends Activity
{
  /**
   * Created in setupAds during onCreate; refreshAds and the lifecycle callbacks call it directly,
   * so setupAds has to run before any of them.
   */
  TwoMultiBannersAndInterstitialGeneric adHelper = null;
  LinearLayout                          adLayout;
  LinearLayout                          adLayout2;

  Button                                searchButton;
  LinearLayout                          searchLayout;
  EditText                              searchText;
  LinearLayout                          mainLayout;

  Random                                rand;

  protected boolean                     testMode = false;

  int                                   itemsRead = 0;
  private static Float                  scale;                // for density
                                                              // independence for
                                                              // different
                                                              // screens

  public static int dpToPixel(int dp, Context ctx)
  {
    // Converts dp into its equivalent px
    if (scale == null)
    {
      scale = ctx.getResources().getDisplayMetrics().density;
    }
    // The density is read once and cached in the static field for all later calls. For example, a
    // density of 1.5 turns 40 dp into 60 px, and the int cast drops any fraction.
    return (int) (dp * scale);
  }

  /**
   * Counts ACTION_DOWN touches on the list. It is never reset, so the interstitial cadence carries
   * on across refreshes.
   */
  int scrollCount = 0;

  /**
   * rssItems is the list currently shown, filtered or not, and also collects results during a
   * load; allRssItems is the full deduplicated result of the last finished load and is where
   * filters start from.
   */
  private List<RssItem> rssItems, allRssItems;
  private LibMainAppActivity local;
  private final String       LOG_TAG = LibMainAppActivity.class.getSimpleName();

  protected String[]         rssFeeds = new String[] {};

  /**
   * Number of feed tasks whose results have not yet reached addRssItems; refreshList sets it to
   * rssFeeds.length.
   */
  private int                waitingForThreads = 0;
  ProgressDialog             pd                = null;
  int                        count             = 0;

  /**
   * True while the search row is attached to mainLayout.
   */
  boolean                    bSearchOn         = false;
  /**
   * Set by the first back press made outside search, so that only a later press leaves the
   * activity; nothing clears it.
   */
  boolean                    backPressed       = false;

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.main);
    local = this;
    rand = new Random();
    // setupAds must come before refreshAds, which uses adHelper as well as the rand created just
    // above.
    setupAds();
    refreshAds();

    // Starts the first load; the progress dialog covers the screen until every feed task has
    // reported back.
    refreshList(true);

    View myView = findViewById(R.id.listMainView);
    myView.setOnTouchListener(new View.OnTouchListener()
    {
      @Override
      public boolean onTouch(View v, MotionEvent event)
      {
        if (event.getAction() == MotionEvent.ACTION_DOWN)
        {
          local.incrementScrollCount();
          // Fires on the 5th, 13th, 21st and later touches, that is whenever the count leaves
          // remainder 5 modulo 8.
          if ((local.getScrollCount() % 8 == 5))
          { // refresh interstitial
            local.refreshIntersitialAd();
          }
          local.refreshAds();
        }
        // Returning false leaves the event unconsumed, so the ListView still scrolls and handles
        // item taps.
        return false;
      }
    });

    initSearchView();
  }

  /**
   * Called by updateListView each time the adapter is rebuilt, so the listener always gets the
   * list instance currently on screen.
   */
  protected LibListListener createListListener(List<RssItem> items, LibMainAppActivity main)
  {
    return new LibListListener(items, main);
  }
  @Override
  public boolean onCreateOptionsMenu(Menu menu)
  {
    MenuInflater inflater = getMenuInflater();
    inflater.inflate(R.menu.mainmenu, menu);
    ActionBar bar = getActionBar();
    bar.setTitle(getResources().getString(R.string.app_name));

    /* All SessionM stuff */
    MenuItem portal = menu.findItem(R.id.action_mpoints);
    // The portal layout is set as the action view and expanded at once, so its PortalButton exists
    // to be looked up below.
    portal.setActionView(R.layout.portal);
    portal.expandActionView();
    PortalButton pb = (PortalButton) portal.getActionView().findViewById(R.id.portalButton);
    pb.setResourceId(R.drawable.mpointsicon); // custom portal icon

    return true;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item)
  {
    int itemId = item.getItemId();
    if (itemId == R.id.action_refresh)
    {
      refreshList(false);
    }
    else if (itemId == R.id.action_search)
    {
      // The search action toggles the row; removing the row also clears the filter and restores
      // the full list.
      if (!bSearchOn)
      {
        addSearchBox();
      }
      else
      {
        removeSearchBox();
      }
    }
    else if (itemId == R.id.action_apps)
    {
      Utils.showApps(LibConstants.AMAZON_BUILD, this);
    }
    
    return true;
  }

  /**
   * Builds the search row once, a text field plus a square button, without attaching it.
   * addSearchBox and removeSearchBox only add or remove this same layout, so this must run before
   * either of them.
   */
  public void initSearchView()
  {
    mainLayout = (LinearLayout) findViewById(R.id.mainLayout);

    clickListener = new OnClickListener(this);
    keyActionListener = new MyOnKeyListener(this);

    searchLayout = new LinearLayout(this);
    searchLayout.setOrientation(LinearLayout.HORIZONTAL);

    // Both controls are 40 dp high; the text field gets width 0 with weight 1, so it fills
    // whatever width the 40 dp button leaves.
    int height = dpToPixel(40, this);
    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0,
        height);
    lp.weight = 1;
    lp.gravity = Gravity.CENTER;
    searchText = new EditText(this);
    searchText.setGravity(Gravity.LEFT);
    searchText.setHint("Search for items");
    searchText.setBackgroundColor(getResources().getColor(R.color.lightyellow));

    // Pressing Enter in the field runs the same search as the button, through MyOnKeyListener.
    searchText.setOnKeyListener(keyActionListener);
    searchText.setInputType(InputType.TYPE_CLASS_TEXT);
    searchText.setBackgroundResource(R.drawable.mysearchtextbackground);

    searchLayout.addView(searchText, lp);

    searchButton = new Button(this);
    // A fixed id lets onClickHandler recognise this button among clicked views.
    searchButton.setId(SEARCH_BUTTON_ID);
    searchButton.setGravity(Gravity.RIGHT);

    searchButton
        .setBackgroundDrawable(getResources().getDrawable(R.drawable.search_purple));
    searchButton.setOnClickListener(clickListener);
    LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(
        dpToPixel(40, this), height);
    lp1.gravity = Gravity.RIGHT;
    searchLayout.addView(searchButton, lp1);

  }

  public void addSearchBox()
  {
    bSearchOn = true;
    // Index 0 puts the row above the other children of mainLayout.
    mainLayout.addView(searchLayout, 0);
    searchText.requestFocus();
    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
    imm.showSoftInput(searchText, 0);
  }

  public void removeSearchBox()
  {
    bSearchOn = false;
    // The filter is cleared before the row is detached, so the list is already back to allRssItems
    // when the row disappears.
    removeFilter();
    mainLayout.removeView(searchLayout);
  }

  /**
   * Reloads every feed; firstTime only chooses the dialog title.
   */
  public void refreshList(boolean firstTime)
  {
    // An open search is closed first, so no stale filter stays applied over the reloaded data.
    if(bSearchOn) {
      removeSearchBox();
      bSearchOn = false;
    }
    
    // Starting from a fresh list keeps items from the previous load from being added twice.
    // allRssItems and the list on screen stay as they were until the last task finishes.
    rssItems = new ArrayList<RssItem>(); // avoid double data

    // Set before any task can report. Task results are delivered on the UI thread only after this
    // method returns, so both this count and pd are in place by the time addRssItems runs.
    waitingForThreads = rssFeeds.length;
    for (int i = 0; i < rssFeeds.length; i++)
    {
      String url = rssFeeds[i];
      startBackgroundTask(url);
    }
    refreshAds();

    // The dialog cannot be cancelled, so the user cannot use the list until addRssItems dismisses
    // it after the last feed.
    pd = new ProgressDialog(this);
    pd.setTitle(firstTime ? "Prepping the App for You !" : "Refreshing Content !");
    pd.setMessage(getResources().getString(R.string.waitMsg));
    pd.setCancelable(false);
    pd.setIndeterminate(true);
    pd.show();
  }

  public void startBackgroundTask(String url)
  {
    GetRSSDataTask task = new GetRSSDataTask();
    // Set this activity class as callback
    task.setParentActivity(this);
    // Start download RSS task
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
    {
      // From Honeycomb on, plain execute runs tasks one after another, so the thread pool is asked
      // for here to fetch the feeds in parallel.
      task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url);
    }
    else
    {
      task.execute(url);
    }
  }

  // called once for each finished feed task
  synchronized public void addRssItems(List<RssItem> items)
  {
    // Decremented on every call, including feeds that failed and arrive as an empty list, so the
    // final branch runs once per refresh.
    waitingForThreads--;

    if (items != null)
    {
      rssItems.addAll(items);
    }

    if (waitingForThreads == 0)
    {
      if (rssItems.size() > 1)
      {
        // reverseOrder of RssItem.compareTo puts the newest publication date first.
        Collections.sort(rssItems, Collections.reverseOrder());

        ArrayList<RssItem> tmpRssList = new ArrayList<RssItem>();
        Iterator<RssItem> rssItemsIter = rssItems.iterator();

        // There are at least two items at this point, so the first next() always succeeds.
        RssItem prevItem = rssItemsIter.next();
        RssItem curItem = null, selectedItem = prevItem;

        // Walks neighbours in date order. A run of consecutive items whose titles share the same
        // first ten lowercase characters collapses into the member with the longest description.
        // For example, keys a, a, b with description lengths 20, 50 and 10 keep the second and
        // third items.
        while (rssItemsIter.hasNext())
        {
          curItem = rssItemsIter.next();
          if (!curItem.isSimilarTo(prevItem))
          {
            tmpRssList.add(selectedItem); // add the item we are moving on from
            selectedItem = curItem; // keep this for tracking
          }
          else
          { // do comparison
            if (curItem.getDescription().length() > selectedItem.getDescription().length())
            {
              selectedItem = curItem;
            }
          }
          prevItem = curItem;
        }
        // The last run never meets a differing item, so its chosen item is added after the loop.
        tmpRssList.add(selectedItem);
        rssItems = tmpRssList;
      }

      // if nothing has been found, say cannot find anything ?
      if (rssItems.size() == 0)
      {
        // A single placeholder item carries the message, since the list shows titles. Its empty
        // date text fails to parse, so its date stays at the time it was created.
        RssItem item = new RssItem();
        String message = "Please check your Internet Connection.\n"
            + "Hit Refresh after you are connected";
        item.setTitle(message);
        item.setDescription(message);
        item.setLink("");
        item.setPubDate("");
        rssItems.add(item);
      }

      // A copy taken as the source for later filters, separate from the rssItems instance.
      allRssItems = new ArrayList<RssItem>(rssItems);
      updateListView();
      if (pd != null)
      {
        pd.dismiss();
      }
    }
  }

  /**
   * Builds a new ArrayAdapter over rssItems on every call; the adapter shows each item's toString,
   * which is its title.
   */
  public void updateListView()
  {
    if (rssItems == null)
    {
      rssItems = new ArrayList<RssItem>();
    }

    // Get reference to ListView holder
    ListView itcItems = (ListView) this.findViewById(R.id.listMainView);
    ArrayAdapter<RssItem> adapter = new ArrayAdapter<RssItem>(local, R.layout.mainlist,
        rssItems);

    itcItems.setAdapter(adapter);
    LibListListener libListenerInst = createListListener(rssItems, local);
    itcItems.setOnItemClickListener(libListenerInst);
   
  }

  /**
   * Keeps the items from allRssItems whose titles contain the filter, ignoring case; an empty
   * filter shows the full list again. When nothing matches, one message item is shown instead.
   */
  public void addFilter(String filter)
  {
    if (rssItems.size() == 0) { 
      return;
    }
    
    if (filter.isEmpty() || filter.equals(""))
    {
      // This shares the allRssItems instance rather than copying it.
      rssItems = allRssItems;
    }
    else
    {
      rssItems = new ArrayList<RssItem>();
      for (RssItem curItem : allRssItems)
      {
        if (curItem.getTitle().toLowerCase().contains(filter.toLowerCase()))
        {
          rssItems.add(curItem);
        }
      }
    }

    if (rssItems.size() == 0)
    {
      RssItem item = new RssItem();
      String message = "Sorry, No Items matched your search criteria\n";
      item.setTitle(message);
      item.setDescription(message);
      item.setLink("");
      item.setPubDate("");
      rssItems.add(item);
    }
    
    updateListView();
  }

  /**
   * Runs whenever the search row is removed; it hides the keyboard and shows the full list again.
   */
  public void removeFilter()
  {
    hideKeyboard();
    rssItems = allRssItems;
    updateListView();
  }

  public void handleUserSearch()
  {
    // Does nothing unless the row is showing. Each accepted search also logs a SessionM action.
    if (bSearchOn)
    {
      addFilter(searchText.getText().toString());
      hideKeyboard();
      SessionM.getInstance().logAction(LibConstants.ACHV_SEARCHER);
    }
  }

  public void hideKeyboard()
  {

    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
    // Needs the window token of searchText, so initSearchView must already have created the field.
    imm.hideSoftInputFromWindow(searchText.getWindowToken(), 0);
  }

  /**
   * Opens the retail search page for the keyword through the Associates link service; if the
   * service is not initialised, the request is silently dropped.
   */
  public void startAmazonSearch(String keyword)
  {
    try
    {
      // probe for the associates class; a failure is only logged
      Class.forName("AmazonAssociatesActivity");
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }

    refreshAds();
    OpenSearchPageRequest request = new OpenSearchPageRequest(keyword);
    try
    {
      LinkService linkService = AssociatesAPI.getLinkService();
      linkService.openRetailPage(request);
    }
    catch (NotInitializedException e)
    {

    }

  }

  /**
   * Forwards clicks to onClickHandler, so all button handling stays in one switch.
   */
  public class OnClickListener implements android.view.View.OnClickListener
  {
    private LibMainAppActivity ctxt;

    OnClickListener(LibMainAppActivity context)
    {
      // pass the object we created some where from inside your activity class
      ctxt = context;
    }

    public void onClick(View v)
    {
      /* We pass the view to the private method outside of the class */
      ctxt.onClickHandler(v);
    }
  }

  public void onInit(int status)
  {

  }

  /**
   * Dispatches on the view id; only SEARCH_BUTTON_ID is handled, and any other id does nothing.
   */
  public void onClickHandler(View view)
  {
    switch (view.getId())
    {
      case SEARCH_BUTTON_ID:
        handleUserSearch();
        break;
    }
  }

  /**
   * Given to the search button in initSearchView and matched in onClickHandler.
   */
  public static final int SEARCH_BUTTON_ID = 239;
  OnClickListener         clickListener;
  MyOnKeyListener         keyActionListener;

  public class MyOnKeyListener implements View.OnKeyListener
  {

    private LibMainAppActivity ctxt;

    MyOnKeyListener(LibMainAppActivity context)
    {
      ctxt = context;
    }

    public boolean onKey(View v, int keyCode, KeyEvent event)
    {

      // If the event is a key-down event on the "enter" button
      if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER))
      {
        ctxt.handleUserSearch();
        // Returning true marks the Enter press as handled; any other key returns false and reaches
        // the EditText as usual.
        return true;
      }
      return false;
    }
  }

  /*
   * ******************************************************************************* *
   * ADS *
   * *******************************************************************************
   */

  public void incrementScrollCount()
  {
    scrollCount++;
  }

  public int getScrollCount()
  {
    return scrollCount;
  }

  public void incrementItemsReadCount()
  {
    itemsRead++;
  }

  private int getItemsReadCount()
  {
    return itemsRead;
  }

  /**
   * Returns 0 in every case in this class.
   */
  public int shouldShowInterstitial()
  {
    return 0;
  }

  /**
   * Sets the banner, interstitial and provider ids on adHelper before asking it to load its
   * configuration from the server. The two ad layouts are looked up in the content view, so
   * setContentView must already have run.
   */
  public void setupAds()
  {
    // init Analytics tracking
    GoogleAnalyticsTracker.init(this.getApplication(), LibConstants.GA_PROPERTY_ID);
    GoogleAnalyticsTracker.getInstance();

    adLayout = ((LinearLayout) findViewById(R.id.adviewLayout));
    adLayout2 = ((LinearLayout) findViewById(R.id.adviewLayout2));

    adHelper = new TwoMultiBannersAndInterstitialGeneric(this);
    adHelper.setAmazonId(LibConstants.AMZN_ID);
    adHelper.setGoogleBannerId(LibConstants.GOOG_TOP_AD_UNIT_ID);
    adHelper.setGoogleBannerId2(LibConstants.GOOG_BOTTOM_AD_UNIT_ID);
    adHelper.setGoogleInterstitialId(LibConstants.GOOG_INTERSTITIAL_AD_UNIT_ID);

    adHelper.setMMId(LibConstants.MM_TOP_ID);
    adHelper.setMMId2(LibConstants.MM_BOTTOM_ID);
    adHelper.setMMInterstitialId(LibConstants.MM_INTERSTITIAL_ID);

    adHelper.setProviderId(AdSlot.Provider.SMAATO, LibConstants.SMAATO_ID);
    adHelper.setProviderId2(AdSlot.Provider.SMAATO, LibConstants.SMAATO_ID);
    adHelper.setInterstitialProviderId(AdSlot.Provider.SMAATO, LibConstants.SMAATO_ID);

    adHelper.setAdLayout(adLayout);
    adHelper.setAdLayout2(adLayout2);
    adHelper.setGoogleTopDominant(LibConstants.USE_GOOG_DOMINANT_POSITION);

    adHelper.setVerticalAdLayers(1);
    adHelper.setVerticalAdLayers2(1);

    adHelper.initConfigFromServer(this.getPackageName(), LibConstants.TEST_MODE,
        LibConstants.APPCONFIG_FILE_URL);
  }

  /**
   * Called on every touch of the list, on each refresh and on each retail search.
   */
  public void refreshAds()
  {
    adHelper.refreshAds();
    if(rand.nextInt() % 5 == 0) // fire a SessionM event on roughly 1 in 5 ad refreshes
    {
      SessionM.getInstance().logAction(LibConstants.ACHV_READER);   
    }
  }

  public void refreshIntersitialAd()
  {
    adHelper.refreshIntersitialAd();

  }

  @Override
  public void onPause()
  {
    // The ads are paused before the activity's own pause runs.
    this.adHelper.onPause();
    super.onPause();
    // Notifies SessionM that the Activity has been paused
    SessionM.getInstance().onActivityPause(this);
  }

  @Override
  public void onResume()
  {
    super.onResume();
    adHelper.onResume();
    SessionM.getInstance().onActivityResume(this);
  }

  @Override
  public void onStart()
  {
    super.onStart();
    SessionM.getInstance().onActivityStart(this);
    EasyTracker.getInstance(this).activityStart(this);

  }

  @Override
  public void onStop()
  {
    EasyTracker.getInstance(this).activityStop(this);
    adHelper.onStop();
    super.onStop();

  }

  @Override
  public void onDestroy()
  {
    // Feeds still loading would leave the progress dialog's window behind; their late callback
    // only dismisses a dialog that is no longer showing.
    if (pd != null)
    {
      pd.dismiss();
    }
    adHelper.onDestroy();
    super.onDestroy();
  }

  @Override
  public void onBackPressed()
  {
    // Back first closes the search row. Outside search, the first press shows an interstitial and
    // only a later press leaves the activity.
    if (bSearchOn)
    {
      removeSearchBox();
    }
    else if (!backPressed)
    {
      refreshIntersitialAd();
      backPressed = true;
    }
    else
    {
      super.onBackPressed();
    }
  }

  /**
   * Background Async Task to get RSS data from URL *
   */
  private class GetRSSDataTask extends AsyncTask<String, Void, List<RssItem>>
  {

    // Callback Activity
    private LibMainAppActivity parentActivity;

    public void setParentActivity(LibMainAppActivity activity)
    {
      this.parentActivity = activity;
    }

    @Override
    protected List<RssItem> doInBackground(String... urls)
    {
      List<RssItem> rssItems = null;
      String rssFeed = urls[0]; // we only expect one RSS Feed for each Thread

      try
      {
        RssReader rssReader = new RssReader(rssFeed);
        rssItems = rssReader.getItems();
      }
      catch (Exception e)
      {
      }
      return rssItems;
    }

    @Override
    protected void onPostExecute(List<RssItem> result)
    {
      // Update the UI
      if (result == null)
        result = new ArrayList<RssItem>();
      // A null result becomes an empty list, so every completed task still reaches addRssItems and
      // lowers the pending count.
      parentActivity.addRssItems(result);
    }
  }

}
