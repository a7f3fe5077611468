/*
 * Adapts a list of ScoreBean rows for a list view. The count and items come straight from the list
 * given at construction, and each row view shows one bean's place and score as text, reusing a
 * recycled row when the list view offers one.
 */
package com.mivevan.liftmaster;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Fills a score_list_row with each ScoreBean's place and score.
 */
public class ScorelistAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	/**
	 * The caller's own list, kept by reference, so every call reads its current contents.
	 */
	private ArrayList<ScoreBean> mScoreList;

	public ScorelistAdapter(Context context, ArrayList<ScoreBean> scoreList) {
		mInflater = LayoutInflater.from(context);
		mScoreList = scoreList;
	}

	@Override
	public int getCount() {
		return mScoreList.size();
	}

	@Override
	public Object getItem(int position) {
		return mScoreList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, so an id names the same bean only while the list keeps
		// its order.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		if (row == null) {
			// Inflated against the parent for its layout parameters but not attached, since the
			// list view adds the row itself.
			row = mInflater.inflate(R.layout.score_list_row, parent, false);
		}
		ScoreBean bean = mScoreList.get(position);
		((TextView) row.findViewById(R.id.txtScoreID)).setText(String
				.valueOf(bean.get_id()));
		((TextView) row.findViewById(R.id.txtScore)).setText(String
				.valueOf(bean.getScore()));
		return row;
	}
}
