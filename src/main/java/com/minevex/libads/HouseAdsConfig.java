package com.minevex.libads;

import android.util.Log;

import com.minevex.backgroundtask.BackgroundTask;
import com.minevex.backgroundtask.BackgroundTaskParentInterface;

import java.util.ArrayList;
import java.util.HashSet;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class HouseAdsConfig implements BackgroundTaskParentInterface {

    public static String TEST_CFG_FILE_URL = "https://www.appmaker.example/houseadsconfig_test.xml?format=xml";
    public static String PROD_CFG_FILE_URL = "https://www.appmaker.example/houseadsconfig.xml?format=xml";
    
    String configFileUrl = PROD_CFG_FILE_URL;
    public boolean testMode=false;
    BackgroundTask fetcher;
    HouseInterstitialAd parent;
    ArrayList<HouseInterstitialAd.AppInfo> appInfos;
    String title;
    String appName;
    boolean isInitFinished=false;

    
    HouseAdsConfig(HouseInterstitialAd parent, String name){
        this.parent = parent;
        // Copies the name here, and later compares it with config app names ignoring case.
        this.appName = new String(name);
        this.appInfos = new ArrayList<HouseInterstitialAd.AppInfo>();
    }
    
    /**
     * Switching mode resets any URL set through setConfigFileUrl, so call this before
     * setConfigFileUrl.
     */
    void setTestMode(boolean testMode){
        this.testMode = testMode;
        if(this.testMode)
            configFileUrl = TEST_CFG_FILE_URL;
        else
            configFileUrl = PROD_CFG_FILE_URL;
    }
    
    String getConfigFileUrl(){
        return configFileUrl;
    }
    
    /**
     * A null url is ignored and the current URL is kept.
     */
    public void setConfigFileUrl(String url){
        if(url!=null)
            configFileUrl=url;
    }
    
    //fetches the config in the background, then applies it and sets up the ads
    public void fetchApplyConfigAndSetupAds(){
        String furl = getConfigFileUrl();
        fetcher = BackgroundTask.startBackgroundTask(this, new BackgroundTaskParentInterface.Args(furl));
    }
    private Object[] getConfigApps(Document doc, String configName){
        HashSet<String> appSet = new HashSet<String>();
        HashSet<String> configsVisited = new HashSet<String>();
        processConfig(doc, configName, appSet, configsVisited);
        return appSet.toArray();
        
    }
    /**
     * Walks the config named configName and any configs it pulls in through "useconfig" children,
     * adding the lower-cased names of "useapp" children to appSet. configsVisited is marked before
     * recursing, so a config reached twice or in a cycle is skipped. An unknown config name adds
     * nothing.
     */
    private void processConfig(Document doc, String configName, HashSet<String> appSet, HashSet<String>configsVisited){
        // configName is put into the selector as it is. Names taken from "useconfig" have already
        // been lower-cased before they get here.
        Element config = doc.select("config[name=" + configName + "]").first();
        //if this config was already visited, return to avoid cycles in config file
        if(config==null || configsVisited.contains(configName)) return;
        configsVisited.add(configName);
        String toUseApp = "useapp";
        String toUseConfig = "useconfig";
        Elements kids = config.children();
        for (Element kid : kids) {
          if(kid==null || kid.equals("")) continue;
          String usage = kid.tagName().toLowerCase();
          if(usage == null) continue;
          if(!(usage.equals(toUseApp) || usage.equals(toUseConfig))) continue;
          String name= kid.attr("name").toLowerCase();
          if(usage.equals(toUseApp)) {
              appSet.add(name);
          }else{ //to useConfig
              if(!configsVisited.contains(name))
                processConfig(doc, name, appSet, configsVisited);
          }
        }
        return;
                
    }
    //return an ArrayList of AppInfo objects built from the default app's config if an app called name exists in doc
    //else return null
    public ArrayList<HouseInterstitialAd.AppInfo> getHouseAdsConfig(Document doc, String name){
        // Returns null if either the requested app or the "default" app is missing, if default has
        // no config attribute, or if that config yields no apps. Otherwise the list may still be
        // empty after filtering.
        ArrayList<HouseInterstitialAd.AppInfo> retval;
        Element inf;
        retval = null;
        //extract the app whose information if requested (name) from config file
        inf = doc.select("app[name=" + name + "]").first();
        if (inf == null) return null;
        //extract the default app info in config file
        inf = doc.select("app[name=default]").first();
        if (inf == null) return null;
        //now try to extract the title of the interstitial ad if specified.
        title = inf.attr("title");
        //get the name of the first config element
        String ucName = inf.attr("config");
        if(ucName==null || ucName.equals(""))return retval;
        //now get the names of all apps in this config
        
        Object[] appsAvail = getConfigApps(doc, ucName.toLowerCase());
        if(appsAvail==null || appsAvail.length==0) return null;
        //extract app display names and icons from config obj, and 
        //convert each of the names and icons in config to AppInfo obj
        retval = new ArrayList<HouseInterstitialAd.AppInfo>();
        
        // The order comes from HashSet.toArray, so it does not follow the order of entries in the
        // config file.
        for(int i=0;i<appsAvail.length;i++){
            String aname = (String) appsAvail[i];
            //ignore empty names
            if(aname==null || aname.equals("")) continue;
            //ignore the requested app itself
            if(aname.equalsIgnoreCase(name)) continue;
            //for each app name, get app display name and icon url and use it
            //to construct AppInfo obj. Add these AppInfo objs to retval in the order obtained above
            Element ainf = doc.select("app[name=" + aname + "]").first();
            //skip a name that has no app entry in the config file
            if(ainf==null) continue;
            String dname = ainf.attr("displayname");
            String icurl = ainf.attr("icon");
            float rating=4.0f;
            try{
                String sratvalstr = ainf.attr("rating");
                if(sratvalstr!=null && !sratvalstr.equals("")){
                    rating = Float.valueOf(sratvalstr);
                }
            }catch(Exception ex2){}
            
            //skip this app (dont add it to retval) if either display name or
            //icon file are undefined for it
            if(dname==null || icurl==null || dname.equals("") || icurl.equals("")) continue;
            //construct AppInfo obj and add it to retval ArrayList
            HouseInterstitialAd.AppInfo ai = new HouseInterstitialAd.AppInfo(aname, dname, icurl, rating);
            retval.add(ai);
        }
        //return the app_info obj array list
        return retval;        
    }
    
    /**
     * Only non-null values are passed on, so a missing title or app list leaves the parent's
     * current state as it is.
     */
    public void applyConfig(){
        if(parent==null) return;
        if(title !=null) parent.setTitle(title);
        if(appInfos !=null) parent.setupApps(appInfos);
    }
    
    
    
    
    // _________ BACKGROUND TASK INTERFACE ________
    @Override
    public void preExecuteTask() {
    }

    /**
     * Runs on the background task. On any fetch or parse failure isInitFinished stays false, so
     * the previously stored title and apps are not applied.
     */
    @Override
    public Result doMainTask(Args[] args) {
        Args a = args[0];
        
        String furl =  (String) a.getObject();

        try {
              Document doc = Jsoup.connect(furl).get();
              // appInfos may become null here, and applyConfig then skips setupApps.
              appInfos = getHouseAdsConfig(doc, appName);
              isInitFinished=true;              
        } catch (Exception e) {
            Log.d("HouseAdsConfig", "Exception: "+e.getMessage());
        } 
        
        return new BackgroundTaskParentInterface.Result(null);
    }

    @Override
    public void updateProgress(Progress[] progress) {
    }

    /**
     * setupAds(true) is called whether or not the config loaded, so ads are still set up after a
     * failed fetch.
     */
    @Override
    public void postExecuteTask(Result result) {
        if(isInitFinished) applyConfig();
        if(parent!=null) parent.setupAds(true);
    }


}
