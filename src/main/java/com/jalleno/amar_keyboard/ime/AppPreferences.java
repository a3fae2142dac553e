/*
 * Reads and writes the keyboard's settings in the app's default shared preferences and turns them
 * into the values the input service needs: the dictionary name, the theme colors and name, the
 * language, the feedback switches, the emoji flag and a key height scale. Each getter reads the
 * stored value again, so a setter's change shows on the next read.
 */
package com.jalleno.amar_keyboard.ime;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.preference.PreferenceManager;

import com.jalleno.amar_keyboard.R;

public class AppPreferences {
    protected Context context;
    final String prefsName="ApplicationPrefs";
    private static AppPreferences instance=null;

    private AppPreferences(Context context){
        this.context=context;
    }

    /**
     * The first call creates the instance with its context; every later call returns that same
     * instance and ignores its argument.
     */
    public static AppPreferences getInstance(Context context){
        if(instance==null)
            instance = new AppPreferences(context);
        return instance;
    }

    //get database name specific to current language
    public String getDictionaryName(){

        // Only the exact value "English" picks the English word list; any other stored language,
        // Bangla included, picks the Bangla one.
        if(getPrefs().getString("keyboard_language", "English").equals("English")){
            return "english_words_10k";
        }else{
            return "bangla_words_48k";
        }
    }

	
    private SharedPreferences getPrefs(){
        return PreferenceManager.getDefaultSharedPreferences(context);
    }
	
    private SharedPreferences.Editor getPrefsEditor(){
        return getPrefs().edit();
    }
	
	public void setLanguage(String lang){
        SharedPreferences.Editor editor = getPrefsEditor();
        editor.putString("keyboard_language", lang);
        editor.apply();
    }
	
	 public int getBackgroundColor(Resources resources){
        return getThemeId() == 1 ? resources.getColor(R.color.background_color_dark_theme) : resources.getColor(R.color.background_color_light_theme);
    }

    public int getKeyTextColor(Resources resources){
        return getThemeId() == 1 ? resources.getColor(R.color.key_text_color_dark_theme) : resources.getColor(R.color.key_text_color_light_theme);
		}
		
	    int getThemeId(){
        // The theme is stored as a string; the default "1" selects the dark colors and the name
        // "Classic", and any other number selects the light ones. A stored value that is not an
        // integer makes parseInt throw.
        return Integer.parseInt(getPrefs().getString("keyboard_theme_preference", "1"));
    }

    public String getThemeName(){
        return getThemeId() == 1 ? "Classic" : "Modern";
    }
    public String getLanguage(){
        return getPrefs().getString("keyboard_language", "English");
    }
    public boolean isBangla(){
        return getPrefs().getString("keyboard_language", "English").equals("বাংলা");
    }
    boolean isVibrateEnabled(){
        return getPrefs().getBoolean("vibrate_switch", true);
    }
    boolean isSoundEnabled(){
        return getPrefs().getBoolean("sound_switch", true);
    }
    public boolean isEmojiEnabled(){
        return getPrefs().getBoolean("emoji_activated", false);
    }

    public void setEmojiEnabled(boolean emojiEnabled){
        SharedPreferences.Editor editor = getPrefsEditor();
        editor.putBoolean("emoji_activated", emojiEnabled);
        editor.apply();
    }
    public double getKeyHeightScale(){
        // Maps the seekbar value to a scale by adding 50 and dividing by 100: the default 50 gives
        // 1.0, 0 gives 0.5 and 100 gives 1.5.
        return (getPrefs().getInt("key_height_seekbar_preference", 50) + 50) / 100.0;
    }
}
