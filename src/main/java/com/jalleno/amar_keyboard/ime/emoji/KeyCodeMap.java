/*
 * Maps a key label to the key code it produces, with one table for Bangla mode and one for English
 * mode, both built by the constructor. lookup picks the table from the mode flag and returns null
 * for any label missing from that table. The two tables share the number row, the symbol row and
 * the m, comma, period and danda entries, and differ only for z through n.
 */
package com.jalleno.amar_keyboard.ime.emoji;

import java.util.HashMap;
import java.util.Map;

public class KeyCodeMap {

    public Map<String, Integer> banglaKeys;
    public Map<String, Integer> englishKeys;

    public KeyCodeMap() {
        initBanglaKeys();
        initEnglishKeys();
    }

    /**
     * The result is boxed, so a caller that unboxes it for an unmapped label such as "1" gets a
     * NullPointerException.
     */
    public Integer lookup(String keyString, boolean isBanglaOn) {
        return isBanglaOn ? banglaKeys.get(keyString) : englishKeys.get(keyString);
    }

    void initBanglaKeys() {
        banglaKeys = new HashMap<>();

        banglaKeys.put("q", (int) '1');
        banglaKeys.put("w", (int) '2');
        banglaKeys.put("e", (int) '3');
        banglaKeys.put("r", (int) '4');
        banglaKeys.put("t", (int) '5');
        banglaKeys.put("y", (int) '6');
        banglaKeys.put("u", (int) '7');
        banglaKeys.put("i", (int) '8');
        banglaKeys.put("o", (int) '9');
        banglaKeys.put("p", (int) '0');

        banglaKeys.put("a", (int) '!');
        banglaKeys.put("s", (int) '@');
        banglaKeys.put("d", (int) '#');
        banglaKeys.put("f", (int) '%');
        banglaKeys.put("g", (int) '^');
        banglaKeys.put("h", (int) '&');
        banglaKeys.put("j", (int) '*');
        banglaKeys.put("k", (int) '(');
        banglaKeys.put("l", (int) ')');

        // Bangla mode sends these decimal codes where English mode sends punctuation, so moving
        // one of these keys means changing both tables.
        banglaKeys.put("z", 2510);
        banglaKeys.put("x", 2434);
        banglaKeys.put("c", 2435);
        banglaKeys.put("v", 2433);
        banglaKeys.put("b", 2443);
        banglaKeys.put("n", 2547);
        banglaKeys.put("m", (int) ':');
        banglaKeys.put(",", (int) ';');
        // The period key and the danda key (U+0964, code 2404) swap: "." yields 2404 and the danda
        // label yields '.'.
        banglaKeys.put("\u0964", (int) '.');
        banglaKeys.put(".", 2404);
    }

    void initEnglishKeys() {
        englishKeys = new HashMap<>();

        englishKeys.put("q", (int) '1');
        englishKeys.put("w", (int) '2');
        englishKeys.put("e", (int) '3');
        englishKeys.put("r", (int) '4');
        englishKeys.put("t", (int) '5');
        englishKeys.put("y", (int) '6');
        englishKeys.put("u", (int) '7');
        englishKeys.put("i", (int) '8');
        englishKeys.put("o", (int) '9');
        englishKeys.put("p", (int) '0');

        englishKeys.put("a", (int) '!');
        englishKeys.put("s", (int) '@');
        englishKeys.put("d", (int) '#');
        englishKeys.put("f", (int) '%');
        englishKeys.put("g", (int) '^');
        englishKeys.put("h", (int) '&');
        englishKeys.put("j", (int) '*');
        englishKeys.put("k", (int) '(');
        englishKeys.put("l", (int) ')');
        englishKeys.put("m", (int) ':');
        englishKeys.put(",", (int) ';');
        englishKeys.put(".", 2404); // danda
        englishKeys.put("\u0964", (int) '.');


        englishKeys.put("z", (int) '"');
        englishKeys.put("x", (int) '\'');
        englishKeys.put("c", (int) '\\');
        englishKeys.put("v", (int) '/');
        englishKeys.put("b", (int) '?');
        englishKeys.put("n", (int) '$');
    }
}
