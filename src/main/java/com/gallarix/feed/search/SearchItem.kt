package com.gallarix.feed.search

import com.gallarix.feed.model.nano.Cell

/** A row of the search results: the video cell it shows. */
class SearchItem(val cell: Cell?)
