/*
 * Alternating question and answer strings, read in pairs by FaqActivity, so the array must keep an
 * even length.
 */
package com.jalleno.amar_keyboard.ime.emoji;

public class FaqText {
    public static String[] faqEntries = new String[]{
            "অন্যান্য কিবোর্ডে অ্যাড নেই, আপনাদের কিবোর্ডে অ্যাড কেন?",
            "1232132 3232 232 32 3 232 323",
            "ভাষা কিভাবে পরিবর্তন করবো?",
            "32 23 32 23 32 32 32  32323 23 23 23 "
    };
}
