/*
 * Holds one pairing of a Bangla string with its phonetic spelling; the no-argument constructor
 * sets both to empty.
 */
package com.jalleno.amar_keyboard.model;

public class AlphabetEntry {
    public String phonetic;
    public String bangla;

    public AlphabetEntry() {
        this.phonetic = "";
        this.bangla = "";
    }

    public AlphabetEntry(String bangla, String phonetic) {
        this.phonetic = phonetic;
        this.bangla = bangla;

    }
}
