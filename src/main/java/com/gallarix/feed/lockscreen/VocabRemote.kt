/*
 * Wraps client API calls for vocabulary features. Each function builds its request, gets a call
 * from ApiFactory.getEzClientApi(), and passes it to ProtoRequester.enqueue with the caller's
 * callback, then returns at once. Results reach the callback asynchronously. Nothing here caches,
 * retries or checks arguments.
 */
package com.gallarix.feed.lockscreen

import com.gallarix.base.network.ApiFactory
import com.gallarix.base.network.ProtoRequester
import com.gallarix.base.network.ResponseCallback
import com.gallarix.feed.proto.AddUnknownVocsResponse
import com.gallarix.feed.proto.AssociateResponse
import com.gallarix.feed.proto.GetVocsInScreenResponse
import com.gallarix.feed.proto.IdList
import com.gallarix.feed.proto.LogResponse
import com.gallarix.feed.proto.LogVocStudyRequest
import com.gallarix.feed.proto.PlayProgress
import com.gallarix.feed.proto.RemoveUnknownVocsResponse
import com.gallarix.feed.proto.SearchResponse
import com.gallarix.feed.proto.SugVocRequest

object VocabRemote {

    fun getSuggestions(keyword: String, callback: ResponseCallback<AssociateResponse>) {

        val req = SugVocRequest()
        // Only the keyword is set on the suggestion request.
        req.setKeyword(keyword)
        ApiFactory.getEzClientApi().SugVoc(req).apply {
            ProtoRequester.enqueue(this, callback)
        }
    }

    fun search(keyword: String, offset: Int, count: Int, callback: ResponseCallback<SearchResponse>) {

        // offset and count are passed through unchanged for paging.
        ApiFactory.getEzClientApi().search(keyword, offset, count).apply {
            ProtoRequester.enqueue(this, callback)
        }
    }


    fun getVocsInScreen(callback: ResponseCallback<GetVocsInScreenResponse>) {

        // The argument is fixed at 10, so callers cannot change how many are requested.
        ApiFactory.getEzClientApi().GetVocsInScreen(10).apply {
            ProtoRequester.enqueue(this, callback)
        }
    }


    fun addUnknownVocs(vocId: Long, callback: ResponseCallback<AddUnknownVocsResponse>) {
        val req = IdList()
        // Wraps the single id in a one-element IdList; for example, vocId 42 sends values [42].
        req.values = LongArray(1) { vocId }

        ApiFactory.getEzClientApi().AddUnknownVocs(req).apply {
            ProtoRequester.enqueue(this, callback)
        }
    }

    fun removeUnknownVocs(vocId: Long, callback: ResponseCallback<RemoveUnknownVocsResponse>) {

        val req = IdList().apply {
            // Same one-element IdList shape as addUnknownVocs.
            values = LongArray(1) { vocId }
        }

        ApiFactory.getEzClientApi().RemoveUnknownVocs(req).apply {
            ProtoRequester.enqueue(this, callback)
        }
    }


    fun logVocStudy(vocId: Long, isKnow: Boolean, callback: ResponseCallback<LogResponse>) {

        val req = LogVocStudyRequest()
        req.setVocId(vocId)
        // The study type is always 3, and the progress width carries the answer: isKnow true sends
        // 4, false sends -1.
        req.setStudyType(3)

        val progress = PlayProgress()
        progress.setWidth(if (isKnow) 4 else -1)
        req.progress = progress

        ApiFactory.getEzClientApi().LogVocStudy(req).apply {
            ProtoRequester.enqueue(this, callback)
        }
    }

}
