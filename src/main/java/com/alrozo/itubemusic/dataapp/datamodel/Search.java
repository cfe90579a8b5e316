/*
 * Holds one stored search. The three-argument constructor sets the text, the date string and the
 * type, while id stays 0 until setId is called; the empty constructor keeps every field at its
 * default.
 */
package com.alrozo.itubemusic.dataapp.datamodel;

/**
 * A saved search query (tb_search_topmusic).
 */
public class Search {
    /**
     * Written only through setId; the class offers no getter for it.
     */
    private long id;
    private String searchValue = "";
    private String dateAdd = "";
    private int searchType;

    public Search() {
    }

    public Search(String searchValue, String dateAdd, int searchType) {
        this.searchValue = searchValue;
        this.dateAdd = dateAdd;
        this.searchType = searchType;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getSearchValue() {
        return searchValue;
    }

    public void setSearchValue(String searchValue) {
        this.searchValue = searchValue;
    }

    public String getDateAdd() {
        return dateAdd;
    }

    public void setDateAdd(String dateAdd) {
        this.dateAdd = dateAdd;
    }

    public int getSearchType() {
        return searchType;
    }

    public void setSearchType(int searchType) {
        this.searchType = searchType;
    }
}
