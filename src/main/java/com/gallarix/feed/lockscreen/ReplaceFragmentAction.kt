/*
 * Function object that, applied to a FragmentTransaction, replaces the container's fragment and
 * returns the transaction for chaining.
 */
package com.gallarix.feed.lockscreen

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction

private class ReplaceFragmentAction(private val containerId: Int, private val fragment: Fragment) :
    (FragmentTransaction) -> FragmentTransaction {
    override fun invoke(it: FragmentTransaction): FragmentTransaction {
        return it.replace(containerId, fragment)
    }

}
