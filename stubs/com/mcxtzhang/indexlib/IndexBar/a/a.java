// Stand-in for IndexBar's suspension-header bean interface (not on Maven Central): whether an item heads a group, and its tag.
package com.mcxtzhang.indexlib.IndexBar.a;

public interface a {
    boolean isShowSuspension();

    String getSuspensionTag();
}
