/*
 * Launches NoahMovieFragmentActivity with title, uid and orientation extras. It checks that a
 * NoahVideoFragment fills the movie frame with uid and orientation passed on as arguments, and
 * that back finishes the activity.
 */
package jp.synotia.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Fragment;
import android.content.Intent;

import com.ralterel.game2.padp.etg.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NoahMovieFragmentActivityTest {

    @Test
    public void showsVideoInFrameAndBackCloses() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NoahMovieFragmentActivity.class)
                .putExtra("title", "Offer").putExtra("uid", "player").putExtra("orientation", 4);
        NoahMovieFragmentActivity activity = Robolectric.buildActivity(NoahMovieFragmentActivity.class, intent)
                .setup().get();
        // The fragment is looked up by its container id, and its tag must equal the class's simple
        // name.
        Fragment video = activity.getFragmentManager().findFragmentById(R.id.jp_synotia_sdk_movie_frame);
        assertTrue(video instanceof NoahVideoFragment);
        assertEquals("NoahVideoFragment", video.getTag());
        assertEquals("player", video.getArguments().getString("uid"));
        assertEquals(4, video.getArguments().getInt("orientation"));
        // Back closes the activity itself rather than leaving it open without the fragment.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
