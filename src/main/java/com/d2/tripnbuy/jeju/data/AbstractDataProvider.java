/*
 * Defines a list-like store whose items can be looked up by position or by id, removed, moved,
 * added and bulk-filled. Each Data wrapper exposes its id, whether it is a section header, and the
 * wrapped item.
 */
package com.d2.tripnbuy.jeju.data;

import java.util.ArrayList;
import java.util.List;

public interface AbstractDataProvider<T> {
	abstract class Data<T> {
        public abstract long getId();
        public abstract boolean isSectionHeader();
        public abstract T getData();
    }
	
	int getCount();
    Data<T> getItem(int index);
    Data<T> getItem(long id);
    
    void removeItem(long id);
    void removeItem(int position);
    void moveItem(int fromPosition, int toPosition);
    
    void clear();
    void addItem(int position, T item);
    
    void addAll(ArrayList<T> datas);
    List<T> getDatas();
    
    boolean isEmpty();
}
