package com.gallarix.base.network

/**
 * An error code (errNo) and its text (errTips) that the server answered instead of a result.
 */
class ApiError(val errNo: Int, errTips: String) : Exception(errTips)
