package com.gallarix.base.network

/**
 * Constant order sets ordinal values; reordering changes them for any ordinal-based use.
 */
enum class Status {

    /**
     * Network state is showing success.
     */
    SUCCESS,

    /**
     * Network state is showing error.
     */
    ERROR,

    /**
     * Network state is showing loading.
     */
    LOADING
}
