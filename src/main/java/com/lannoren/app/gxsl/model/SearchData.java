package com.lannoren.app.gxsl.model;

import java.io.Serializable;
import java.util.List;

/**
 * The filter lists of a supply search: product names, comparison materials and grades, each led
 * by its title and "全部" entries.
 */
public class SearchData implements Serializable {
    /**
     * Every element class is Serializable as well, which is needed for this object to be written
     * whole.
     */
    private List<PmFilterItem> pmList;
    private List<ComparisonItem> comparisonList;
    private List<LevelItem> levelList;

    public List<PmFilterItem> getPmList() {
        return pmList;
    }

    public List<ComparisonItem> getComparisonList() {
        return comparisonList;
    }

    public List<LevelItem> getLevelList() {
        return levelList;
    }
}
