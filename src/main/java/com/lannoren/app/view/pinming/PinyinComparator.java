package com.lannoren.app.view.pinming;

import java.util.Comparator;

/**
 * Orders items by section letter, with the "#" section last, and by name within a section.
 */
public class PinyinComparator implements Comparator<PinmingItem> {
    @Override
    public int compare(PinmingItem a, PinmingItem b) {
        boolean aOther = "#".equals(a.getSortLetters());
        boolean bOther = "#".equals(b.getSortLetters());
        // "#" goes after every letter, whatever the names.
        if (aOther != bOther) {
            return aOther ? 1 : -1;
        }
        int byLetter = a.getSortLetters().compareTo(b.getSortLetters());
        if (byLetter != 0) {
            return byLetter;
        }
        // Within a section names are compared by their pinyin, and both names are converted again
        // on each compare.
        CharacterParser parser = CharacterParser.getInstance();
        return parser.toPinyin(a.getName()).compareTo(parser.toPinyin(b.getName()));
    }
}
