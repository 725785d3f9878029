/* Stand-in for the Noah ad SDK: the host activity of its fragments (NoahMovieFragmentActivity). */
package jp.synotia.sdk;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;

public interface FragmentHost {
	void requestChangeScene(Fragment nextScene, Bundle args);

	void requestCloseFragment(Fragment closeScene, Intent intent);
}
