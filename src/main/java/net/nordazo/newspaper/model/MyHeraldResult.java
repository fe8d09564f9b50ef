package net.nordazo.newspaper.model;

import java.util.ArrayList;

/**
 * Reply of the upcoming list: data holds the total count and one page of {@link HeraldInfo}.
 */
public class MyHeraldResult extends BaseResult {

    private Data data;

    public Data getData() {
        return data;
    }

    /** The "data" object of the reply. */
    public static class Data {

        private int count;
        private ArrayList<HeraldInfo> data;

        public int getCount() {
            return count;
        }

        public ArrayList<HeraldInfo> getData() {
            return data;
        }
    }
}
