/*
 * Empty ViewModel subclass with no state or methods of its own.
 */
package com.bytedance.article.common.model.ugc;

import android.arch.lifecycle.ViewModel;

public class DetailCommonParamsViewModel extends ViewModel {
}
