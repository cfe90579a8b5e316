/*
 * Carries one country's id, name, language, flag and chosen mark; the genre top-song request takes
 * the id of the region kept in the preferences.
 */
package com.alrozo.itubemusic.dataapp.datamodel;

/**
 * A country for the top lists; choose marks the one selected.
 */
public class Region {
    private String id = "";
    private String name = "";
    private String language = "";
    private String flag = "";
    /**
     * choose is a plain flag; nothing in this class keeps it true on only one region.
     */
    private boolean choose;

    /**
     * Leaves every string empty and choose false; the five-argument form sets all fields at once.
     */
    public Region() {
    }

    public Region(String id, String name, String language, String flag, boolean choose) {
        this.id = id;
        this.name = name;
        this.language = language;
        this.flag = flag;
        this.choose = choose;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public boolean isChoose() {
        return choose;
    }

    public void setChoose(boolean choose) {
        this.choose = choose;
    }
}
