/*
 * Holds the adapter's theme rows as two parallel lists: the MainData items and ListData wrappers
 * that pair each item with a long id. Counts and position lookups go through the wrappers, while
 * getDatas returns the live item list itself. Ids come from nextId, but addAll renumbers every
 * wrapper starting from 0.
 */
package com.d2.tripnbuy.jeju.main.component;

import com.d2.tripnbuy.jeju.data.AbstractDataProvider;
import com.d2.tripnbuy.jeju.networking.response.data.MainData;

import java.util.ArrayList;
import java.util.List;

public class MainDataProvider implements AbstractDataProvider<MainData> {

    private ArrayList<MainData> mainDatas = new ArrayList<>();
    private ArrayList<ListData> listDatas = new ArrayList<>();
    private long nextId = 0;

    public MainDataProvider() {
    }

    @Override
    public void addAll(ArrayList<MainData> list) {
        mainDatas.addAll(list);
        // Rebuilds all wrappers, so any ids handed out earlier are replaced.
        refreshData();
    }

    @Override
    public void moveItem(int fromPosition, int toPosition) {

    }

    @Override
    public void addItem(int position, MainData groupData) {
        mainDatas.add(position, groupData);
        // The wrapper is inserted at the same position so the two lists stay in order. Its id is
        // taken from a running counter so it does not repeat.
        listDatas.add(position, new ListData(nextId++, groupData));
    }


    @Override
    public void removeItem(int position) {
        // The position is a wrapper index. The item is then removed from the other list by
        // equality, which drops the first equal element.
        ListData listData = listDatas.get(position);
        MainData groupData = listData.getData();
        mainDatas.remove(groupData);
        listDatas.remove(listData);
    }

    @Override
    public void removeItem(long id) {
        ListData listData = null;
        // Linear search; an unknown id removes nothing.
        for (Data data : listDatas) {
            if (data.getId() == id) {
                listData = (ListData)data;
                break;
            }
        }
        if ( listData != null) {
            MainData groupData = listData.getData();
            mainDatas.remove(groupData);
            listDatas.remove(listData);
        }
    }

    @Override
    public int getCount() {
        // Counted from the wrappers, which stay in step with the item list when changes go through
        // this class.
        return listDatas.size();
    }

    @Override
    public boolean isEmpty() {
        return listDatas.isEmpty();
    }

    @Override
    public List<MainData> getDatas() {
        return mainDatas;
    }

    @Override
    public void clear() {
        mainDatas.clear();
        listDatas.clear();
    }

    @Override
    public Data getItem(int position) {
        return listDatas.get(position);
    }

    @Override
    public Data<MainData> getItem(long id) {
        ListData listData = null;
        for (Data data : listDatas) {
            if (data.getId() == id) {
                listData = (ListData)data;
                break;
            }
        }
        // Null when no wrapper has the id.
        return listData;
    }

    public void addItem(MainData data) {
        mainDatas.add(data);
        listDatas.add(new ListData(nextId++, data));
    }

    /**
     * Gives wrapper i the id i and sets nextId to the item count; for example, three items get ids
     * 0, 1 and 2, and the next added item gets 3.
     */
    public void refreshData() {
        listDatas.clear();

        for (int i=0; i<mainDatas.size(); i++) {
            MainData data = mainDatas.get(i);
            listDatas.add(new ListData(i, data));
        }
        nextId = mainDatas.size();
    }

    class ListData extends Data<MainData> {

        private MainData mainData;
        private long id;

        public ListData(long id, MainData data) {
            this.id = id;
            this.mainData = data;
        }

        @Override
        public MainData getData() {
            return mainData;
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

}
