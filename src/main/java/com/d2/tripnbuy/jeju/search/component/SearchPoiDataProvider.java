/*
 * Holds the place records behind SearchPoiDialog's result list in two parallel lists: PoiData
 * objects and ListData wrappers carrying an id. The dialog clears it for each new search and
 * appends one record per matched result through addItem(PoiData). The adapter reads rows back by
 * position through getItem. Index-based edits look up the wrapper and then remove its record from
 * the raw list by equality, so both lists keep the same order.
 */
package com.d2.tripnbuy.jeju.search.component;

import com.d2.tripnbuy.jeju.data.AbstractDataProvider;
import com.d2.tripnbuy.jeju.networking.response.data.PoiData;

import java.util.ArrayList;
import java.util.List;

public class SearchPoiDataProvider implements AbstractDataProvider<PoiData> {

    private ArrayList<ListData> listDatas = new ArrayList<>();
    private ArrayList<PoiData> poiDatas = new ArrayList<>();


    @Override
    public void addAll(ArrayList list) {
        // Adds only to the raw list, then refreshData rebuilds all wrappers with ids equal to
        // their indexes.
        poiDatas.addAll(list);
        refreshData();
    }


    @Override
    public void addItem(int position, PoiData item) {
        poiDatas.add(position, item);
        // Wrappers after the insert point keep their earlier ids; only refreshData renumbers them.
        listDatas.add(position, new ListData(position, item));
    }


    @Override
    public void moveItem(int from, int to) {
        if (from != to) {
            final ListData data = listDatas.get(from);
            listDatas.remove(data);
            // remove(Object) drops the first equal record, which matters if the same place appears
            // twice.
            poiDatas.remove(data.getData());

            listDatas.add(to, data);
            poiDatas.add(to, data.getData());
        }
    }


    @Override
    public void removeItem(int position) {
        final ListData data = listDatas.get(position);
        poiDatas.remove(data.getData());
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
            poiDatas.remove(removedListData.getData());
            listDatas.remove(removedListData);
        }
    }


    @Override
    public int getCount() {
        return listDatas.size();
    }


    @Override
    public void clear() {
        poiDatas.clear();
        listDatas.clear();
    }


    @Override
    public boolean isEmpty() {
        return listDatas.isEmpty();
    }


    @Override
    public List<PoiData> getDatas() {
        // Hands out the internal list itself, so caller edits change the provider.
        return poiDatas;
    }


    @Override
    public Data<PoiData> getItem(int position) {
        return listDatas.get(position);
    }


    @Override
    public Data<PoiData> getItem(long id) {
        for (ListData data : listDatas) {
            if (data.getId() == id) {
                return data;
            }
        }

        return null;
    }


    class ListData extends AbstractDataProvider.Data<PoiData> {
        private long id;
        private PoiData poiData;

        public ListData(long id, PoiData poiData) {
            this.id = id;
            this.poiData = poiData;
        }


        @Override
        public PoiData getData() {
            return poiData;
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
     * The id is the count before appending, so the first search result gets 0 and the next 1.
     */
    public void addItem(PoiData poiData) {
        poiDatas.add(poiData);
        listDatas.add(new ListData(listDatas.size(), poiData));
    }


    public void refreshData() {
        // Clears the wrappers and recreates one per raw record, with ids 0..n-1 in list order.
        listDatas.clear();

        for (int i=0; i<poiDatas.size(); i++) {
            PoiData poiData = poiDatas.get(i);
            listDatas.add(new ListData(i, poiData));
        }
    }


    public ArrayList<PoiData> getPoiDatas() {
        return poiDatas;
    }


}
