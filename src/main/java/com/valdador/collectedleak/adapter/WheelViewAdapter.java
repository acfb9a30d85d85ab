package com.valdador.collectedleak.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 *  Wheel view adapter interface
 */
public interface WheelViewAdapter {    
	
	/**
	 * Gets items count
	 */
	int getItemsCount();
	
	/**
	 * Gets a View that displays the data at the specified position in the data set
	 * @param index the item index
	 * @param convertView the old view to reuse if possible
	 * @param parent the parent that this view will eventually be attached to
	 * @return A View corresponding to the data at the specified position
	 */
	View getItem(int index, View convertView, ViewGroup parent);
	
	/**
	 * Gets a View that displays an empty wheel position in the data set
	 * @param convertView the old view to reuse if possible
	 * @param parent the parent that this view will eventually be attached to
	 * @return A View that displays an empty wheel position in the data set
	 */
	View getEmptyItem(View convertView, ViewGroup parent);    

	/**
	 * Register an observer that is called when changes happen to the data used by this adapter.
	 * @param observer the object that gets notified when the data set changes.
	 */
	void registerDataSetObserver(DataSetObserver observer);

	/**
	 * Unregister an observer that has previously been registered with this 
	 * adapter via {@link #registerDataSetObserver}.
	 * @param observer the object to unregister.
	 */
	void unregisterDataSetObserver(DataSetObserver observer);
}
