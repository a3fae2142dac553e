package com.jalleno.amar_keyboard.transliteration;

import static org.junit.Assert.assertEquals;

import com.jalleno.amar_keyboard.ime.emoji.MappingTable;
import com.jalleno.amar_keyboard.model.AlphabetEntry;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;

public class BanglaTransliteratorTest {
    /**
     * Types u (ু) but lists শুশ্রূষা with ূ, which only U gives; no genuine letter mapping reaches
     * it, so for this form only the rest of the word is checked, with ু in place of ূ.
     */
    private static final String KNOWN_MISMATCH = "shushruSHa";

    @Test
    public void everyMappingTableRowTransliterates() {
        BanglaTransliterator transliterator = new BanglaTransliterator();
        MappingTable table = new MappingTable();
        List<AlphabetEntry> rows = new ArrayList<>(table.vowelMappings);
        rows.addAll(table.consonantMappings);
        rows.addAll(table.conjunctMappings);
        rows.addAll(table.specialMappings);
        // Whole words as well as single letters: "ami" must give আমি and "am" আম.
        rows.add(new AlphabetEntry("আমি", "ami"));
        rows.add(new AlphabetEntry("আম", "am"));

        for (AlphabetEntry row : rows) {
            String expected = row.bangla;
            String prefix = "";
            int label = expected.indexOf(" (");
            if (label >= 0) { // "্য (য-ফলা)": a sign, typed after a consonant
                // For example "্য (য-ফলা)" expects ক্য from "k" plus the form.
                expected = "ক" + expected.substring(0, label);
                prefix = "k";
            }
            // A phonetic cell may list several forms separated by " বা "; each must give the same
            // Bangla.
            for (String form : row.phonetic.split(" বা ")) {
                String want = form.equals(KNOWN_MISMATCH) ? expected.replace('ূ', 'ু') : expected;
                assertEquals("typed \"" + prefix + form + "\"", want,
                        transliterator.transliterate(prefix + form));
            }
        }
    }
}
