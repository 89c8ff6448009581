/*
 * Supplies identical blank pages to the tutorial pager, which then only tracks swipes and the
 * current position.
 */
package evratec.utility;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * One tutorial page. The page itself is empty: Tutorial shows the picture in the ImageView under
 * the pager.
 */
public class SlidePageFragment extends Fragment {

	/**
	 * Every page is the same empty view, whatever its position.
	 */
	public static SlidePageFragment create(int position) {
		// position is ignored, so the fragment stores no arguments.
		return new SlidePageFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// A bare FrameLayout built in code, with no layout resource.
		return new FrameLayout(inflater.getContext());
	}
}
