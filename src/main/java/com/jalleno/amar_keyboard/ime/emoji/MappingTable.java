/*
 * Builds four fixed lists of Bangla letters, conjuncts and sample words, each paired with the
 * Latin spelling that produces it. The constructor fills them once and exposes them as public
 * fields. Each list keeps the order its pairs are written in, because addMappings appends them one
 * after another.
 */
package com.jalleno.amar_keyboard.ime.emoji;

import java.util.ArrayList;

import com.jalleno.amar_keyboard.model.AlphabetEntry;

/**
 * Lists of letter to typed-form pairs, one per home screen tab; an entry's typed form may hold
 * several forms joined by " বা ".
 */
public class MappingTable {
    /**
     * These are public and mutable, so any holder can change them after construction; the
     * constructor puts 11 vowel pairs, 38 consonant pairs, 5 conjunct pairs and 15 word pairs in
     * them.
     */
    public ArrayList<AlphabetEntry> vowelMappings = new ArrayList<>();
    public ArrayList<AlphabetEntry> consonantMappings = new ArrayList<>();
    public ArrayList<AlphabetEntry> conjunctMappings = new ArrayList<>();
    public ArrayList<AlphabetEntry> specialMappings = new ArrayList<>();

    public MappingTable() {
        addMappings(vowelMappings,
                "অ", "o",
                "আ", "a",
                "ই", "i",
                "ঈ", "I",
                "উ", "u",
                "ঊ", "U",
                "ঋ", "rri",
                "এ", "e",
                "ঐ", "OI",
                "ও", "O",
                "ঔ", "OU");
        // Spellings are case sensitive: "t" gives ত while "T" gives ট, and "n" gives ন while "N"
        // gives ণ.
        addMappings(consonantMappings,
                "ক", "k",
                "খ", "kh",
                "গ", "g",
                "ঘ", "gh",
                "ঙ", "Ng",
                "চ", "c",
                "ছ", "ch",
                "জ", "j",
                "ঝ", "jh",
                "ঞ", "NG",
                "ট", "T",
                "ঠ", "Th",
                "ড", "D",
                "ঢ", "Dh",
                "ণ", "N",
                "ত", "t",
                "থ", "th",
                "দ", "d",
                "ধ", "dh",
                "ন", "n",
                "প", "p",
                "ফ", "ph বা f",
                "ব", "b",
                "ভ", "v বা bh",
                "ম", "m",
                "য", "z",
                "র", "r",
                "ল", "l",
                "শ", "S বা sh",
                "ষ", "Sh",
                "স", "s",
                "হ", "h",
                "\u09dc", "R",
                "\u09dd", "Rh",
                "\u09df", "y",
                "ৎ", "TH",
                "ং", "ng",
                "ঁ", "qq");      //ঁ chandra bindu
        // Here the left side is a display label that carries the sign's name in parentheses, not
        // just the sign itself.
        addMappings(conjunctMappings,
                "্য (য-ফলা)", "y",
                "্র (র-ফলা)", "r",
                "ক্ষ", "kkh",
                "জ্ঞ", "gg",
                "হ্ম", "hm");
        addMappings(specialMappings,
                "\u09a4\u09a4\u09cd\u09a4\u09cd\u09ac", "tottw",
                "উষ্ণ", "uSHN",
                "ঠোঁট", "ThOqqT",
                "\u09aa\u09cd\u09b0\u09af\u09cb\u099c\u09cd\u09af", "przOjy",
                "বর্ণনা", "borrNona",
                "ক্ষার", "kkhar",
                "শঙ্কু", "shoNgku",
                "শুশ্রূষা", "shushruSHa",
                "ব্রহ্মপুত্র", "brohmputro",
                "হঠাৎ", "hoThaTH",
                "আঞ্জুমান", "anjuman",
                "ঝঞ্ঝা", "jhonjha বা jhoNGjha",
                "অঙ্কন", "oNgkon",
                "ব্যাঙ", "byaNg",
                "অ্যাপ", "oZap");

    }

    // the arguments alternate: letter, then its typed form
    private void addMappings(ArrayList target, String... mappings) {
        // Steps two at a time, pairing mappings[i] with mappings[i + 1], so an odd argument count
        // makes the last read throw ArrayIndexOutOfBoundsException. Example: four arguments give
        // passes at i = 0 and i = 2, which add two entries.
        for (int i = 0; i < mappings.length; i += 2) {
            target.add(new AlphabetEntry(mappings[i], mappings[i + 1]));
        }
    }
}
