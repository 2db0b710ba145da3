package com.gallarix.feed.search

/** The search page's presenter; its result list holds it. */
class SearchPresenter
