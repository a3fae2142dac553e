package com.jalleno.amar_keyboard.ime.emoji;

import java.util.ArrayList;

/**
 * Holds the emoji drawable id lists, one per category, that a subclass fills in; every field stays
 * null until a subclass assigns it, and the getters hand out the live lists, not copies.
 */
public abstract class CodeSets {

    protected ArrayList<Integer> placesIconIds;
    protected ArrayList<Integer> thingsIconIds;
    protected ArrayList<Integer> peopleIconIds;
    protected ArrayList<Integer> symbolsIconIds;
    protected ArrayList<Integer> natureIconIds;

    public ArrayList<Integer> getNatureIconIds() {
        return natureIconIds;
    }

    public ArrayList<Integer> getSymbolsIconIds() {
        return symbolsIconIds;
    }

    public ArrayList<Integer> getPeopleIconIds() {
        return peopleIconIds;
    }

    public ArrayList<Integer> getThingsIconIds() {
        return thingsIconIds;
    }

    public ArrayList<Integer> getPlacesIconIds() {
        return placesIconIds;
    }
}
