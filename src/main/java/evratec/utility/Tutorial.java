package evratec.utility;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;

import evratec.speechtophonelite.R;

/**
 * Tutorial whose pictures are shown in an ImageView outside the pager and swapped as pages change.
 * The pager has 9 pages: 8 picture pages plus a last page that closes the activity.
 */
public class Tutorial extends ActionBarActivity {
	/**
	 * The number of pages (wizard steps) to show.
	 */
	private static final int NUM_PAGES = 9;

	private Context context = this;

	/**
	 * The pager widget, which handles animation and allows swiping horizontally to access previous
	 * and next wizard steps.
	 */
	private ViewPager mPager;
	private ImageView pageImage;

	/**
	 * The pager adapter, which provides the pages to the view pager widget.
	 */
	private PagerAdapter mPagerAdapter;
	private Menu menu;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tutorial_screen_slide);

		// The up arrow is handled as android.R.id.home in onOptionsItemSelected and finishes the
		// tutorial.
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		pageImage = (ImageView) findViewById(R.id.tutorial_page);
		mPager = (ViewPager) findViewById(R.id.pager);

		mPagerAdapter = new ScreenSlidePagerAdapter(getSupportFragmentManager());
		mPager.setAdapter(mPagerAdapter);

		// onPageSelected does not fire for the initial page, so page 0's picture comes from the
		// layout and its title from onCreateOptionsMenu.
		mPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {

				switch (position)
				{
				case 0:
					pageImage.setImageDrawable(getResources().getDrawable(R.drawable.tutorial_page_1));
					updateMenuTitle(position);
					break;
				case 1:
					pageImage.setImageDrawable(getResources().getDrawable(R.drawable.tutorial_page_2));
					updateMenuTitle(position);
					break;
				case 2:
					pageImage.setImageDrawable(getResources().getDrawable(R.drawable.tutorial_page_3));
					updateMenuTitle(position);
					break;
				case 3:
					pageImage.setImageDrawable(getResources().getDrawable(R.drawable.tutorial_page_4));
					updateMenuTitle(position);
					break;
				case 4:
					pageImage.setImageDrawable(getResources().getDrawable(R.drawable.tutorial_page_5));
					updateMenuTitle(position);
					break;
				case 5:
					pageImage.setImageDrawable(getResources().getDrawable(R.drawable.tutorial_page_6));
					updateMenuTitle(position);
					break;
				case 6:
					pageImage.setImageDrawable(getResources().getDrawable(R.drawable.tutorial_page_7));
					updateMenuTitle(position);
					break;
				case 7:
					pageImage.setImageDrawable(getResources().getDrawable(R.drawable.tutorial_page_8));
					updateMenuTitle(position);
					break;

				// Index 8 is the ninth, extra page. Swiping onto it finishes the activity, and
				// falling into default is harmless.
				case 8:
					// Swiping past the last page closes the tutorial
					Tutorial.this.finish();				

				default:
					break;

				}

			}
		});
	}



	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle presses on the action bar items
		switch (item.getItemId()) {
		case android.R.id.home:
			// app icon in action bar clicked; close the tutorial.
			this.finish();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.tutorial, menu);

		this.menu = menu;

		// Sets "1/8" because no page-selected event arrives for the first page.
		updateMenuTitle(0);

		return super.onCreateOptionsMenu(menu);
	}


	/**
	 * Requires menu to be set by onCreateOptionsMenu. Pages 0-7 become "1/8" to "8/8", and any
	 * other page leaves the title unchanged.
	 */
	private void updateMenuTitle(int page) {
		MenuItem menuItem = menu.findItem(R.id.tutorial_menu_page);

		switch (page)
		{
		case 0:
			menuItem.setTitle("1/8");
			break;
		case 1:
			menuItem.setTitle("2/8");
			break;
		case 2:
			menuItem.setTitle("3/8");
			break;
		case 3:
			menuItem.setTitle("4/8");
			break;
		case 4:
			menuItem.setTitle("5/8");
			break;
		case 5:
			menuItem.setTitle("6/8");
			break;
		case 6:
			menuItem.setTitle("7/8");
			break;
		case 7:
			menuItem.setTitle("8/8");
			break;
		}
	}	


	/**
	 * A simple pager adapter that represents NUM_PAGES SlidePageFragment objects, in
	 * sequence.
	 */
	private class ScreenSlidePagerAdapter extends FragmentStatePagerAdapter {
		public ScreenSlidePagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			return SlidePageFragment.create(position);
		}

		@Override
		public int getCount() {
			// Must stay one more than the number of tutorial pictures, so the final swipe lands on
			// the closing page.
			return NUM_PAGES;
		}
	}
}
