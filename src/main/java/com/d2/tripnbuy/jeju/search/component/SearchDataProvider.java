/*
 * Keeps search results for the list in two parallel lists: the raw SearchData objects and ListData
 * wrappers that add a numeric id. Index-based operations look up the wrapper and then remove its
 * data from the raw list by object equality, so the two lists keep the same order. Ids are
 * positions at insertion time, and refreshData renumbers them 0..n-1 from the raw list.
 */
package com.d2.tripnbuy.jeju.search.component;

import com.d2.tripnbuy.jeju.data.AbstractDataProvider;
import com.d2.tripnbuy.jeju.networking.response.data.SearchData;

import java.util.ArrayList;
import java.util.List;

public class SearchDataProvider implements AbstractDataProvider<SearchData> {

    private ArrayList<SearchData> searchDatas = new ArrayList<>();
    private ArrayList<ListData> listDatas = new ArrayList<>();


    @Override
    public void addAll(ArrayList list) {
        // Bulk adds go only to the raw list; refreshData then rebuilds every wrapper so ids match
        // the new indexes.
        searchDatas.addAll(list);
        refreshData();
    }


    @Override
    public void addItem(int position, SearchData item) {
        searchDatas.add(position, item);
        // The id is the insert position. Wrappers already after it keep their old ids until
        // refreshData runs.
        listDatas.add(position, new ListData(position, item));
    }


    @Override
    public void moveItem(int from, int to) {
        if (from != to) {
            final ListData data = listDatas.get(from);
            listDatas.remove(data);
            // List.remove(Object) removes the first element equal to this data, so equal
            // duplicates resolve to the earliest one.
            searchDatas.remove(data.getData());

            listDatas.add(to, data);
            searchDatas.add(to, data.getData());
        }
    }


    @Override
    public void removeItem(int position) {
        final ListData data = listDatas.get(position);
        searchDatas.remove(data.getData());
        listDatas.remove(data);
    }


    @Override
    public void removeItem(long id) {

        ListData removedListData = null;
        for (ListData data : listDatas) {
            if (data.getId() == id) {
                removedListData = data;
                break;
            }
        }

        if (removedListData != null) {
            searchDatas.remove(removedListData.getData());
            listDatas.remove(removedListData);
        }
    }


    @Override
    public int getCount() {
        return listDatas.size();
    }


    @Override
    public void clear() {
        searchDatas.clear();
        listDatas.clear();
    }


    @Override
    public boolean isEmpty() {
        return listDatas.isEmpty();
    }


    @Override
    public List<SearchData> getDatas() {
        // Returns the live internal list, so changes made by the caller affect the provider
        // directly.
        return searchDatas;
    }


    @Override
    public Data<SearchData> getItem(int position) {
        return listDatas.get(position);
    }


    @Override
    public Data<SearchData> getItem(long id) {
        for (ListData data : listDatas) {
            if (data.getId() == id) {
                return data;
            }
        }

        return null;
    }


    class ListData extends AbstractDataProvider.Data<SearchData> {
        private long id;
        private SearchData searchData;

        public ListData(long id, SearchData searchData) {
            this.id = id;
            this.searchData = searchData;
        }


        @Override
        public SearchData getData() {
            return searchData;
        }


        @Override
        public long getId() {
            return id;
        }


        @Override
        public boolean isSectionHeader() {
            return false;
        }


    }


    /**
     * Appends with id equal to the current count; with 3 rows the new row gets id 3.
     */
    public void addItem(SearchData poiData) {
        searchDatas.add(poiData);
        listDatas.add(new ListData(listDatas.size(), poiData));
    }


    public void refreshData() {
        // Rebuilds all wrappers from the raw list, giving each the id of its index.
        listDatas.clear();

        for (int i=0; i<searchDatas.size(); i++) {
            SearchData searchData = searchDatas.get(i);
            listDatas.add(new ListData(i, searchData));
        }
    }


    public ArrayList<SearchData> getSearchDatas() {
        return searchDatas;
    }


}
