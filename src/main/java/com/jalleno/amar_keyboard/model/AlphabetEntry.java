package com.jalleno.amar_keyboard.model;

public class AlphabetEntry {
    public String second;
    public String first;

    public AlphabetEntry() {
        this.second = "";
        this.first = "";
    }

    /**
     * left goes into first and right into second.
     */
    public AlphabetEntry(String left, String right) {
        this.second = right;
        this.first = left;

    }
}
