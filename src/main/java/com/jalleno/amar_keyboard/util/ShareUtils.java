package com.jalleno.amar_keyboard.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;

import java.util.ArrayList;

public class ShareUtils {
    /**
     * Boxes each argument in order; with no arguments the list is empty, and duplicates are kept.
     */
    public static final ArrayList<Integer> toIntegerList(int ... ints){
        ArrayList<Integer> list=new ArrayList<>();
        for(int i : ints){
            list.add(i);
        }
        return list;
    }

    /**
     * The title is used both as the chooser heading and as the log message.
     */
    public static void shareText(String text,String title,Context context){
        Intent share = new Intent();
        share.setAction(Intent.ACTION_SEND);
        share.putExtra(Intent.EXTRA_TEXT, text);
        share.setType("text/plain");
        Log.e("share",title);
        context.startActivity(Intent.createChooser(share,title));
    }

    /**
     * Create an intent that opens the given page URL - if the Facebook app is installed
     * and enabled, it will open in Facebook. Otherwise, it will open in a browser
     */
    public static Intent createFacebookPageIntent(PackageManager packageManager,String pageUrl) {
        Uri uri = Uri.parse(pageUrl);
        try {
            // Throws NameNotFoundException when the Facebook app is not installed; the catch below
            // then keeps the plain page URL.
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo("com.facebook.katana", 0);
            if (applicationInfo.enabled) {
                // The page URL is appended unencoded after the href parameter.
                uri = Uri.parse("fb://facewebmodal/f?href=" + pageUrl);
            }
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        return new Intent(Intent.ACTION_VIEW, uri);
    }
}
