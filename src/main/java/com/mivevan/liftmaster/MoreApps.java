/*
 * Shows other apps in a grid built in code, with a header image at the top, the grid in the middle
 * and the shared banner at the bottom. readTxt loads the grid settings and a table of per-app
 * fields from an asset text file into Links before the layout is built, because the column count
 * and the click targets come from it. Tapping a cell opens the text in column 1 of that row as a
 * URI with an ACTION_VIEW intent. The banner view is borrowed from MenuOption's static wrapper on
 * resume and given back on pause.
 */
package com.mivevan.liftmaster;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class MoreApps extends Activity  {

	Context temp;
	int noofapps = 0;
	int noofcolumns = 0;
	int color = 0;
	int gridColumns = 3;
	/**
	 * One row per app and noofcolumns strings per row, filled in file order; column 1 serves as
	 * the link.
	 */
	String[][] Links = null;

	private void readTxt() {
		AssetManager assetManager = getAssets();
		InputStream inputStream = null;
		try {
			inputStream = assetManager.open("moreicon/moreapps.txt");
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		InputStreamReader inputreader = new InputStreamReader(inputStream);
		BufferedReader buffreader = new BufferedReader(inputreader);
		String line;
		try {
			buffreader.readLine();
			this.color = Color.parseColor(buffreader.readLine());
			buffreader.readLine();

			this.gridColumns = Integer.parseInt(buffreader.readLine());
			buffreader.readLine();

			this.noofapps = Integer.parseInt(buffreader.readLine());
			buffreader.readLine();

			this.noofcolumns = Integer.parseInt(buffreader.readLine());
			buffreader.readLine();
		} catch (Exception e) {
		}

		Links = new String[noofapps][noofcolumns];
		int i = 0, j = 0;
		try {

			// Rows fill in order, then the last cell sticks: with 2 apps of 3 fields, six lines
			// fill [0][0] through [1][2], and a seventh would overwrite [1][2] because neither
			// index moves further.
			while ((line = buffreader.readLine()) != null) {
				Links[i][j] = line;
				if (j < (noofcolumns - 1))
					j++;
				else {
					if (i < (noofapps - 1)) {
						i++;
						j = 0;
					}

				}

			}
			buffreader.close();
		} catch (IOException e) {
		}
	}

	RelativeLayout rel;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		readTxt();

		RelativeLayout relParent = new RelativeLayout(this);
		RelativeLayout.LayoutParams rlparent;
		rlparent = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
		relParent.setLayoutParams(rlparent);
		
		relParent.setBackgroundResource(R.drawable.background);

		rel = new RelativeLayout(this);
		// Ids 1, 2 and 3 are set so that the grid can sit ABOVE 3 and BELOW 1, between the header
		// image and the banner container.
		rel.setId(3);
		RelativeLayout.LayoutParams imageAdparam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		imageAdparam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		rel.setLayoutParams(imageAdparam);
		
		relParent.addView(rel);

		ImageView name = new ImageView(this);
		name.setId(1);
		RelativeLayout.LayoutParams nameparam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		nameparam.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		nameparam.height = (int) getResources().getDimension(R.dimen.moreapps_image_height);
		nameparam.topMargin = (int) getResources().getDimension(R.dimen.moreapps_image_margin_top);
		name.setLayoutParams(nameparam);
		name.setImageBitmap(getBitmapFromAssets("moreicon/animals.png"));
		relParent.addView(name);

		GridView gridView = new GridView(this);
		gridView.setId(2);
		RelativeLayout.LayoutParams gridparam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		gridparam.addRule(RelativeLayout.ABOVE, 3);
		gridparam.addRule(RelativeLayout.BELOW, 1);
		gridparam.bottomMargin = (int) getResources().getDimension( R.dimen.moreapps_margin_bottom);
		gridparam.leftMargin = (int) getResources().getDimension(R.dimen.moreapps_margin_left);
		gridparam.topMargin = (int) getResources().getDimension(R.dimen.moreapps_margin_top);
		gridView.setLayoutParams(gridparam);
		gridView.setColumnWidth((int) getResources().getDimension(R.dimen.moreapps_gridcolumn_width));
		gridView.setDrawSelectorOnTop(true);
		gridView.setGravity(Gravity.CENTER);
		gridView.setHorizontalSpacing((int) getResources().getDimension(R.dimen.moreapps_horizontal_spacing));
		gridView.setScrollBarStyle(GridView.SCROLLBARS_INSIDE_INSET);
		gridView.setStretchMode(GridView.STRETCH_SPACING_UNIFORM);
		gridView.setVerticalSpacing((int) getResources().getDimension(R.dimen.moreapps_vertical_spacing));
		gridView.setSelector(android.R.color.transparent);
		// The column count comes from the asset file, or stays 3 if it wasn't read.
		gridView.setNumColumns(gridColumns);
		relParent.addView(gridView);

		gridView.setAdapter(new ImageAdapterRoom(this));

		// gridview on click listener
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				try {
					Intent intent1 = new Intent(Intent.ACTION_VIEW);
					// position picks the row of Links directly; a bad URL or one that no app
					// handles is caught and ignored.
					intent1.setData(Uri.parse(Links[position][1]));
					startActivity(intent1);
				} catch (Exception e) {
				}
			}

		});

		setContentView(relParent);
		temp = this;
		createBanner();
	}

	private void createBanner() {
		// Shares the menu's banner, and builds it here only if this screen is reached while none
		// exists.
		if (MenuOption.myTemp == null) {
			MenuOption.myTemp = new AdViewClass(MoreApps.this);
		}
	}

	private void AdOnPause() {
		if (MenuOption.myTemp != null) {
			MenuOption.myTemp.AdOnPause();
			// Removing the shared view on pause frees it for the menu, whose onResume runs after
			// this onPause and adds the same view to its own container.
			rel.removeAllViews();
		
		}
	}

	private void AdOnResume() {
		if (MenuOption.myTemp != null) {
			// rel is created in onCreate, so it is set by the time this runs.
			rel.addView(AdViewClass.myView);
			MenuOption.myTemp.AdOnResume();
		}
	}

	protected void onPause() {
		super.onPause();
		AdOnPause();
	}
	
	protected void onResume() {
		super.onResume();
		AdOnResume();
	}
	

	@Override
	protected void onDestroy() {
		super.onDestroy();
		System.gc();
	}

	public Bitmap getBitmapFromAssets(String fileName) {

		AssetManager assetManager = getAssets();

		InputStream istr = null;
		try {
			istr = assetManager.open(fileName);
		} catch (IOException e) {
			e.printStackTrace();
		}

		// The stream is closed once decoding ends; the caller gets the decoded bitmap, or null
		// when the data can't be decoded.
		Bitmap bitmap = BitmapFactory.decodeStream(istr);
		try {
			if (istr != null)
				istr.close();
		} catch (IOException e) {
		}

		return bitmap;
	}
}
