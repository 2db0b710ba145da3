/*
 * Abstract SSDBHelper subclass whose package-private constructor only forwards the Context.
 */
package com.gallarix.framework.impression;

import android.content.Context;

public abstract class ArticleBaseDBHelper extends SSDBHelper {

    ArticleBaseDBHelper(Context context) {
        super(context);
    }

}
