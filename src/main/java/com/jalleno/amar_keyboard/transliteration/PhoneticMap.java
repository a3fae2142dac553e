package com.jalleno.amar_keyboard.transliteration;

import java.util.HashMap;
import java.util.Map;

/**
 * Letter tables for {@link BanglaTransliterator}. Keys are typed Latin, in typing order; every
 * lookup answers null where there is no mapping.
 */
public class PhoneticMap {
    /** Independent forms: vowel letters and consonants. */
    private static final Map<String, String> CHARS = table(
            "o=অ a=আ i=ই I=ঈ u=উ U=ঊ e=এ O=ও"
            + " k=ক q=ক g=গ G=গ c=চ j=জ J=জ T=ট D=ড N=ণ t=ত d=দ n=ন p=প f=ফ b=ব w=ব v=ভ"
            + " m=ম z=য Z=য r=র l=ল S=শ s=স h=হ H=হ R=\u09dc y=\u09df x=ক্স");

    /** Vowel signs (kar) after a consonant; o has none, the inherent vowel reads as o. */
    private static final Map<String, String> KARS = table("a=া i=ি I=ী u=ু U=ূ e=ে O=ো");

    /** Two typed letters that replace the last output letter. */
    private static final Map<String, String> PAIRS = table(
            "OI=ঐ OU=ঔ kh=খ gh=ঘ Ng=ঙ ch=ছ jh=ঝ NG=ঞ Th=ঠ Dh=ঢ th=থ dh=ধ ph=ফ bh=ভ"
            + " sh=শ Sh=ষ Rh=\u09dd TH=ৎ ng=ং qq=ঁ nc=ঞ্চ nj=ঞ্জ");

    /** Vowel-sign pairs after a consonant. */
    private static final Map<String, String> KAR_PAIRS = table("OI=ৈ OU=ৌ");

    /** For a digraph: single letters that may stand before it with a halant (s + kh = স্খ). */
    private static final Map<String, String> CONJUNCT = table(
            "kh=s gh=d ch=c jh=j Th=Nn Dh=N th=tns dh=dnbg ph=mls bh=dm Sh=k");

    /** For a digraph: digraphs that may stand before it with a halant (Ng + kh = ঙ্খ). */
    private static final Map<String, String> CONJUNCT_PAIR = table(
            "kh=Ng gh=Ng ch=NG jh=NG Th=Sh ph=Sh");

    /** Letters that join the given consonant with a halant (k + t = ক্ত). */
    private static final Map<String, String> HALANT = table(
            "k=kTtmls g=nml c=c j=j T=T D=D N=TDNm t=tmn d=dgmb n=tdnTDms p=ptnls f=l"
            + " b=djl m=pbmln l=kgTDpfbml S=cnml s=ktTnpfml h=Nnml");

    /** Same as HALANT for a digraph; empty where the digraph takes no halant. */
    private static final Map<String, String> HALANT_PAIR = table(
            "kh= gh= Ng=kgm ch= jh= NG=cj Th= Dh= th= dh= ph=l bh= sh=cnml Sh=kTNpmf Rh="
            + " TH= ng= qq=");

    /** Builds a table from space-separated key=value entries. */
    private static Map<String, String> table(String entries) {
        Map<String, String> map = new HashMap<>();
        for (String entry : entries.split(" ")) {
            int eq = entry.indexOf('=');
            // Every entry needs an '='. A value may be empty ("kh=" maps to ""), which differs
            // from null for an absent key. A repeated key keeps its last value.
            map.put(entry.substring(0, eq), entry.substring(eq + 1));
        }
        return map;
    }

    public String mapChar(char c) {
        return CHARS.get(String.valueOf(c));
    }

    public String mapKar(char c) {
        return KARS.get(String.valueOf(c));
    }

    /**
     * The key is prev then next, the reverse of the argument order. For example, mapPair('h', 'k')
     * looks up "kh" and answers খ.
     */
    public String mapPair(char next, char prev) {
        return PAIRS.get("" + prev + next);
    }

    public String mapKarPair(char next, char prev) {
        return KAR_PAIRS.get("" + prev + next);
    }

    /** Single letters allowed before the digraph prev1 + current. */
    public String getConjunctChars(char prev1, char current) {
        // Each char of the answer is one allowed letter. For example, getConjunctChars('t', 'h')
        // answers "tns", so t, n or s may stand before th.
        return CONJUNCT.get("" + prev1 + current);
    }

    /** Digraphs allowed before the digraph prev1 + current (comma-separated if several). */
    public String getConjunctPairChars(char prev1, char current) {
        return CONJUNCT_PAIR.get("" + prev1 + current);
    }

    public String getHalantChars(char prev1) {
        // Each char of the answer may join prev1 with a halant. For example, 'k' answers "kTtmls".
        return HALANT.get(String.valueOf(prev1));
    }

    public String getHalantPairChars(char prev2, char prev1) {
        // An empty answer means a known digraph that takes no halant. Null means the pair is not a
        // digraph here.
        return HALANT_PAIR.get("" + prev2 + prev1);
    }
}
