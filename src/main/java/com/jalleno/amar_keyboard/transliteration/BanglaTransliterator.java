package com.jalleno.amar_keyboard.transliteration;

/**
 * Converts romanized Bangla to Bengali script one character at a time. Later keys may rewrite
 * output already appended to form conjuncts and vowel signs.
 */
public class BanglaTransliterator {
    private PhoneticMap phoneticMap = new PhoneticMap();

    public String transliterate(String banglish) {
        boolean completeConjunct = false;
        // completeConjunct as it stood before the last consonant was handled
        boolean lastConjunct = false;
        // The last three accepted Latin characters. 0 means none: at the start, or before a
        // non-Latin character.
        char prev1 = 0, prev2 = 0, prev3 = 0;
        StringBuilder textBuilder = new StringBuilder();

        for (char nextChar : banglish.toCharArray()) {
            // check first if nextChar is a vowel, a consonant, a juktakkhor or a digit or neither of them
            if (((nextChar >= 'a' && nextChar <= 'z') ||
                    nextChar >= 'A' && nextChar <= 'Z') ||
                    (nextChar >= '0' && nextChar <= '9')) {
                // Only the listed capitals are folded. Other capitals reach PhoneticMap as typed
                // and can map differently.
                if (nextChar == 'A' || nextChar == 'B' || nextChar == 'C' || nextChar == 'E'
                        || nextChar == 'F' || nextChar == 'P' || nextChar == 'X')
                    nextChar = Character.toLowerCase(nextChar); //mapping uppercase vowels to lowercase
                if (nextChar == 'K' || nextChar == 'L' || nextChar == 'M' || nextChar == 'V' ||
                        nextChar == 'Y' || nextChar == 'W' || nextChar == 'Q')
                    nextChar = Character.toLowerCase(nextChar); //mapping uppercase consonants to lowercase
                // Keeps 'H' upper case only after 'T', so that pair reaches the map as "TH".
                if (nextChar == 'H' && prev1 != 'T')
                    nextChar = 'h'; // mapping upper H to lower h except after T

                // mapping 'w' to 'O' if w is the first character in the string or preceded by a vowel
                if ((prev1 == 0 || isVowel(prev1)) && nextChar == 'w')
                    nextChar = 'O';
                // A vowel may rewrite the last output characters. It then falls through, but
                // isConsonant is false for vowels, so below only the flag reset and history shift
                // apply.
                if (isVowel(nextChar)) {
                    // "rri" becomes ঋ at the start or after a vowel and ৃ after a consonant. The
                    // delete counts of 2 and 3 depend on what the earlier r's appended.
                    if (prev1 == 'r' && prev2 == 'r' && nextChar == 'i') { // handling ঋ and ৃ

                        if (prev3 == 0 || isVowel(prev3)) {// if prev3 not preset or a vowel, then it must be ঋ
                            textBuilder.delete(textBuilder.length() - 2, textBuilder.length());
                            textBuilder.append("ঋ");
                        } else { // if exists prev3, then it must be ৃ
                            textBuilder.delete(textBuilder.length() - 3, textBuilder.length());
                            textBuilder.append("ৃ");
                        }
                        // Only prev1 changes, so the next key sees a vowel; prev2 and prev3 stay
                        // as they were.
                        prev1 = 'i'; // dummy for next loop
                        continue;
                    }

                    String mapped;
                    // With two characters of history the pair is read as a vowel sign; otherwise
                    // it is read as an independent vowel.
                    if (prev2 != 0) {
                        mapped = phoneticMap.mapKarPair(nextChar, prev1);
                    } else {
                        mapped = phoneticMap.mapPair(nextChar, prev1);
                    }
                    if (mapped != null) {
                        // as all the vowel symbols, except o (mapped to o-kar O),
                        // can be matched in the phoneticMap
                        if (prev1 != 'o')
                            textBuilder.delete(textBuilder.length() - 1, textBuilder.length());
                        // if preceded by a vowel, both vowels must be mapped separately
                        if (isVowel(prev2))
                            textBuilder.append(phoneticMap.mapChar(prev1)).append(phoneticMap.mapChar(nextChar));
                        else // else just backspace the last character and append the matched substitution
                            textBuilder.append(mapped);
                    } else if (nextChar == 'o' && prev1 != 0) { // if vowel-kar 'O'
                        // it may be a simple vowel or a vowel-kar 'O',
                        // we need to check if it is preceded by a consonant
                        if (!isVowel(prev1)) {
                            // 'o' after a consonant emits nothing, since the inherent vowel
                            // already reads as o. The history still shifts so a following vowel
                            // can pair with it.
                            prev3 = prev2;
                            prev2 = prev1;
                            prev1 = nextChar;
                            continue;
                        } else {
                            textBuilder.append(phoneticMap.mapChar('O'));
                        }
                    } else if (!isVowel(prev1) && prev1 != 0) {
                        // if preceded by a consonant, then it must be a 'kar' symbol,
                        textBuilder.append(phoneticMap.mapKar(nextChar));
                    } else if (nextChar == 'a' && prev1 != 0) {
                        // mapping for 'ya-phala'
                        textBuilder.append(phoneticMap.mapChar('y')).append(phoneticMap.mapKar('a'));
                    } else { // it must be a simple vowel
                        textBuilder.append(phoneticMap.mapChar(nextChar));
                    }
                }

                // y, Z and r never continue a complete conjunct
                if (nextChar == 'y' || nextChar == 'Z' || nextChar == 'r') {
                    completeConjunct = false;
                }

                /*
                 * mismatchedKar is a flag that indicates that a conjunct is running but the
                 * current character cannot be joined to the previous one.
                 */
                boolean mismatchedKar = (completeConjunct && phoneticMap.mapPair(nextChar, prev1) == null);
                /*
				 * A juktakkhor is made by adding a hasanta symbol (eg: ক + ্ + ষ = ক্ষ) in
				 * between two consonants You can type a juktakkhor by typing the
				 * consonants side by side (kssa for ক্ষমা)
				 */
                if (isConsonant(nextChar) && isConsonant(prev1) && !mismatchedKar) {
                    // if pressed key is y or Z
                    if ((nextChar == 'y' || nextChar == 'Z') &&
                            !(nextChar == 'y' && prev1 == 'q' && prev2 == 'q'))
                        nextChar = 'z'; // map it to z
                    // for GGgya (GY) exception
                    if (prev1 == 'g' && nextChar == 'g' && prev2 != 'N' && prev2 != 'n') {
                        // "gg", unless preceded by n or N, replaces the last character with জ্ঞ.
                        textBuilder.delete(textBuilder.length() - 1, textBuilder.length());
                        textBuilder.append("জ্ঞ");
                        lastConjunct = completeConjunct;
                        completeConjunct = true;
                        // continue skips the shift below, so the history reads g, g and prev3 is
                        // unchanged.
                        prev2 = 'g';
                        continue;
                    }
                    // for shNga conjunct
                    if (prev2 == 'k' && prev1 == 'k' && nextChar == 'h')
                        prev1 = 'S'; // mapping kk to S so that conjunct can be matched
                    String defaultMapped;
                    // replace prev1 for conjunctions
                    defaultMapped = phoneticMap.mapPair(nextChar, prev1);
                    if (defaultMapped != null) {
                        boolean previousConjunct;
                        // for bangla hashSra
                        if (prev3 == 'g' && prev2 == 'k' && prev1 == 'S' && nextChar == 'h') {
                            previousConjunct = false;
                            lastConjunct = false;
                        } else {
                            previousConjunct = lastConjunct;
                            lastConjunct = completeConjunct;
                        }
                        // true when prev2 is absent, a vowel, or already closed a conjunct
                        boolean lastCharacter = isVowel(prev2) || prev2 == 0 || previousConjunct;

                        // Replace path: the pair mapping overwrites the last character, or the
                        // last two if the step before formed a conjunct.
                        if (!isConjunctAllowed(prev3, prev2, prev1, nextChar) || lastCharacter) {

                            if (lastConjunct)
                                textBuilder.delete(textBuilder.length() - 2, textBuilder.length());
                            else
                                textBuilder.delete(textBuilder.length() - 1, textBuilder.length());

                            // For "ggh", one more character is replaced by a plain g before the gh
                            // mapping is appended.
                            if (prev2 == 'g' && prev1 == 'g' && nextChar == 'h') {
                                textBuilder.delete(textBuilder.length() - 1, textBuilder.length());
                                textBuilder.append(phoneticMap.mapChar('g'));
                            }

                            textBuilder.append(defaultMapped);
                            completeConjunct = false;
                        } else { // for ssa, shta etc.

                            // Join path: drop the last letter, add a halant unless a conjunct was
                            // just formed, then append the pair mapping.
                            textBuilder.delete(textBuilder.length() - 1, textBuilder.length());
                            // After "rr" one more character is removed.
                            if (prev2 == 'r' && prev3 == 'r') {
                                textBuilder.delete(textBuilder.length() - 1, textBuilder.length());
                            }

                            if (!lastConjunct && prev2 != 0 && !isVowel(prev2))
                                textBuilder.append("্");
                            textBuilder.append(defaultMapped);
                            completeConjunct = true;
                        }
                    } else {
                        // No pair mapping exists, so the consonants are usually joined by a
                        // halant.
                        lastConjunct = completeConjunct;
                        completeConjunct = false;
                        // r followed by ya takes a zero-width joiner before the halant, so a
                        // ya-phala follows r instead of a reph forming.
                        if (prev2 != 'r' && prev1 == 'r' && nextChar == 'z') {
                            textBuilder.append("\u200d\u09cd");
                        } else if (!(prev1 == 'r' && prev2 != 'r') &&
                                !(prev1 == 'r' && prev2 == 'r' && isConsonant(prev3))) {
                            // no halant after a single r or after rr preceded by a consonant
                            if (prev1 == 'r' && prev2 == 'r' && isVowel(prev3) ||
                                    prev1 == 'r' && prev2 == 'r' && prev3 == 0) {
                                // "rr" at the start or after a vowel: the last character is
                                // swapped for a halant.
                                textBuilder.delete(textBuilder.length() - 1, textBuilder.length());
                                textBuilder.append("্");
                            } else if (!isHalantOmitted(prev3, prev2, prev1, nextChar)) {
                                textBuilder.append("্");
                                completeConjunct = true;
                            }
                        }

                        textBuilder.append(phoneticMap.mapChar(nextChar));

                    }
                } else if (isConsonant(nextChar)) {

                    // Z after a vowel gets a halant before its own mapping.
                    if (isVowel(prev1) && nextChar == 'Z')
                        textBuilder.append("্");

                    // x at the start of the text is preceded by the mapping of e.
                    if (prev1 == 0 && nextChar == 'x')
                        textBuilder.append(phoneticMap.mapChar('e'));

                    lastConjunct = false;

                    // handing trwa to traw
                    if (nextChar == 'w' && isConsonant(prev1) && isConsonant(prev2)) {
                        completeConjunct = true;
                        textBuilder.append("্");
                    } else {
                        lastConjunct = completeConjunct;
                        completeConjunct = false;
                    }
                    // khShma => koShma
                    if (prev3 == 'k' && prev2 == 'S' && prev1 == 'h' &&
                            (nextChar == 'N' || nextChar == 'm')) {
                        completeConjunct = true;
                        lastConjunct = false;
                        textBuilder.append("্");
                    }
                    textBuilder.append(phoneticMap.mapChar(nextChar));

                }
                // The history shifts only for accepted Latin letters and digits.
                prev3 = prev2;
                prev2 = prev1;
                prev1 = nextChar;
            } else {
                // if char doesn't match banglish alphabet then append it to the output as it is
                textBuilder.append(nextChar);
                // A non-Latin character clears only prev1; prev2, prev3 and the conjunct flags
                // keep their values.
                prev1 = 0;
            }
        }
        return textBuilder.toString();
    }

    /*
 * Is the character a vowel (a e i o u), return true if that is one of them
 */
    boolean isVowel(char c) {
        // Both cases count; w and y are not vowels.
        return "AEIOUaeiou".indexOf(c) != -1;
    }

    /*
     * Is the character a consonant
     */
    boolean isConsonant(char c) {
        // Digits fail isLetter and the char 0 is not a letter, so neither ever counts as a
        // consonant.
        return !isVowel(c) && Character.isLetter(c); //only return true for letters
    }

    /*
  * Check if input String contains character c
  */
    boolean containsChar(char c, String value) {
        return (value.indexOf(c) != -1);
    }

    /*
 * Checks if the conjunction of the characters are valid
 */
    boolean isConjunctAllowed(char prev3, char prev2, char prev1, char currentChar) {
        // handling rrzza
        if (prev2 == 'r' && prev3 == 'r')
            return true;
        if (prev2 == 'r')
            return false;
        String allowedChars = phoneticMap.getConjunctChars(prev1, currentChar);
        if (allowedChars == null || !containsChar(prev2, allowedChars)) {
            allowedChars = phoneticMap.getConjunctPairChars(prev1, currentChar);
            return allowedChars != null && allowedChars.contains(prev3 + "" + prev2);
        }
        return true;
    }

    /*
     * Checks whether the halant before currentChar can be left out
     */
    boolean isHalantOmitted(char prev3, char prev2, char prev1, char currentChar) {
        if (currentChar == 'r' || currentChar == 'z' || currentChar == 'w')
            return false;
        String allowedchars = phoneticMap.getHalantPairChars(prev2, prev1);
        if (allowedchars != null) {
            if (containsChar(currentChar, allowedchars)) {
                return false;
            }
        } else {
            allowedchars = phoneticMap.getHalantChars(prev1);
            if (allowedchars != null && containsChar(currentChar, allowedchars)) {
                return false;
            }
        }
        return true;
    }

}
