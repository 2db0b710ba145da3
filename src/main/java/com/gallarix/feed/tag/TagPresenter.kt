package com.gallarix.feed.tag

/** The tag page's presenter; its list holds it. */
class TagPresenter
