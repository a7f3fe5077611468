/*
 * Runs one Facebook task for each launch. onCreate reads a numeric task code from the
 * EXTRA_SESSION_ID intent extra and hands it to ConnecterFb. ConnecterFb logs out, runs the task
 * at once when the session is valid, or first calls LoginToFb. The chosen code is kept in
 * state_button so that the login dialog's completion listener can resume the same task. Tasks end
 * in getLikedPages, which checks the user's likes for the page, or in postToWall, which opens the
 * feed dialog. Results and failures go through showMsg, whose dialog finishes the activity when
 * closed with Ok or Back.
 */
package com.mivevan.liftmaster;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;

import com.facebook.android.AsyncFacebookRunner;
import com.facebook.android.DialogError;
import com.facebook.android.Facebook;
import com.facebook.android.FacebookError;
import com.mivevan.liftmaster.database.DatabaseHandler;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

import org.json.JSONException;
import org.json.JSONObject;

public class SocialData extends Activity implements View.OnClickListener
{
	/**
	 * Task codes arrive as decimal strings in the intent extra, so "4" selects TASK_SHARESCORE.
	 */
	public static final int TASK_LOGIN = 0;
	public static final int TASK_LIKEPAGE = 1;
	public static final int TASK_SHARELINK = 2;
	public static final int TASK_LOGOUT = 3;
	public static final int TASK_SHARESCORE = 4;
	public static final int TASK_SAVEUPDATE_SCORE = 5;
	public static final int TASK_GET_SCOREWITHFRINDS = 6;
	public static final int TASK_GET_SCOREGLOBAL = 7;
	
	final String Failed_title = "Message";
    final String Failed_msg = "Unable to process the request, please check WIFI or GPRS settings and try again later.";
	final String msg_title = "Message";
    final String msg_liked = "You already liked the page.";
    final String msg_share_done = "Shared successfully on the facebook.";
    final String msg_score_share_done = "Score shared successfully on the facebook.";
    final String msg_update = "Score is successfully updated.";
    final String msg_scr_saved = "Score is successfully saved.";
    final String msg_previous_higher = "Previous score is higher than your current score.";
	
	
	/**
	 * Set in onCreate, so the static openURL works only after an instance has been created.
	 */
	static SocialData m_pthis;
	int state_button;
	Facebook fb;
	AlertDialog.Builder dlgAlert;
	ProgressDialog pd;
	Boolean isexit = false;
	private Activity context;
	static int responcecounter = 0;
	
	String acc_tocan;
	String mode;
	String currentscore = "0";
	int maxlist = 25;
	/**
	 * Together with fb_pageid, this builds the page URL as .../pages/<fb_pagename>/<fb_pageid>,
	 * and fb_pageid is also the text searched for in the likes response.
	 */
	String fb_pagename = "ExampleGamesPage";// fb page name
	String fb_pageid = "YOUR_FB_PAGE_ID";//  page id
	private AsyncFacebookRunner mAsyncRunner;
	String post_link = "https://play.google.com/store/apps/details?id=com.mivevan.liftmaster";
	String post_msg = "I want to play Lift Master with you. Download the free app and lets play.";
	String[] appPermissions =
	{ "publish_actions" };
	String FB_APP_ID = "YOUR_FB_APP_ID";

	{
		// Field initializers and this block run in textual order, so FB_APP_ID is already assigned
		// here, and fb and mAsyncRunner exist before onCreate runs.
		fb = new Facebook(FB_APP_ID);
		mAsyncRunner = new AsyncFacebookRunner(fb);
	}

	String _scoretxt = "Score";
	Integer _room = 0;
	Integer _level = 0;
	Float _score = 0.0f;
	int score = 0;

	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		context = this;
		m_pthis = this;
		
		// The progress dialog is built once and reused; getLikedPages shows it, and showMsg
		// dismisses it.
		pd = new ProgressDialog(this);
		pd.setTitle("Processing...");
		pd.setMessage("Please wait.");
		pd.setCancelable(false);
		pd.setIndeterminate(true);
		
		// A missing extra gives null, and a non-numeric one fails parseInt; in both cases
		// ConnecterFb falls back to the logout task.
		String data= getIntent().getStringExtra("EXTRA_SESSION_ID");
		ConnecterFb(data);
	}

	public static void openURL(String url)
	{
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setData(Uri.parse(url));
		m_pthis.startActivity(i);
	}

	/**
	 * Parses taskCode and runs that task on the UI thread, logging in first when no session is
	 * valid.
	 */
	public void ConnecterFb(final String taskCode)
	{

		responcecounter = 0;
		runOnUiThread(new Runnable()
		{
			public void run()
			{
				// Stays TASK_LOGOUT when parsing fails, so a bad code only closes an open session.
				int action_id =  TASK_LOGOUT;
				try {
					 action_id = Integer.parseInt(taskCode);
				}
				catch (Exception e) {
					Log.v("ConnecterFb", e.toString());
				}
				
				// Stored before any login starts, because the authorize listener dispatches on
				// this field rather than on its parameter.
				state_button = action_id;
				switch (action_id)
				{
				case TASK_LOGIN:
					Log.v("TASK_LOGIN", "");
					// With a session already valid, this task shows nothing and leaves the
					// activity open.
					if (!fb.isSessionValid())
					{

						LoginToFb(action_id);
					}

					break;
				case TASK_LIKEPAGE:
					Log.v("TASK_LIKEPAGE", "");
					if (!fb.isSessionValid())
					{
						LoginToFb(action_id);
					}
					else
					{
						getLikedPages();
					}

					break;
				case TASK_SHARELINK:
				case TASK_SHARESCORE:
				case TASK_SAVEUPDATE_SCORE:
				case TASK_GET_SCOREWITHFRINDS:
				case TASK_GET_SCOREGLOBAL:Log.v("TASK_SHARELINK", "");

					if (!fb.isSessionValid())
					{
						LoginToFb(action_id);
					}
					else
					{
						// Only TASK_SHARELINK and TASK_SHARESCORE post anything in share; the
						// other codes grouped here pass through its switch with no action.
						share(action_id);
					}
					break;
				case TASK_LOGOUT:

					if (fb.isSessionValid())
					{
						// Clears the stored token so that the next task goes through LoginToFb
						// again.
						fb.getSession().closeAndClearTokenInformation();
					}
					break;
				default:
					break;
				}

			}

		});

	}
	
	
	/**
	 * The score text gives the best score in the local ranking, 0 when there is none.
	 */
	public void share(int action)
	{
		switch (action)
		{
		
			case TASK_SHARELINK:
				postToWall(post_msg);
				break;
				
			case TASK_SHARESCORE:
				// A database handler is opened and closed on each score share, so no connection is
				// held between calls.
				SQLiteDatabase db = new DatabaseHandler(this).getReadableDatabase();
				score = (int) DatabaseUtils.longForQuery(db, "SELECT MAX(" + DatabaseHandler.KEY_SCORE
						+ ") FROM " + DatabaseHandler.TABLE_NAME, null);
				db.close();
				String description = "Wow, I have scored  "+score+" points in "+getResources().getString(R.string.app_name) + ". Click on the link to challenge me!";
				postToWall(description);
				
				break;
				
		
		}
	}
	
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		return true ;
	}

	public void onClick(DialogInterface dialog, int which)
	{

	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
	        super.onActivityResult(requestCode, resultCode, data);
	        // Forwards the result of the login activity to the Facebook object so that the
	        // DialogListener given in LoginToFb receives its callback.
	        fb.authorizeCallback(requestCode, resultCode, data);
	}

	public void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
	}

	public void onStart()
	{
		super.onStart();
		
	}

	void onFbError(String errorMsg)
	{
		showMsg(Failed_title, Failed_msg);
		Log.v("onFbError", errorMsg.toString());
	}

	private void LoginToFb(final int action)
	{
		// Tasks other than the two sharing codes ask for a one-element array holding an empty
		// string; only sharing requests publish_actions.
		String[] str = {""};
		switch (action)
		{
		case TASK_SHARELINK:
		case TASK_SHARESCORE:
			str = appPermissions;
			break;

		}

		// request code 1 is passed back through onActivityResult
		fb.authorize(this, str, 1, new Facebook.DialogListener()
		{
			public void onComplete(Bundle values)
			{
				// The session is checked again here, because completion alone does not prove that
				// a token was granted; when it is not valid, the failure message is shown.
				if (fb.isSessionValid())
				{
					acc_tocan = fb.getAccessToken();
					Log.e("MyLog", "Access token received");
					fb.setShouldAutoPublishInstall(true);
				
					// For TASK_LOGIN, a successful login shows no message and leaves the activity
					// open.
					switch (state_button)
					{
					case TASK_LOGIN:
						
						break;
						
					case TASK_LIKEPAGE:
						getLikedPages();
						break;
					case TASK_SHARELINK:
					case TASK_SHARESCORE:
					case TASK_SAVEUPDATE_SCORE:
					case TASK_GET_SCOREWITHFRINDS:
					case TASK_GET_SCOREGLOBAL:
						
						
						share(state_button);
						
						break;
					default:
						showMsg(Failed_title, Failed_msg);
						break;
					}
				}
				else
				{
					showMsg(Failed_title, Failed_msg);
				}
			}

			public void onFacebookError(FacebookError e)
			{
				showMsg(Failed_title, Failed_msg);
				Log.e("onFacebookError", e.toString());
			}

			public void onError(DialogError e)
			{
				showMsg(Failed_title, Failed_msg);
				Log.e("onError", e.toString());
			}

			public void onCancel()
			{
				showMsg(Failed_title, Failed_msg);
				Log.e("onFacebookError", "onCancel()");

			}
		});
	}

	public void getLikedPages()
	{
			// Stays visible until showMsg or the not-liked branch dismisses it.
			pd.show();
			mAsyncRunner.request("me/likes",
					new AsyncFacebookRunner.RequestListener()
			{
				public void onComplete(String response, Object state)
				{
					Log.e("Profile", response);
					try
					{
						JSONObject profile = new JSONObject(response);
						// The whole JSON text is searched for the page id as a substring, so a
						// match in any field counts as liked.
						String likedpages = profile.toString();
						if (likedpages.contains(fb_pageid))
						{
							
							showMsg(msg_title, msg_liked);
							
						}
						else
						{
							
							// The activity is finished before the page opens, so returning from
							// the browser or app does not come back to this screen.
							finish();
							pd.dismiss();
							
							try
							{
								startActivity(new Intent(
										Intent.ACTION_VIEW,
										Uri.parse("http://touch.facebook.com/pages/"
												+ fb_pagename
												+ "/"
												+ fb_pageid)));
							}
							catch (Exception e)
							{
								
								// Used only when opening the touch URL throws; this second
								// startActivity has no catch of its own.
								startActivity(new Intent(
										Intent.ACTION_VIEW,
										Uri.parse("https://www.facebook.com/pages/"
												+ fb_pagename
												+ "/"
												+ fb_pageid)));
							}
							
						}
						
						
						
					}
					catch (final JSONException e)
					{
						// A response that is not a JSON object ends up here and gets the generic
						// failure message.
						showMsg(Failed_title, Failed_msg);
								e.printStackTrace();
							
						
					}
				}

				public void onIOException(IOException e, Object state)
				{
					showMsg(Failed_title, Failed_msg);
				}

				public void onFileNotFoundException(FileNotFoundException e,
						Object state)
				{
					showMsg(Failed_title, Failed_msg);
				}

				public void onMalformedURLException(MalformedURLException e,
						Object state)
				{
					showMsg(Failed_title, Failed_msg);
				}

				public void onFacebookError(FacebookError e, Object state)
				{
					showMsg(Failed_title, Failed_msg);
				}
			});
		
	}

	/**
	 * Dismisses the progress dialog, then posts the alert through runOnUiThread so that request
	 * listeners can call it. Both the Ok button and Back finish the activity, so each message is
	 * the last thing this screen shows.
	 */
	private void showMsg(final String title, final String msg)
	{
		pd.dismiss();
		
		runOnUiThread(new Runnable()
		{
			public void run()
			{
				dlgAlert = new AlertDialog.Builder(SocialData.this);
				dlgAlert.setTitle(title);
				dlgAlert.setMessage(msg);
				dlgAlert.setCancelable(true);
				dlgAlert.setOnKeyListener(new DialogInterface.OnKeyListener() 
				{

	                    @Override
	                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) 
	                    {

	                            if (keyCode == android.view.KeyEvent.KEYCODE_BACK)
	                            {
	                                SocialData.this.finish();
	                            }


	                            // Returning true consumes every key, not only Back, so other keys
	                            // leave the dialog as it is.
	                            return true;
	                    }
				});
				dlgAlert.setPositiveButton("Ok",new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int which)
					{
					SocialData.this.finish();
						
					}
				});
				dlgAlert.create().show();
			}
		});

	}

	public void onClick(View v)
	{
		
	}	
	
	
	/**
	 * Opens the feed dialog with the app name, the store link and the given text as the
	 * description; the result is reported through showMsg.
	 */
	private  void postToWall(final String post_messasge){
		Bundle parameters = new Bundle();
        parameters.putString("name", this.getResources().getString(R.string.app_name));
        parameters.putString("link", post_link);
        parameters.putString("display", "page");
		parameters.putString("app_id", FB_APP_ID);
		
		
		parameters.putString("description", post_messasge);


		fb.dialog(this, "feed", parameters, new Facebook.DialogListener() 
        {
                public void onFacebookError(FacebookError e) 
                {
                        
                		showMsg(msg_title,Failed_msg);
                        showMsg(Failed_title, Failed_msg);
                       
                }

                public void onError(DialogError e) 
                {
                      showMsg(msg_title,Failed_msg);
                      showMsg(Failed_title, Failed_msg);
                }

                public void onComplete(Bundle values) {
                        Log.e("onComplete", values.toString());

                        
                        // A completed dialog without a post_id is reported as a failure, and only
                        // a returned post_id counts as a share.
                        if (values.getString("post_id")==null)
                        {
                        showMsg(msg_title,Failed_msg);
                        }
                        else
                        {
                        
                     	   showMsg(msg_title, msg_share_done);
                             
                           
                        }
                       
                }
                public void onCancel() 
                {
                            Log.e("onCancel", "While loading");
                            showMsg(msg_title,Failed_msg);
                           
                }
        });
}
}
