/*
 * Stand-in for the Noah ad SDK's video fragment: a plain placeholder view with the offer's title
 * and notice (no playback). Back asks the host activity to close it, with no result.
 */
package jp.synotia.sdk;

import android.app.Fragment;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

@SuppressWarnings("deprecation")
public class NoahVideoFragment extends Fragment {

	public NoahVideoFragment createFragment() {
		return this;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Bundle args = getArguments();
		TextView view = new TextView(getActivity());
		view.setBackgroundColor(Color.BLACK);
		view.setTextColor(Color.WHITE);
		view.setGravity(Gravity.CENTER);
		view.setText(args.getString("title") + "\n" + args.getString("notice"));
		return view;
	}

	public void handleBackPressed() {
		((FragmentHost) getActivity()).requestCloseFragment(this, null);
	}
}
