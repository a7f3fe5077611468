/*
 * Supplies views for the MoreApps screen, one per entry as counted by MoreApps.noofapps, each
 * filled from the matching row of MoreApps.Links.
 */
package com.mivevan.liftmaster;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

class ImageAdapterRoom extends BaseAdapter {
        private MoreApps context;
        int size;
        ImageView imageView;

        public ImageAdapterRoom(MoreApps moreApps) {
                context = moreApps;
        }

        @Override
        public int getCount() {
                return context.noofapps;
        }

        @Override
        public Object getItem(int position) {
                // getItem and getItemId return fixed values, so each view is built only from its
                // position in getView.
                return null;
        }

        @Override
        public long getItemId(int position) {
                return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
                View v = null;
                try {
                        // A recycled convertView is reused as it is, and only a missing one is
                        // inflated; either way its image and texts are overwritten for this
                        // position.
                        if (convertView == null) {

                                v = context.getLayoutInflater().inflate(
                                                R.layout.more_button, null);
                        } else {
                                v = convertView;
                        }

                        ImageView button = (ImageView) v.findViewById(R.id.button);
                        // Column 0 of the row goes to getBitmapFromAssets, and columns 2 and 3
                        // give the two captions, both drawn in context.color. Any exception leaves
                        // the view partly filled and still returns it, or returns null if
                        // inflation itself failed.
                        button.setImageBitmap(context
                                        .getBitmapFromAssets(context.Links[position][0]));
                        TextView t1 = (TextView) v.findViewById(R.id.text);
                        t1.setText(context.Links[position][2]);
                        t1.setTextColor(context.color);
                        t1 = (TextView) v.findViewById(R.id.text2);
                        t1.setText(context.Links[position][3]);
                        t1.setTextColor(context.color);

                } catch (Exception e) {
                }
                return v;
        }

}
