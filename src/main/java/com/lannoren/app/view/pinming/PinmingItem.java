package com.lannoren.app.view.pinming;

/**
 * A name in an index-sorted list, with the letter of its section.
 */
public class PinmingItem {
    private String name;
    /**
     * Usually a letter, or "#" for names that PinyinComparator puts last.
     */
    private String sortLetters;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }

    /**
     * Another name for setSortLetters; both write the same field.
     */
    public void setSortLetter(String sortLetter) {
        setSortLetters(sortLetter);
    }
}
