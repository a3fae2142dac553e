package com.jalleno.amar_keyboard.ime.emoji;

import java.util.ArrayList;

/**
 * Holds the code-point lists a subclass fills in; every field stays null until a subclass assigns
 * it, and the getters hand out the live lists, not copies.
 */
public abstract class CodeSets {

    protected ArrayList<Integer> vowelCodes;
    protected ArrayList<Integer> consonantCodes;
    protected ArrayList<Integer> conjunctCodes;
    protected ArrayList<Integer> specialCodes;
    protected ArrayList<Integer> digitCodes;

    public ArrayList<Integer> getDigitCodes() {
        return digitCodes;
    }

    public ArrayList<Integer> getSpecialCodes() {
        return specialCodes;
    }

    public ArrayList<Integer> getConjunctCodes() {
        return conjunctCodes;
    }

    public ArrayList<Integer> getConsonantCodes() {
        return consonantCodes;
    }

    public ArrayList<Integer> getVowelCodes() {
        return vowelCodes;
    }
}
