/*
 * Connects native code to Facebook through the library classes under com.d.a.a, using one shared
 * instance. Requests arrive through the public synchronized methods, and outcomes return through
 * three native callbacks (startup ID, profile image, post), each carrying a FriendinvitationResult
 * code. OnCreate must run first, because it builds the listeners the later calls pass on.
 * StartFacebook reaches Post either directly or through onLoginListener, depending on
 * mSimpleFacebook.b(); StartupFacebook reaches onProfileListener the same way, and GetPicture's
 * listener saves the image to a file. Every entry point except onActivityResult refreshes
 * mSimpleFacebook from c_2.a(activity).
 */
package org.cocos2dx.cpp;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.d.a.a.b.a_2;
import com.d.a.a.b.f;
import com.d.a.a.c.c;
import com.d.a.a.c.d;
import com.d.a.a.c.e;
import com.d.a.a.c_2;
import com.d.a.a.d_2;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class FacebookManager extends Activity {
	
	public static final int PICTURE_SIZE_NORMAL 	= 100;
	public static final int PICTURE_SIZE_SMALL 		= 50;
	public static final int PICTURE_SIZE_LARGE 		= 200;
	/**
	 * GetPicture picks a value by ordinal: 0 is nNormal, 1 nSmall, 2 nLarge, so this order must
	 * stay fixed.
	 */
	public enum eProfileImgSize {
		nNormal,
		nSmall,
		nLarge
	};
	/**
	 * Created eagerly with new and shared by all callers; the synchronized methods all lock this
	 * one object.
	 */
	private static FacebookManager instance = new FacebookManager();
	private FacebookManager() 
	{
	}
	public static FacebookManager getInstance() 
	{
		return instance;
	}
	
	private com.d.a.a.c_2 mSimpleFacebook = null;
	private com.d.a.a.c.f				onPublishListener = null;
	private c							onLoginListener = null;
	private d							onLogoutListener = null;
	private c							onLoginOnlyListener = null;
	/**
	 * Set by StartFacebook and read by the runnables only when they run, so a newer StartFacebook
	 * before then replaces what gets posted.
	 */
	private String						mPostText = "";
	private String						mPostImagePath = "";
	private boolean						isInit = false;
	/**
	 * Maps friend ID to output file name. Entries are never removed, and a later GetPicture for
	 * the same ID overwrites the earlier name.
	 */
	private ConcurrentHashMap<String, String> mFriendOutputImagePaths = new ConcurrentHashMap<String, String>();

	
	/**
	 * Native callbacks run on whichever thread the listener or worker calls them from.
	 */
	private native void FacebookStartupResultCallbackJNI( String in_szFacebookID, int in_iErrorType );
	private native void FacebookGetProfileImageResultCallbackJNI(  int in_iErrorType );
	private native void MessageToFacebookResultCallbackJNI( int in_iErrorType );
	
	
	public synchronized void OnCreate( Activity activity )
	{
		// Calling OnCreate again replaces all three listeners built here and repeats the
		// configuration step.
		mSimpleFacebook = c_2.a(activity);
		
		// Each publish outcome maps to one code: success on completion, unknown error on
		// exception, cancel on failure.
		this.onPublishListener = new com.d.a.a.c.f()
		{
			@Override
			public void onComplete(String response)
			{
				Log.i("caeser", "OnPublishListener: Published successfully. The new post id = " + response);
				MessageToFacebookResultCallbackJNI( FriendinvitationResult.getInstance().getResultCodeSuccess() );
			}
			@Override
			public void onException(Throwable throwable)
			{
				Log.e("caeser", "OnPublishListener: onException:" + throwable.getMessage());
				MessageToFacebookResultCallbackJNI( FriendinvitationResult.getInstance().getResultCodeUnknownError() );
			}
			@Override
			public void onFail(String reason)
			{
				Log.w("caeser", "OnPublishListener: onFail:" + reason);
				MessageToFacebookResultCallbackJNI( FriendinvitationResult.getInstance().getResultCodeCancel() );
			}
			@Override
			public void onThinking()
			{
			}
		};
		// A successful onLogin goes on to the post; exception and fail report to native code.
		this.onLoginListener = new c() 
		{
			public void onCancel()
			{
			}
			@Override
			public void onException( Throwable throwable )
			{
				Log.e("caeser", "OnLoginListener: Bad thing happened", throwable);
				MessageToFacebookResultCallbackJNI( FriendinvitationResult.getInstance().getResultCodeGrantedError() );
			}
			@Override
			public void onFail(String reason)
			{
				Log.w("caeser", "OnLoginListener:" + reason);
				MessageToFacebookResultCallbackJNI( FriendinvitationResult.getInstance().getResultCodeCancel() );
			}
			
			@Override
			public void onLogin(
					String accessToken,
					List<com.d.a.a.a_2> granted, 
					List<com.d.a.a.a_2> declined )
			{
				Post();
			}
		};
		// Unlike onLoginListener, its onLogin hands onProfileListener over instead of posting, and
		// failures go to the startup callback with an empty ID.
		this.onLoginOnlyListener = new c() 
		{
			public void onCancel()
			{
			}
			@Override
			public void onException( Throwable throwable )
			{
				Log.e("caeser", "OnLoginOnlyListener: Bad thing happened", throwable);
				FacebookStartupResultCallbackJNI( "", FriendinvitationResult.getInstance().getResultCodeConnectedError() );
			}
			@Override
			public void onFail(String reason)
			{
				Log.w("caeser", "OnLoginOnlyListener:" + reason);
				FacebookStartupResultCallbackJNI( "", FriendinvitationResult.getInstance().getResultCodeCancel() );
			}
			
			@Override
			public void onLogin(
					String accessToken,
					List<com.d.a.a.a_2> granted, 
					List<com.d.a.a.a_2> declined )
			{
				mSimpleFacebook.a( onProfileListener );
			}
		};
		
		
		d_2 configuration = new d_2.a_2()
		.a("YOUR_FACEBOOK_APP_ID")
		.b("")
		.a();
		c_2.a(configuration);
	}
	
	public synchronized void OnResume( Activity activity )
	{
		mSimpleFacebook = c_2.a(activity);
	}

	/**
	 * Relies on mSimpleFacebook from an earlier entry point, since it is not refreshed here.
	 */
	public synchronized void onActivityResult( 
			Activity activity, 
			int requestCode,
			int resultCode, 
			Intent data )
	{
		mSimpleFacebook.a(requestCode, resultCode, data);
	}

	public synchronized void StartupFacebook( Activity activity )
	{
		mSimpleFacebook = c_2.a(activity);

		// When b() is false, a() gets onLoginOnlyListener, whose onLogin then passes
		// onProfileListener on. Otherwise onProfileListener is passed at once on the UI thread, so
		// either way the startup callback comes from a listener.
		if( true != mSimpleFacebook.b() )
		{
			mSimpleFacebook.a( this.onLoginOnlyListener );
		}
		else
		{
			runOnUiThread( new Runnable() 
			{   
				@Override
				public void run()
				{
					mSimpleFacebook.a( onProfileListener );
				}
			});		
		}
		
		
	}

	/**
	 * On completion profile.a() is sent to native as the ID with a success code; an exception
	 * sends a non-accounts error and a failure sends a cancel, each with an empty ID.
	 */
	e onProfileListener = new e()
	{
		@Override
		public void onComplete( f profile )
		{
			Log.e("caeser", "onProfileListener: onComplete");
			
	
			FacebookStartupResultCallbackJNI( profile.a(), FriendinvitationResult.getInstance().getResultCodeSuccess() );
		}

		@Override
		public void onException(Throwable throwable)
		{
			Log.e("caeser", "onProfileListener: onException:" + throwable.getMessage());
			FacebookStartupResultCallbackJNI( "", FriendinvitationResult.getInstance().getResultCodeNonAccountsError() );
		}

		@Override
		public void onFail(String reason)
		{
			Log.w("caeser", "onProfileListener: onFail:" + reason);
			FacebookStartupResultCallbackJNI( "", FriendinvitationResult.getInstance().getResultCodeCancel() );
		}

		@Override
		public void onThinking()
		{
		}
	};


	public synchronized void StartFacebook( 
			Activity activity,
			String szPostText,
			String szPostImagePath )
	{
		
		this.mPostText 		= "";
		this.mPostImagePath = "";
		this.mPostText 		= szPostText;
		this.mPostImagePath = szPostImagePath;
		
        // The previous instance gets c() before it is replaced.
        if (this.mSimpleFacebook != null)
        {
        	this.mSimpleFacebook.c();
        }
        
		mSimpleFacebook = c_2.a( activity );
		

		if( true != mSimpleFacebook.b() )
		{
			mSimpleFacebook.a( this.onLoginListener );
		}
		else
		{
			Post();
		}
	}

	/**
	 * A null text reports cancel at once. A non-empty image path chooses the photo post, and
	 * anything else a text-only post, both reporting through onPublishListener.
	 */
	private synchronized void Post()
	{
		if( this.mPostText == null )
		{
			MessageToFacebookResultCallbackJNI( FriendinvitationResult.getInstance().getResultCodeCancel() );
			return;
		}
		
		
		Runnable runnable;

		if( this.mPostImagePath != null && !this.mPostImagePath.isEmpty() )
		{
			runnable = new Runnable()
			{
				@Override
				public void run()
				{
					Bitmap photo;

					try
					{
						// The image path is opened as an app asset, not a file path; a missing
						// asset throws IOException and reports an unknown error.
						InputStream asset = neon.getMainActivity().getResources().getAssets().open( mPostImagePath );
						photo =  BitmapFactory.decodeStream( asset );
						asset.close();
						

						com.d.a.a.b.d photoPost = new com.d.a.a.b.d.a_2()
						.a(photo)
						.a(mPostText)
						.a();

						mSimpleFacebook.a( photoPost, false, onPublishListener );
					}
					catch (IOException e)
					{
						e.printStackTrace();
						MessageToFacebookResultCallbackJNI( FriendinvitationResult.getInstance().getResultCodeUnknownError() );
					}        						
				}   	
			};
		}
		else
		{
			runnable = new Runnable()
			{
				@Override
				public void run()
				{
					
					a_2 post = new a_2.a_3()
					.a(mPostText)
					.a();
					
					
					mSimpleFacebook.a( post, false, onPublishListener );
				}
			};
		}

		runOnUiThread( runnable );
	}


	public synchronized void GetPicture( 
			final Activity activity, 
			final String pFriendID, 
			final String friendOutputImagePath, 
			final int sizeType )
	{
		
		mSimpleFacebook = c_2.a( activity );
		// The output name is kept under the friend's ID, which the picture listener reads back from
		// the profile, so calls for different friends may overlap.
		mFriendOutputImagePaths.put( pFriendID, friendOutputImagePath );
		// When b() is false, native gets a cancel at once, though the output name stays stored in
		// the map.
		if( true == mSimpleFacebook.b() )
		{
			runOnUiThread( new Runnable() 
			{   
				@Override
				public void run() 
				{
					
					com.d.a.a.d.e.a_2 setSizeType;
					
					com.d.a.a.d.e pictureAttributes = com.d.a.a.d.a_2
							.b();
					

					// sizeType picks the enum by ordinal: 1 gives nSmall and SMALL, 0 gives
					// NORMAL, and 2 reaches LARGE through the else branch. A value outside 0 to 2
					// throws ArrayIndexOutOfBoundsException inside the runnable, so no callback is
					// sent.
					eProfileImgSize emSize = eProfileImgSize.values()[sizeType];
					
					if( emSize == eProfileImgSize.nSmall )
					{
						setSizeType = com.d.a.a.d.e.a_2.SMALL;
					}
					else if( emSize == eProfileImgSize.nNormal )
					{
						setSizeType = com.d.a.a.d.e.a_2.NORMAL;
					}
					else
					{
						setSizeType = com.d.a.a.d.e.a_2.LARGE;
					}
					
					pictureAttributes.a( setSizeType );
					// Asks for the id and picture fields, with the picture at the chosen size.
					f.a_2 properties = new f.a_2.a_3()
							.a("id")
							.a("picture", pictureAttributes)
							.a();
					mSimpleFacebook.a( pFriendID, properties, onProfilePictureListener );
				}   	
			});
		}
		else
		{
			FacebookGetProfileImageResultCallbackJNI( FriendinvitationResult.getInstance().getResultCodeCancel() );
		}
	}

	
	e onProfilePictureListener = new e()
	{
		@Override
		public void onComplete( final f profile )
		{
			// The download and file write run on a new thread, so onComplete returns at once. Any
			// exception there, including a failed URL open or write, reports an unknown error.
			new Thread( new Runnable()
			{
				@Override
				public void run()
				{
					try
					{
						Log.i("caeser", "onProfilePictureListener: GetPicture Complete");
						InputStream in = new URL( profile.b() ).openConnection().getInputStream();
						Bitmap bitmap = BitmapFactory.decodeStream( in );
						in.close();

						// The file goes in the main activity's files directory under the name
						// stored for profile.a(); with no stored name the path ends in "null".
						FileOutputStream out = new FileOutputStream (
								neon.getMainActivity().getFilesDir().getAbsolutePath() 
								+ "/" 
								+ mFriendOutputImagePaths.get( profile.a() ) );
						
						// PNG is lossless, so the quality value of 100 has no effect. Data that
						// cannot be decoded gives a null bitmap, reported below as an unknown error.
						try
						{
							bitmap.compress( Bitmap.CompressFormat.PNG, 100, out);
						}
						finally
						{
							out.close();
						}
						
									
						FacebookGetProfileImageResultCallbackJNI( FriendinvitationResult.getInstance().getResultCodeSuccess() );
					}
					catch (Exception e)
					{
						e.printStackTrace();
						
						FacebookGetProfileImageResultCallbackJNI( FriendinvitationResult.getInstance().getResultCodeUnknownError() );
					}
				}		
			}).start();
		}

		@Override
		public void onException(Throwable throwable)
		{
			Log.e("caeser", "onProfileListener: onException:" + throwable.getMessage());
			// Through the profile image callback, an exception reports a connection error and a
			// failure reports a cancel.
			FacebookGetProfileImageResultCallbackJNI( FriendinvitationResult.getInstance().getResultCodeConnectedError() );
		}

		@Override
		public void onFail(String reason)
		{
			Log.w("caeser", "onProfileListener: onFail:" + reason);
			FacebookGetProfileImageResultCallbackJNI( FriendinvitationResult.getInstance().getResultCodeCancel() );
		}

		@Override
		public void onThinking()
		{
		}
	};
	
}
