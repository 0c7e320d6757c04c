/*
 * Checks that PinyinComparator orders items by a sort letter taken from the first pinyin letter of
 * each name. Names whose first character gives no A–Z letter get "#" and must come after all
 * lettered items. Latin and Chinese names that share a letter sort together.
 */
package com.lannoren.app.view.pinming;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class CharacterParserTest {

    private static PinmingItem item(String name) {
        PinmingItem item = new PinmingItem();
        item.setName(name);
        String first = CharacterParser.getInstance().toPinyin(name).substring(0, 1).toUpperCase();
        // Only a letter A–Z is kept; a name starting with a digit yields "9" from toPinyin and so
        // falls into "#".
        item.setSortLetters(first.matches("[A-Z]") ? first : "#");
        return item;
    }

    @Test
    public void mixedNamesSortByPinyinLetterWithOthersLast() {
        List<PinmingItem> items = new ArrayList<>();
        for (String name : Arrays.asList("聚乙烯", "9号料", "PP", "ABS", "苯乙烯", "安徽")) {
            items.add(item(name));
        }
        Collections.sort(items, new PinyinComparator());

        List<String> order = new ArrayList<>();
        for (PinmingItem i : items) {
            order.add(i.getSortLetters() + ":" + i.getName());
        }
        assertEquals(Arrays.asList("A:ABS", "A:安徽", "B:苯乙烯", "J:聚乙烯", "P:PP", "#:9号料"), order);
    }
}
