// Stand-in for IndexBar's index bean interface (not on Maven Central): the letter an item sorts under, and its pinyin.
package com.mcxtzhang.indexlib.IndexBar.a;

public interface b extends a {
    a setBaseIndexTag(String baseIndexTag);

    String getBaseIndexTag();

    String getBaseIndexPinyin();

    boolean isNeedToPinyin();
}
