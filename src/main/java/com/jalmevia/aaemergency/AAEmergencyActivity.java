/*
 * Shows the app's main screen as four tabs (info, SOS phones, first aid and map), each of which
 * launches its own activity through an Intent. The class also holds public string keys that other
 * classes share; some name a shared preferences file and its entries, and others name intent
 * extras.
 */
package com.jalmevia.aaemergency;

import android.app.TabActivity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.Menu;
import android.view.Window;
import android.widget.TabHost;

public class AAEmergencyActivity extends TabActivity {     
	
	/**
	 * Name of the preferences file; AllergiesFragment opens it in MODE_PRIVATE and stores the
	 * allergies summary under DB_WALLPAPER_ALLERGIES_STRING.
	 */
	public static String SHARED_PREFERENCES="com.jalmevia.aa-emergency.shared";
	
	public static String INFO_NAME="info_name";
	public static String INFO_SURNAME="info_surname";
	public static String INFO_BIRDDATE="info_birddate";
	public static String INFO_CARDID="info_cardid";
	public static String INFO_SANITARYID="info_sanitaryid";
	public static String INFO_BLOODTYPE="info_blood";
	public static String INFO_BLOODTYPE_POSITION="info_blood_position";
	public static String ALLERGY_NAME="allergy_name";
	public static String ALLERGY_NOTE="allergy_note";	
	public static String WIDTH="application_width";
	public static String HEIGHT="application_height";
	public static String PREDEFINED_MSG_SUBJECT="predefined_msg_subject";
	public static String PREDEFINED_MSG_BODY="predefined_msg_body";
	public static String LOCATION_LAT="location_latitude";
	public static String LOCATION_LONG="location_longitude";
	/**
	 * Extra key on the delete dialog's result; AllergiesFragment deletes only when its value
	 * compares equal to "yes".
	 */
	public static String DELETE_ITEM_STRING="delete_item";
	public static String DB_WALLPAPER_STRING="db_wallpaper_string";
	public static String DB_WALLPAPER_ALLERGIES_STRING="db_wallpaper_allergies_string";
	public static String DB_WALLPAPER_MEDICINES_STRING="db_wallpaper_medicines_string";
	public static String DB_WALLPAPER_CONTACTS_STRING="db_wallpaper_contacts_string";
	public final static int DELETE_ITEM_ID = Menu.FIRST;
	private String basepath;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
		
        super.onCreate(savedInstanceState);
                
        // Window features must be requested before setContentView, otherwise Android throws at
        // runtime.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        setContentView(R.layout.main);
        
        Resources res = getResources(); // Resource object to get Drawables
        TabHost tabHost = getTabHost();  // The activity TabHost
        TabHost.TabSpec spec;  // Resusable TabSpec for each tab
        Intent intent;  // Reusable Intent for each tab

        // Create an Intent to launch an Activity for the tab (to be reused)
        intent = new Intent().setClass(this, InfoActivity.class);

        // Initialize a TabSpec for each tab and add it to the TabHost
        spec = tabHost.newTabSpec("info").setIndicator(getResources().getString(R.string.tab_info_name),
                          res.getDrawable(R.drawable.ic_tab_info))
                      .setContent(intent);
        // The order of addTab calls fixes the tab indices: info 0, sos 1, firstaid 2, maps 3.
        tabHost.addTab(spec);

        // Do the same for the other tabs
        intent = new Intent().setClass(this, SosPhonesActivity.class);
        spec = tabHost.newTabSpec("sos").setIndicator(getResources().getString(R.string.tab_sos_name),
                          res.getDrawable(R.drawable.ic_tab_sos))
                      .setContent(intent);
        tabHost.addTab(spec);

        intent = new Intent().setClass(this, FirstAidActivity.class);
        spec = tabHost.newTabSpec("firstaid").setIndicator(getResources().getString(R.string.tab_aid_name),
                          res.getDrawable(R.drawable.ic_tab_firstaid))
                      .setContent(intent);
        tabHost.addTab(spec);

        intent = new Intent().setClass(this, LocalizationMap.class);
        spec = tabHost.newTabSpec("maps").setIndicator(getResources().getString(R.string.tab_maps_name),
                          res.getDrawable(R.drawable.ic_tab_maps))
                      .setContent(intent);
        tabHost.addTab(spec);

        // Index 0 is the info tab, the first one added, so the app opens on it.
        tabHost.setCurrentTab(0);
	}
}
