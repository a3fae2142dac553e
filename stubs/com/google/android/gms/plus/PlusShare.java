// Stand-in for Google+ sharing (not served by any registry), with only the members the app calls:
// a builder of a send intent for the Google+ app.
package com.google.android.gms.plus;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class PlusShare {
    static final String PLUS_PACKAGE = "com.google.android.apps.plus";

    public static class Builder {
        private final Intent intent = new Intent(Intent.ACTION_SEND);
        private CharSequence text = "";
        private Uri contentUrl;

        public Builder(Context context) {
            intent.setPackage(PLUS_PACKAGE);
        }

        /** Sets the MIME type of what is shared. */
        public Builder setType(String type) {
            intent.setType(type);
            return this;
        }

        /** Sets the text that is shared. */
        public Builder setText(CharSequence text) {
            this.text = text;
            return this;
        }

        /** Sets the link that is shared after the text. */
        public Builder setContentUrl(Uri contentUrl) {
            this.contentUrl = contentUrl;
            return this;
        }

        /** Returns the send intent. */
        public Intent getIntent() {
            intent.putExtra(Intent.EXTRA_TEXT, contentUrl == null ? text : text + "\n" + contentUrl);
            return intent;
        }
    }
}
