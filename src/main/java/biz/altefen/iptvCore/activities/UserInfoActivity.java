/*
 * Shows the user info layout and fills its plans fragment from the current user's plan in
 * UserContext.
 */
package biz.altefen.iptvCore.activities;

import android.app.Activity;
import android.app.FragmentManager;
import android.os.Bundle;
import android.util.Log;

import biz.altefen.iptvCore.R;
import biz.altefen.iptvCore.model.UserContext;

/**
 * Shows the user info page.  
 * 
 */
public class UserInfoActivity extends Activity {

	static final String TAG = "UserInfoActivity";
	public final static int SHOW_USERINFO_PAGE = 2;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	Log.v(TAG, "onCreate()");
        super.onCreate(savedInstanceState);
        // The layout has to be set first, and it must contain the fragment_userinfo fragment,
        // since the lookup below is used with no null check.
        setContentView(R.layout.activity_userinfo);
        
        FragmentManager lManager = getFragmentManager(); 
        UserInfoFragment lUserInfo = (UserInfoFragment)lManager.findFragmentById(R.id.fragment_userinfo);
        lUserInfo.populatePlansFrom( UserContext.get().user().plan() );
    }
    
    
}
