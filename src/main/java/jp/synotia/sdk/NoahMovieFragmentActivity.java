/*
 * Hosts a single video fragment inside a frame. onCreate copies the launching intent's extras into
 * the fragment's arguments and places it in the frame under the VIDEO tag; later calls from the
 * fragment through FragmentHost swap or close it. Layout and view ids are looked up by resource
 * name at run time rather than through generated constants. Closing a video fragment can return an
 * intent to the caller with result code 1001 before the activity finishes.
 */
package jp.synotia.sdk;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

public class NoahMovieFragmentActivity extends Activity implements FragmentHost{
	
	/**
	 * Back presses are handed to the video fragment and super is never called, so back does
	 * nothing when no fragment holds the VIDEO tag.
	 */
	@Override
	public void onBackPressed() {
		
	    Fragment video = this.getFragmentManager().findFragmentByTag(FragmentTag.VIDEO.getTagName());
	    
	    if (! (video instanceof NoahVideoFragment) || video == null) {
	    	return;
	    }
	    
	    ((NoahVideoFragment)video).handleBackPressed();
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    
	    // getIdentifier returns 0 when no layout with this name exists in the package.
	    int id_nadaMainView = getResources().getIdentifier("jp_synotia_sdk_fragment_movie_frame", "layout", getPackageName());
	    
	    this.setContentView(id_nadaMainView);

	    getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
	                         WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
	    
	    
	    
		Fragment videoFragment = new NoahVideoFragment().createFragment();

		Bundle videoArgs = new Bundle();
		Intent passedIntent = getIntent();
		videoArgs.putString("video_id", passedIntent.getStringExtra("video_id"));
		videoArgs.putString("title", passedIntent.getStringExtra("title"));
		videoArgs.putString("video_url", passedIntent.getStringExtra("video_url"));
		videoArgs.putString("notice", passedIntent.getStringExtra("notice"));
		// Integer extras default to 0 when the intent lacks them; missing string extras are stored
		// as null.
		videoArgs.putInt("orientation", passedIntent.getIntExtra("orientation", 0));
		videoArgs.putString("uid", passedIntent.getStringExtra("uid"));
		videoArgs.putInt("game_orientation", passedIntent.getIntExtra("game_orientation", 0));

		videoFragment.setArguments(videoArgs);
		
		FragmentManager manager = this.getFragmentManager();
		FragmentTransaction transaction = manager.beginTransaction();
		// The first fragment also goes on the back stack.
		transaction.addToBackStack(null);
		transaction.replace(this.getResources().getIdentifier("jp_synotia_sdk_movie_frame", "id", this.getPackageName()),
				videoFragment,	FragmentTag.VIDEO.getTagName());
		transaction.commit();
	}
	
	@SuppressWarnings("deprecation")
	public void requestChangeScene(Fragment nextScene, Bundle args) {
		FragmentManager manager = this.getFragmentManager();
		FragmentTransaction transaction = manager.beginTransaction();
		transaction.addToBackStack(null);
		
		// Only video fragments are placed; any other fragment still commits a transaction with
		// nothing but the back-stack entry.
		if (nextScene instanceof NoahVideoFragment) {
			transaction.replace(getResources().getIdentifier("jp_synotia_sdk_movie_frame", "id", this.getPackageName()),
					nextScene,	FragmentTag.VIDEO.getTagName());			
		} 
		transaction.commit();
	}

	@SuppressWarnings("deprecation")
	@Override
	public void requestCloseFragment(Fragment closeScene, Intent intent) {
		// The result is set only for a video fragment with a non-null intent; the fragment is
		// removed and the activity finished in every case.
		if (closeScene instanceof NoahVideoFragment) {
			if (intent != null)
			setResult(1001, intent);			
		} 
		FragmentManager manager = this.getFragmentManager();
		FragmentTransaction transaction = manager.beginTransaction();
		transaction.remove(closeScene);
		transaction.commit();
		
		finish();
	}
	
	/**
	 * Tag names used with replace and findFragmentByTag to place and find fragments.
	 */
	public enum FragmentTag {
		VIDEO("NoahVideoFragment"),
		VIDEO_RESULT("NoahVideoResultFragment")
		;
		private final String tagName;
		FragmentTag(String tagName) {
			this.tagName = tagName;
		}
		public String getTagName() {
			return tagName;
		}
	}
}
